// Stand-in for UC's pay SDK: every order is answered unpaid.
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class SDKCore {

	public static void pay(Activity activity, Intent order, SDKCallbackListener listener) {
		Log.i("SDKCore", "pay app_name=" + order.getStringExtra("app_name") + " product_name=" + order.getStringExtra("product_name")
				+ " order_amount=" + order.getStringExtra("order_amount") + " pay_code=" + order.getStringExtra("pay_code") + ": unpaid");
		// Every order fails with code -1 and no charge, where the real SDK takes a payment.
		listener.onErrorResponse(new SDKError(-1, "unpaid"));
	}
}
