/*
 * Static bridge between native game code and the Java SDK layer: native code calls the static
 * request methods, which post messages to the Handler that Gsdk installs, and Gsdk reports
 * purchase results back through the native buySuccess and buyFail. Requests are dropped silently
 * until setGsdkJniHandler has been called, and isGcgame reads an application meta-data flag
 * through the stored activity.
 */
package com.evveza.gsdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class GsdkJniHelper {

	/**
	 * 退出游戏
	 */
	public static final int MESSAGE_GC_EXIT_GAME = 0x102;
	
	/**
	 * 更多游戏
	 */
	public static final int MESSAGE_GC_MOREGAMES = 0x103;
	
	/**
	 * 分享
	 */
	public static final int MESSAGE_GC_SHARE = 0x104;
	
	/**
	 * 购买
	 */
	public static final int MESSAGE_PURCHASE = 0x101;
	
	/**
	 * Handler created by Gsdk; the MESSAGE_ constants posted to it must match those checked in
	 * Gsdk's handler callback.
	 */
	private static Handler gsdkJniHandler;
	
	private static Activity mainActivity;
	
	private static final String TAG = GsdkJniHelper.class.getSimpleName();
	
	public static Handler getGsdkJniHandler() {
		return gsdkJniHandler;
	}

	public static void setGsdkJniHandler(Handler gsdkJniHandler) {
		// Null is ignored, so once set the handler can be replaced but never cleared;
		// setMainActivity follows the same rule.
		if(gsdkJniHandler != null){
			GsdkJniHelper.gsdkJniHandler = gsdkJniHandler;
		}
	}

	public static Activity getMainActivity() {
		return mainActivity;
	}

	public static void setMainActivity(Activity mainActivity) {
		if(mainActivity != null){
			GsdkJniHelper.mainActivity = mainActivity;
		}
	}
	
	@SuppressWarnings("unused")
	public static void doPurchase(int goodsId){
		// goodsId travels in arg1 and the purchase runs later on the handler's thread, so this
		// returns before any result, which comes back through buySuccess or buyFail.
		if(gsdkJniHandler != null){
			Log.d(TAG, "doPurchase goodsId = " + goodsId);
			Message message = new Message();
			message.what = MESSAGE_PURCHASE;
			message.arg1 = goodsId;
			gsdkJniHandler.sendMessage(message);
		}
	}
	
	public static void gcExitGame(){
		if(gsdkJniHandler != null){
			Log.d(TAG, "gcExitGame");
			gsdkJniHandler.sendEmptyMessage(MESSAGE_GC_EXIT_GAME);
		}
	}
	
	public static void gcMoreGames(){
		if(gsdkJniHandler != null){
			Log.d(TAG, "gcMoreGames");
			gsdkJniHandler.sendEmptyMessage(MESSAGE_GC_MOREGAMES);
		}
	}
	
	public static void gcShare(){
		if(gsdkJniHandler != null){
			Log.d(TAG, "gcShare");
			gsdkJniHandler.sendEmptyMessage(MESSAGE_GC_SHARE);
		}
	}
	
	public static boolean isGcgame(){
		
		// Returns false when no activity is stored or the package lookup fails; otherwise it
		// returns the IS_GCGAME meta-data boolean, which Bundle.getBoolean also gives as false
		// when the key is absent.
		boolean res = false;
		
		if(mainActivity != null){
			try {
				ApplicationInfo appInfo = mainActivity.getPackageManager()
						.getApplicationInfo(mainActivity.getPackageName(), PackageManager.GET_META_DATA);
				res = appInfo.metaData.getBoolean("IS_GCGAME");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		Log.i(TAG, "isGcgame = " + res);
		return res;
	}
	
	public static int getOperator(){
		// Returns Gsdk's operator code, which is 0 until GameInterface's operator callback has
		// run.
		return Gsdk.getInstance().getIsOperator();
	}
	
	 /**
	  * Implemented in native code; Gsdk's billing listeners call one of these for each purchase
	  * result they handle.
	  */
	 public native static void buySuccess();
	 
	 public native static void buyFail();
	
}
