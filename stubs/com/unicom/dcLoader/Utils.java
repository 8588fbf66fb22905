// Stand-in for China Unicom's billing SDK: every payment fails (unpaid); resume and pause are only logged.
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Utils {

	private static final String TAG = "Utils";

	private static final Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void pay(Context ctx, String paycode, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + paycode + ": unpaid");
		listener.PayResult(paycode, 2, 0, "unpaid");
	}

	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}
}
