/*
 * Tests Gsdk through GsdkJniHelper and through its billing callback fields. Most tests start
 * GameActivity with ExampleGame.start and a chosen MCC-MNC, then check the lines the stubs log,
 * read by tag, or the buy results recorded by ShadowGsdkJniHelper. The callback tests call gsdk's
 * listeners directly without any activity. Loops call ShadowLog.clear() so that each case sees
 * only its own log lines.
 */
package com.evveza.gsdk;

import static com.evveza.gsdk.ExampleGame.idle;
import static com.evveza.gsdk.ExampleGame.start;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKError;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GsdkTest {

	private final Gsdk gsdk = Gsdk.getInstance();
	/**
	 * This aliases the static list of the shadow, which persists across tests, so clear() must
	 * empty it before each test.
	 */
	private final List<String> results = ShadowGsdkJniHelper.results;

	@Before
	public void clear() {
		results.clear();
	}

	/**
	 * Joins every message under the tag, each ending in a newline, and returns "" when there is
	 * none, so contains and endsWith checks match whole lines.
	 */
	private static String log(String tag) {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void initializeStartsTheCarriersSdkAndUc() {
		// Parallel tables: 00101 matches no 460 pattern and gives operator 0, yet GameInterface is
		// still initialized; 46001 gives 2, and neither GameInterface nor EgamePay logs an init.
		String[] sims = { "46000", "46001", "46003", "00101" };
		int[] operators = { 1, 2, 3, 0 };
		String[] started = { "GameInterface", "", "EgamePay", "GameInterface" };
		for (int i = 0; i < sims.length; i++) {
			ShadowLog.clear();
			GameActivity game = start(sims[i], true).get();
			assertEquals(sims[i], operators[i], GsdkJniHelper.getOperator());
			// Concatenates the names of the SDKs that logged an init, so "" means neither and
			// "GameInterfaceEgamePay" would mean both.
			assertEquals(sims[i], started[i], (log("GameInterface").contains("initializeApp") ? "GameInterface" : "")
					+ (log("EgamePay").contains("init") ? "EgamePay" : ""));
			assertTrue(log("UCGameSdk").contains("init"));
			assertEquals(game, GsdkJniHelper.getMainActivity());
		}
	}

	@Test
	public void buyGoodsOrdersWithTheCarriersPayCode() {
		// Goods 4 always goes through UC's SDKCore.pay; for 46003 and 00101 the pay_code extra is
		// absent, and string concatenation prints it as "null".
		String[][] cases = { { "46000", "005" }, { "46001", "009" }, { "46003", null }, { "00101", null } };
		for (String[] c : cases) {
			ShadowLog.clear();
			start(c[0], true);
			GsdkJniHelper.doPurchase(4);
			idle();
			assertEquals(c[0], "pay app_name=电玩捕鱼2 product_name=40万鱼币+4000钻石 order_amount=30 pay_code=" + c[1] + ": unpaid\n",
					log("SDKCore"));
		}
		// The SDKCore stub always answers onErrorResponse, so each of the four purchases records
		// buyFail.
		assertEquals(asList("buyFail", "buyFail", "buyFail", "buyFail"), results);
	}

	@Test
	public void ucPaymentResult() {
		String order = "{CP_ORDER_ID:1,TRADE_ID:2,PAY_MONEY:4,PAY_TYPE:1,ORDER_STATUS:S,ORDER_FINISH_TIME:3,PRO_NAME:p}";
		gsdk.ucBillingCallback.onSuccessful(0, new Response(101, order));
		// The same answer with PRO_NAME renamed records nothing: three calls yield only two
		// results.
		gsdk.ucBillingCallback.onSuccessful(0, new Response(101, order.replace("PRO_NAME", "NAME")));
		gsdk.ucBillingCallback.onErrorResponse(new SDKError(1, "failed"));
		assertEquals(asList("buySuccess", "buyFail"), results);
	}

	@Test
	public void chinaMobilePaymentResult() {
		// Result code 1 with an empty argument is a success; code 1 with "10", or code 2, is a
		// failure.
		gsdk.gcBillingCallback.onResult(1, "001", "");
		gsdk.gcBillingCallback.onResult(1, "001", "10");
		gsdk.gcBillingCallback.onResult(2, "001", "");
		assertEquals(asList("buySuccess", "buyFail", "buyFail"), results);
	}

	@Test
	public void unicomPaymentResult() {
		// Flag 1 is a success and 2 a failure; the Utils stub's pay always answers 2.
		gsdk.uniBillingCallback.PayResult("005", 1, 0, "");
		gsdk.uniBillingCallback.PayResult("005", 2, 0, "");
		assertEquals(asList("buySuccess", "buyFail"), results);
	}

	@Test
	public void telecomPaymentResult() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Empty params are enough: paySuccess gives buySuccess, while both payFailed and payCancel
		// give buyFail.
		gsdk.telBillingCallback.paySuccess(params);
		gsdk.telBillingCallback.payFailed(params, 1);
		gsdk.telBillingCallback.payCancel(params);
		assertEquals(asList("buySuccess", "buyFail", "buyFail"), results);
	}

	@Test
	public void exitFinishesAndKillsTheProcess() {
		GameActivity game = start("46000", true).get();
		GsdkJniHelper.gcExitGame();
		idle();
		assertTrue(game.isFinishing());
		// ShadowProcess records the kill of this process's own pid instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void moreGamesAndShare() {
		start("46000", true);
		GsdkJniHelper.gcMoreGames();
		idle();
		// endsWith requires viewMoreGames to be the last GameInterface line logged, after the init
		// lines.
		assertTrue(log("GameInterface").endsWith("viewMoreGames\n"));
		GsdkJniHelper.gcShare();
		idle();
		assertTrue(log("GameInterface").endsWith("doScreenShotShare\n"));
	}

	@Test
	public void isGcgameReadsTheMetaData() {
		start("46000", true);
		assertTrue(GsdkJniHelper.isGcgame());
		// The second start() replaces the meta-data, and isGcgame() follows the latest value.
		start("46000", false);
		assertFalse(GsdkJniHelper.isGcgame());
	}

	@Test
	public void simCarrier() {
		GameActivity game = start("46011", true).get();
		assertTrue(gsdk.getSimState(game));
		assertEquals("46011", gsdk.getOperator(game));
		// Once the SIM is absent, getOperator returns "", so the operator is reported only for a
		// ready SIM.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(gsdk.getSimState(game));
		assertEquals("", gsdk.getOperator(game));
	}

	@Test
	public void operatorByMnc() {
		// 46009 and 4600x are 460 codes outside every carrier list, and "" is empty: all three
		// give -1 here, whereas the CheckOperator stub reports 0 for no carrier.
		String[] mccmncs = { "46000", "46002", "46007", "46020", "46001", "46006", "46003", "46005", "46011", "46009", "4600x", "" };
		int[] operators = { 1, 1, 1, 1, 2, 2, 3, 3, 3, -1, -1, -1 };
		for (int i = 0; i < mccmncs.length; i++) {
			assertEquals(mccmncs[i], operators[i], gsdk.getOperatorByMnc(mccmncs[i]));
		}
	}

	@Test
	public void lifecycleGoesToUcAndUnicom() {
		ActivityController<GameActivity> controller = start("46001", true);
		// setup() has already run create, start and resume; this chain adds the remaining steps,
		// so all eight UC steps appear in the log.
		controller.newIntent(new Intent()).pause().stop().restart().destroy();
		for (String step : asList("CREATE", "START", "RESTART", "RESUME", "PAUSE", "STOP", "DESTROY", "NEW_INTENT")) {
			assertTrue(step, log("UCGameSdk").contains("lifeCycle LIFE_ON_" + step + "\n"));
		}
		// With (?s), .* spans newlines, and matches() needs the whole log, so the Unicom Utils log
		// must begin with onResume and end with onPause.
		assertTrue(log("Utils").matches("(?s)onResume\n.*onPause\n"));
	}
}
