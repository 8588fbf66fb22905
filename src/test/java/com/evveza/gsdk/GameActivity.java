/*
 * A minimal host activity that hands its lifecycle to the Gsdk singleton: each callback calls
 * super first, then the matching Gsdk method.
 */
package com.evveza.gsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 游戏的Activity：初始化Gsdk并转发生命周期
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both calls run on every creation, so each start() in the tests reinitializes the same
		// singleton with the newest activity, and getMainActivity() follows it.
		Gsdk.getInstance().initialize(this);
		Gsdk.getInstance().onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Gsdk.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Gsdk.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Gsdk.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Gsdk.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Gsdk.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Gsdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Gsdk receives the activity, not the new intent.
		Gsdk.getInstance().onNewIntent(this);
	}
}
