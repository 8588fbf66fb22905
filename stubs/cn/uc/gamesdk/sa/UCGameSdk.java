// Stand-in for UC's game SDK: init succeeds, exit is confirmed (10), the lifecycle is only logged.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class UCGameSdk {

	private static final String TAG = "UCGameSdk";

	private static final UCGameSdk sdk = new UCGameSdk();

	private SDKCallbackListener payInitListener;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	/** type 1: the pay-init listener; 0: the login/exit listener */
	public void setCallback(int type, Object listener) {
		Log.i(TAG, "setCallback " + type);
		if (type == 1) {
			payInitListener = (SDKCallbackListener) listener;
		}
	}

	public void init(Activity activity, Bundle params) {
		Log.i(TAG, "init");
		if (payInitListener != null) {
			// Success with type 100 is reported to the pay-init listener at once, with none of the
			// real SDK's setup done.
			payInitListener.onSuccessful(0, new Response(100, null));
		}
	}

	public void exit(Activity activity, UCCallbackListener<String> listener) {
		Log.i(TAG, "exit: confirmed");
		listener.callback(10, "exit");
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle step) {
		Log.i(TAG, "lifeCycle " + step);
	}
}
