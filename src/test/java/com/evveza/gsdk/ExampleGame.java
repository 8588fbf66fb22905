/*
 * Drives the game side of the SDK by hand under Robolectric. start() fakes a ready SIM with the
 * given MCC-MNC and the manifest meta-data, then builds GameActivity, whose onCreate initializes
 * Gsdk. play() then calls the GsdkJniHelper entry points in the order a game would and prints each
 * answer. It calls idle() after every call so that work queued on the main looper runs before the
 * next call. The system properties sim (default 46000) and goods (default 0) choose the carrier
 * and the comma-separated goods indices.
 */
package com.evveza.gsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * 示例：游戏的一方。mvn -q test -Dtest=ExampleGame -Dsim=46003 -Dgoods=0,4,6
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	/** 设备（SIM就绪）与游戏的manifest（meta-data IS_GCGAME），然后启动游戏的Activity */
	static ActivityController<GameActivity> start(String sim, boolean isGcgame) {
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// The CheckOperator stub reads the operator only in the READY state; otherwise it uses an
		// empty string and reports operator 0.
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		tm.setSimOperator(sim);
		Bundle metaData = new Bundle();
		metaData.putBoolean("IS_GCGAME", isGcgame);
		// This is set before the activity is built, so the meta-data is already in place when
		// onCreate initializes Gsdk.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		// setup() runs create, start and resume, so Gsdk receives onCreate, onStart and onResume
		// before this returns.
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	static void idle() {
		// Runs every task queued on the main looper, so the logs and buy results of the preceding
		// call are complete.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void play() {
		ShadowLog.stream = System.out;
		GameActivity game = start(System.getProperty("sim", "46000"), true).get();
		System.out.println("getOperator() = " + GsdkJniHelper.getOperator());
		idle();
		System.out.println("isGcgame() = " + GsdkJniHelper.isGcgame());
		idle();
		// Each entry is trimmed and parsed, so "0, 4" works, but a non-number throws and ends the
		// run.
		for (String goods : System.getProperty("goods", "0").split(",")) {
			System.out.println("doPurchase(" + goods + ")");
			GsdkJniHelper.doPurchase(Integer.parseInt(goods.trim()));
			idle();
		}
		System.out.println("gcMoreGames()");
		GsdkJniHelper.gcMoreGames();
		idle();
		System.out.println("gcShare()");
		GsdkJniHelper.gcShare();
		idle();
		System.out.println("gcExitGame()");
		GsdkJniHelper.gcExitGame();
		idle();
		// Only prints these values; GsdkTest asserts that both are true after gcExitGame.
		System.out.println("activity finishing = " + game.isFinishing() + ", process killed = " + ShadowProcess.wasKilled(Process.myPid()));
	}
}
