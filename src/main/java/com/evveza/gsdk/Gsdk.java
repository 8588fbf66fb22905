/*
 * Routes in-game purchase, exit, more-games and share requests from native code to several carrier
 * billing SDKs and the UC game SDK. It reports each purchase outcome back through
 * GsdkJniHelper.buySuccess or buyFail. initialize must run first, on a thread with a Looper: it
 * stores the activity, asks GameInterface for the operator code, sets up the matching billing SDK
 * inside that callback, installs the message Handler into GsdkJniHelper and initialises UC.
 * Purchase messages reach doUCPurchase, which picks a pay code from the SIM operator, and each
 * SDK's listener field turns its result into one of the two native calls. The host activity must
 * forward its lifecycle events to the on* methods.
 */
package com.evveza.gsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Gsdk {

	private final String TAG = Gsdk.class.getSimpleName();

	/**
	 * Created by getInstance on its first call, with no locking around the null check.
	 */
	private static Gsdk instance;
	
	public static Gsdk getInstance(){
		if(instance == null){
			instance = new Gsdk();
		}
		return instance;
	}
	
	/**
	 * Activity given to initialize; every SDK call and Toast uses it, so it is null until
	 * initialize runs.
	 */
	private Activity mainActivity;
	/**
	 * Operator code delivered by the GameInterface.CheckOperator callback; it stays 0 until that
	 * callback fires, which sends doPurchase to its default branch.
	 */
	private int isOperator;
	/**
	 * Index of the item being bought, set by doUCPurchase and read by getPaycode to pick an entry
	 * from the per-operator pay code tables.
	 */
	private int targetGoodsId = 0;
	
	public int getIsOperator(){
		return isOperator;
	}
	
	/**
	 * Returns true unconditionally; carrier SDK setup happens later inside the operator callback,
	 * so true does not mean billing is ready.
	 */
	public boolean initialize(Activity activity) {
		// 设置Activity
		mainActivity = activity;

		// 设置运营商
		GameInterface.CheckOperator(mainActivity, new GameInterface.IOperatorCallback() {
			
			@Override
			public void onResult(int operator) {
				// Stored before initializeSdk so that later doPurchase calls use the same operator
				// code the SDK was set up for.
				isOperator = operator;
				Log.i(TAG, "isOperator = " + isOperator);
				initializeSdk(isOperator);
			}
		});

		// 设置接收消息Handler
		createGsdkJniHandler();
		// 设置JniHelper中的Activity
		GsdkJniHelper.setMainActivity(mainActivity);
		// 初始化UC游戏中心
		ucInit();
		
		return true;
	}
	
	/**
	 * Registers UC's listener for type 1 (pay init) and type 0 (login and logout) before calling
	 * init, so both are in place when init reports back; the type 0 listener acts on no code, and
	 * a pay init error only shows a Toast.
	 */
	private void ucInit(){
		// 配置支付初始化回调
		UCGameSdk.defaultSdk().setCallback(
				1,
				new SDKCallbackListener() {

					@Override
					public void onSuccessful(int code, Response response) {
						if (response.getType() != 100) {
							response.getType();
						}
					}

					@Override
					public void onErrorResponse(SDKError error) {
						Toast.makeText(mainActivity, "UC支付初始化失败!",
								Toast.LENGTH_LONG).show();
					}
				});

		// 设置登陆退出逻辑
		UCGameSdk.defaultSdk().setCallback(
				0,
				new UCCallbackListener<String>() {

					@Override
					public void callback(int code, String msg) {
						switch (code) {
						default:
							break;
						}
					}
				});
		Bundle paramBundle = new Bundle();
		UCGameSdk.defaultSdk().init(mainActivity, paramBundle);
	}
	
	/**
	 * Operator 2 needs no setup call here, and any code other than 1, 2 or 3, including 0, falls
	 * back to the same GameInterface setup used for 1.
	 */
	private void initializeSdk(int isOperator){
		switch(isOperator){
		case 1:
			// CMCC
			GameInterface.initializeApp(mainActivity);
			break;
		case 2:
			// CUCC
			break;
		case 3:
			// CTCC
			EgamePay.init(mainActivity);
			break;
		default:
			GameInterface.initializeApp(mainActivity);
			break;
		}
	}
	
	/**
	 * 移动计费接口
	 */
	public GameInterface.IPayCallback gcBillingCallback = new GameInterface.IPayCallback() {
	
		@Override
		public void onResult(int resultCode, String billingIndex, Object arg) {
			Log.i(TAG, "resultCode = " + resultCode + "\n billingIndex = " + billingIndex + "\n arg = " + arg.toString());
			
			switch(resultCode){
			case 1: // 购买成功
				// A result code of 1 still counts as failure when arg reads "10"; every other
				// result code is a failure, so native code always gets one of the two calls.
				if("10".equals(arg.toString())){
					Log.i(TAG, "migu purchase fail");
					GsdkJniHelper.buyFail();
				} else {
					Log.i(TAG, "migu purchase success");
					GsdkJniHelper.buySuccess();
				}
				break;
			default:
				Log.i(TAG, "migu purchase fail");
				GsdkJniHelper.buyFail();
			}	
		}
	};
	
	/**
	 * 联通计费回调函数
	 */
	public Utils.UnipayPayResultListener uniBillingCallback = new Utils.UnipayPayResultListener() {

		@Override
		public void PayResult(String paycode, int flag, int flag2, String error) {
			Log.i(TAG, "paycode = " + paycode + "flag = " + flag + "flag2 = " + flag2 + "error = " + error);
			// Only flag 1 counts as success; flag2 and error are logged and otherwise ignored.
			switch(flag){
			case 1: // 成功
				GsdkJniHelper.buySuccess();
				break;
			default:
				GsdkJniHelper.buyFail();
			}
		}
	};
	
	/**
	 * 电信计费回调函数
	 */
	public EgamePayListener telBillingCallback = new EgamePayListener() {

		@Override
		public void paySuccess(Map<String, String> arg0) {
			// 支付成功
			GsdkJniHelper.buySuccess();
		}

		@Override
		public void payFailed(Map<String, String> arg0, int arg1) {
			// 支付失败
			GsdkJniHelper.buyFail();
		}

		// Cancellation is reported as failure, so native code sees only success or failure and
		// never a separate cancel.
		@Override
		public void payCancel(Map<String, String> arg0) {
			// 支付取消
			GsdkJniHelper.buyFail();
		}
	};
	
	/**
	 * UC 支付界面，回调
	 */
	public SDKCallbackListener ucBillingCallback = new SDKCallbackListener() {

		// Only responses of type 101 are handled; any other type produces neither buySuccess nor
		// buyFail.
		@Override
		public void onSuccessful(int arg0, Response arg1) {
            // 101: 支付结果回调
            if (arg1.getType() == 101) {
                arg1.setMessage("00");
                try {
                    // The required keys are read with getString, which throws JSONException when
                    // one is missing, and that skips buySuccess; when data is null the purchase is
                    // reported as successful without any checks.
                    if (arg1.getData() != null) {
                        JSONObject jsonObject = new JSONObject(arg1.getData());
                        jsonObject.getString("CP_ORDER_ID");
                        jsonObject.getString("TRADE_ID");
                        jsonObject.getString("PAY_MONEY");
                        jsonObject.getString("PAY_TYPE");
                        jsonObject.getString("ORDER_STATUS");
                        jsonObject.getString("ORDER_FINISH_TIME");
                        jsonObject.getString("PRO_NAME");
                        jsonObject.optString("EXT_INFO");
                        jsonObject.optString("ATTACH_INFO");
                    }
                    //支付成功
                    GsdkJniHelper.buySuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
		}

		@Override
		public void onErrorResponse(SDKError arg0) {
            // Every UC error becomes buyFail after its code and message are logged.
            Log.i(TAG, "error code = " + arg0.getCode());
            Log.i(TAG, "error string = " + arg0.getMessage());
            GsdkJniHelper.buyFail();
		}
	};
	
	/**
	 * UC购买
	 * @param goodsId 商品ID
	 */
	private void doUCPurchase(int goodsId){
		
		// Stored first because getPaycode reads targetGoodsId instead of taking the index as a
		// parameter.
		this.targetGoodsId = goodsId;
		// prices and names are parallel tables of seven entries, so goodsId must be 0 to 6 or
		// ArrayIndexOutOfBoundsException is thrown; for example goodsId 2 sends order_amount "12"
		// with the third name.
		int[] prices = { 4, 8, 12, 20, 30, 20, 1 };
		String[] names = {"4万鱼币+400钻石", "9万鱼币+900钻石", "14万鱼币+1400钻石", "25万鱼币+2500钻石", "40万鱼币+4000钻石", "VIP特权礼包", "首充礼包"};
		Intent intent = new Intent();
		intent.putExtra("app_name", "电玩捕鱼2");
		intent.putExtra("order_amount", prices[goodsId] + "");
		intent.putExtra("product_name", names[goodsId]);

		String paycode = getPaycode(mainActivity);
		// The pay_code extra is added only when getPaycode found a non-empty code, so an unmatched
		// operator or an empty table entry leaves it out.
		if((paycode!=null) && !TextUtils.isEmpty(paycode)){
			intent.putExtra("pay_code", paycode);
		}
		// An exception thrown by SDKCore.pay is only printed, so in that case no result reaches
		// native code.
		try {
			SDKCore.pay(mainActivity, intent, ucBillingCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取paycode
	 * @param ctx
	 * @return paycode
	 */
	private String getPaycode(Context ctx){
		
		// Uses the operator read from the SIM rather than isOperator, so the two can differ;
		// operator -1 matches no case and the method returns an empty string.
		int operator = getOperatorByMnc(getOperator(ctx));
		String paycode = "";
		switch(operator){
		case 1:
			// Each table is indexed by targetGoodsId and holds seven entries, in the same item
			// order as the prices in doUCPurchase.
			String[] paycodes_cm = { "001", "002", "003", "004", "005", "006", "007" };
            paycode = paycodes_cm[targetGoodsId];
            break;
        case 2:
        	String[] paycodes_cu = { "005", "006", "007", "008", "009", "010", "004" };
            paycode = paycodes_cu[targetGoodsId];
            break;
        case 3:
        	String[] paycodes_ct = { "5162328", "5162329", "5162330", "5162331", "", "TOOL5", "TOOL6" };
        	paycode = paycodes_ct[targetGoodsId];
            break;
		}	
		
		return paycode;
	}
	
	/**
	 * Returns the SIM operator string only when the SIM is ready; otherwise, or when
	 * getSimOperator gives null, it returns an empty string.
	 */
	public String getOperator(Context ctx) {
		String type = "";
		if (getSimState(ctx)) {
			TelephonyManager telephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonyManager.getSimOperator();
			if (operator != null) {
				type = operator;
			}

		}
		return type;
	}

	public boolean getSimState(Context ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Parses the whole string as one integer and maps the listed values to groups 1, 2 or 3, the
	 * numbering doPurchase uses; e.g. "46001" parses to 46001 and gives 2. An empty, non-numeric
	 * or unlisted value gives -1, because a parse failure leaves mnc at 0.
	 */
	public int getOperatorByMnc(String mccmnc) {
		int operator = -1;
		if (!TextUtils.isEmpty(mccmnc)) {
			int mnc = 0;
			try {
				mnc = Integer.parseInt(mccmnc);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			switch (mnc) {
			case 46000:
			case 46020:
			case 46002:
			case 46007:
				operator = 1;
				break;
			case 46006:
			case 46001:
				operator = 2;
				break;
			case 46003:
			case 46005:
			case 46011:
				operator = 3;
				break;
			}
		}
		return operator;
	}
	
	/**
	 * 执行购买
	 * @param goodsId 商品ID
	 */
	private void doPurchase(int goodsId){
		Log.i(TAG, "doPurchase goodsId = " + goodsId);
		// Chooses the billing SDK by isOperator; goodsId indexes seven-entry tables, so it must be
		// 0 to 6. The default branch repeats case 1, so an operator of 0 before the callback still
		// bills through GameInterface.
		switch(this.isOperator){
		case 1:
			String[] billings_cm = {"001", "002", "003", "004", "005", "006", "007"};
			Log.i(TAG, "doPurchase billing = " + billings_cm[goodsId]);
			GameInterface.doBilling(mainActivity, true, true, billings_cm[goodsId], null, gcBillingCallback);
			break;
		case 2:
			String[] billings_cu = {"005", "006", "007", "008", "009", "010", "004"};
			Log.i(TAG, "doPurchase billing = " + billings_cu[goodsId]);
			Utils.getInstances().pay(mainActivity, billings_cu[goodsId], uniBillingCallback);
			break;
		case 3:
			String[] billings_ct = {"5162328", "5162329", "5162330", "5162331", "", "TOOL5", "TOOL6"};
			String[] names = {"4万鱼币+400钻石", "9万鱼币+900钻石", "14万鱼币+1400钻石", "25万鱼币+2500钻石", "40万鱼币+4000钻石", "VIP特权礼包", "首充礼包"};
			// This SDK takes its order as a map of item alias and display name rather than a
			// single pay code.
			HashMap<String, String> payParams = new HashMap<String, String>();
			payParams.put("toolsAlias", billings_ct[goodsId]);
			payParams.put("toolsName", names[goodsId]);
			EgamePay.pay(mainActivity, payParams, telBillingCallback);
			break;
		default:
			String[] billings = {"001", "002", "003", "004", "005", "006", "007"};
			Log.i(TAG, "doPurchase billing = " + billings[goodsId]);
			GameInterface.doBilling(mainActivity, true, true, billings[goodsId], null, gcBillingCallback);
		}
	}
	
	/**
	 * 设置接收消息Handler
	 */
	@SuppressWarnings("deprecation")
	public void createGsdkJniHandler(){
		// Built without an explicit Looper, so it binds to the Looper of the thread calling
		// createGsdkJniHandler, and every request from GsdkJniHelper runs on that thread.
		Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				
				// msg.arg1 carries the goods index that GsdkJniHelper.doPurchase put there.
				if (msg.what == GsdkJniHelper.MESSAGE_PURCHASE) {
					// 执行购买逻辑
					doUCPurchase(msg.arg1);
					
				} else if(msg.what == GsdkJniHelper.MESSAGE_GC_EXIT_GAME){
					// 执行退出游戏
					UCGameSdk.defaultSdk().exit(mainActivity,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int code, String msg) {
									// Only code 10 from the UC exit dialog goes on to the
									// GameInterface exit dialog; any other code keeps the game
									// running.
									if (10 == code) {
										// 确定退出游戏回调
										GameInterface.exit(mainActivity, new GameInterface.GameExitCallback() {
											
											@Override
											public void onConfirmExit() {
												// Finishing the activity and then killing this
												// process ends the game completely instead of
												// leaving it in the background.
												mainActivity.finish();
												android.os.Process
														.killProcess(android.os.Process
																.myPid());
											}
											
											@Override
											public void onCancelExit() {
												// 取消退出则不作任何操作
											}
										});
									}
								}
							});
				} else if(msg.what == GsdkJniHelper.MESSAGE_GC_MOREGAMES){
					// 移动游戏更多游戏
					GameInterface.viewMoreGames(mainActivity);
				} else if(msg.what == GsdkJniHelper.MESSAGE_GC_SHARE){
					// 移动游戏分享
					GameInterface.doScreenShotShare(mainActivity, null);
				}
				// Returning false lets the Handler's own handleMessage run as well, which does
				// nothing here.
				return false;
			}
		});
		
		// Publishing the handler enables GsdkJniHelper's request methods, which do nothing while
		// it is null.
		GsdkJniHelper.setGsdkJniHandler(handler);
	}
	
	/**
	 * Each lifecycle method forwards to the UC SDK and must be called from the host activity's
	 * matching callback.
	 */
	public void onCreate(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_CREATE);
	}

	public void onStart(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_START);
	}

	public void onRestart(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_RESTART);
	}

	public void onResume(Activity activity) {
		// Resume and pause are also forwarded to the Utils instance, which the other lifecycle
		// methods are not.
		Utils.getInstances().onResume(activity);
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_RESUME);
	}

	public void onPause(Activity activity) {
		Utils.getInstances().onPause(activity);
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_PAUSE);
	}

	public void onStop(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_STOP);
	}

	public void onDestroy(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_DESTROY);
	}

	public void onNewIntent(Activity activity) {
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_NEW_INTENT);
	}

}
