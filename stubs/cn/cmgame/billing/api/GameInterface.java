// Stand-in for China Mobile's billing SDK: no payment is made; CheckOperator reads the device's SIM.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

public class GameInterface {

	private static final String TAG = "GameInterface";

	public interface IOperatorCallback {
		void onResult(int operator);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 none: from the SIM's MCC-MNC */
	public static void CheckOperator(Context ctx, IOperatorCallback callback) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String mccmnc = tm.getSimState() == TelephonyManager.SIM_STATE_READY ? tm.getSimOperator() : "";
		int operator = 0;
		if (mccmnc != null && mccmnc.matches("460(00|02|07|20)")) {
			operator = 1;
		} else if (mccmnc != null && mccmnc.matches("460(01|06)")) {
			operator = 2;
		} else if (mccmnc != null && mccmnc.matches("460(03|05|11)")) {
			operator = 3;
		}
		Log.i(TAG, "CheckOperator " + mccmnc + " -> " + operator);
		callback.onResult(operator);
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp");
	}

	public static void doBilling(Context ctx, boolean isUseSdkUi, boolean isRepeated, String billingIndex, String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + ": unpaid");
		// doBilling ignores its flags and cpParam, charges nothing and answers at once with code
		// 2, where the real SDK carries out a payment.
		callback.onResult(2, billingIndex, "unpaid");
	}

	public static void exit(Context ctx, GameExitCallback callback) {
		Log.i(TAG, "exit: confirmed");
		callback.onConfirmExit();
	}

	public static void viewMoreGames(Context ctx) {
		Log.i(TAG, "viewMoreGames");
	}

	public static void doScreenShotShare(Activity activity, Uri uri) {
		Log.i(TAG, "doScreenShotShare");
	}
}
