/*
 * Runs SdkProxy against the GM classes under Robolectric and checks what the game sees: JSON
 * answers given to an ISdkListener, toasts, started activities and GM's log output. Each test gets
 * a fresh plain Activity and SdkProxy after GM's static state is reset. Messages GM never sends
 * itself are pushed in through GmMessages.send, to check how SdkProxy maps further result codes
 * and whether a pending listener is still answered or has already been dropped.
 */
package com.teltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.game.sdk.reconstract.base.Config;
import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmMessages;
import com.qiyukf.unicorn.api.ServiceActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkProxyTest {
	/**
	 * Role report with all eleven keys; reportSubmitsAllElevenKeysOrNothing removes roleId from it
	 * to check that an incomplete report is not submitted.
	 */
	private static final String REPORT = "{dataType:1,roleId:78713,roleName:天下第一,roleLevel:69,zoneId:1,"
			+ "zoneName:上海一区,balance:120,partyName:青帮,vipLevel:3,roleCTime:1700000000,roleLevelMTime:1700000001}";
	/**
	 * Every answer given to listener, in order; answer() consumes them one at a time.
	 */
	private final List<String> answers = new ArrayList<>();
	private final ISdkListener listener = answers::add;
	private Activity activity;
	private SdkProxy proxy;

	@Before
	public void setUp() {
		// Must run first: GM holds its listener, login flag and game id in static fields that
		// would otherwise carry over from the previous test.
		GmMessages.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		proxy = new SdkProxy();
	}

	private void initAndLogin() {
		// Null listeners, because callers only need GM initialized and logged in, not the answers.
		proxy.initSdk(activity, null);
		proxy.login(null);
	}

	private JSONObject answer() throws Exception {
		// Requires exactly one answer, so an extra or missing callback fails here, and removes it
		// so the next check starts from an empty list.
		assertEquals(1, answers.size());
		return new JSONObject(answers.remove(0));
	}

	private void assertAnswer(String code, String msg) throws Exception {
		JSONObject answer = answer();
		assertEquals(code, answer.getString("code"));
		assertEquals(msg, answer.getString("msg"));
	}

	private boolean logged(String text) {
		// Matches a whole log message under the GM tag, not a substring.
		return ShadowLog.getLogsForTag("GM").stream().anyMatch(item -> item.msg.equals(text));
	}

	@Test
	public void initAnswersOnceAndReplaysTheCachedAnswer() throws Exception {
		proxy.initSdk(activity, listener);
		assertAnswer("0", "初始化完成");
		// GM.init sets the game id from SDKConfigManager, so clearing it shows whether the second
		// initSdk called GM.init again.
		Config.setGameId(null);
		proxy.initSdk(activity, listener);
		assertAnswer("0", "初始化完成");
		assertNull("GM.init ran again", Config.getGameId());
		// The listener stays registered after init: a later message with code 101 still reaches
		// it, as a failure.
		GmMessages.send(101, "x");
		assertAnswer("-1", "初始化失败");
	}

	@Test
	public void loginAnswersTokenAndUserId() throws Exception {
		proxy.initSdk(activity, null);
		proxy.login(listener);
		JSONObject answer = answer();
		assertEquals("0", answer.getString("code"));
		// token and userId need only be non-empty, since GM.login makes them from a random UUID
		// and the clock.
		assertEquals("gcat", answer.getString("loginType"));
		assertFalse(answer.getString("token").isEmpty());
		assertFalse(answer.getString("userId").isEmpty());

		// A second login only toasts; the two failure messages sent afterwards are each still
		// answered to listener.
		proxy.login(listener);
		assertEquals("您已经登录过帐号", ShadowToast.getTextOfLatestToast());
		GmMessages.send(201, null);
		assertAnswer("-1", "登录失败");
		GmMessages.send(202, null);
		assertAnswer("-1", "登录失败-取消登录");
		// A success message holding only a token produces no answer.
		GmMessages.send(200, "{token:t}");
		assertTrue(answers.isEmpty());
	}

	@Test
	public void loginBeforeInitOnlyRetriesInit() {
		// Without initSdk, login neither logs GM in nor answers.
		proxy.login(listener);
		assertFalse(GM.isLogin());
		assertTrue(answers.isEmpty());
	}

	@Test
	public void logoutAndSwitchAccountAnswerTheirPendingListener() throws Exception {
		initAndLogin();
		proxy.logout(listener);
		assertAnswer("0", "账号注销成功");
		assertFalse(GM.isLogin());
		// The logout answer released the pending listener, so a repeated logout message answers
		// nothing.
		GmMessages.send(300, null);
		assertTrue(answers.isEmpty());
		proxy.login(null);
		// switchAccount is expected to log out and answer with the same message as logout.
		proxy.switchAccount(listener);
		assertAnswer("0", "账号注销成功");
		assertFalse(GM.isLogin());
	}

	@Test
	public void logoutWithoutPendingListenerReachesSwitchAccountCallback() throws Exception {
		List<String> switched = new ArrayList<>();
		initAndLogin();
		proxy.setCallback("SwitchAccount", switched::add);
		// With no listener passed to logout, the answer goes to the callback registered under
		// SwitchAccount instead.
		proxy.logout(null);
		assertEquals(1, switched.size());
		assertEquals("0", new JSONObject(switched.get(0)).getString("code"));
	}

	@Test
	public void logoutFailureDropsThePendingListener() throws Exception {
		List<String> switched = new ArrayList<>();
		proxy.initSdk(activity, null);
		proxy.setCallback("SwitchAccount", switched::add);
		proxy.logout(listener);
		// Not logged in: logout only toasts, and the listener stays pending until GM answers.
		assertEquals("您还没登录账号呢~", ShadowToast.getTextOfLatestToast());
		assertTrue(answers.isEmpty());
		GmMessages.send(301, null);
		assertAnswer("-1", "账号注销失败");
		// After the failure answer the listener is gone, so this success reaches only the
		// SwitchAccount callback.
		GmMessages.send(300, null);
		assertTrue(answers.isEmpty());
		assertEquals(1, switched.size());
	}

	@Test
	public void payGoesToGmAndAnswersItsResult() throws Exception {
		initAndLogin();
		// GM.pay answers at once that nothing was paid, which the test expects as 支付失败; the order
		// GM logs must name the product 月卡 even though the data is an empty object.
		proxy.pay("{}", listener);
		assertAnswer("-1", "支付失败");
		assertTrue(ShadowLog.getLogsForTag("GM").stream().anyMatch(item -> item.msg.contains("productName=月卡")));
		// Later GM results reach the same listener: code 400 as success and 402 as cancelled.
		GmMessages.send(400, null);
		assertAnswer("0", "支付成功");
		GmMessages.send(402, null);
		assertAnswer("-1", "取消支付");
	}

	@Test
	public void payBeforeLoginOnlyToasts() {
		proxy.initSdk(activity, null);
		proxy.pay("{}", listener);
		assertEquals("请先登录~", ShadowToast.getTextOfLatestToast());
		assertTrue(answers.isEmpty());
	}

	@Test
	public void exitShowsTheQuitDialogWhoseConfirmFinishes() {
		proxy.initSdk(activity, null);
		proxy.exit(null);
		// exit only shows the dialog; the activity finishes after its positive button is clicked
		// and the main looper has run.
		assertFalse(activity.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void helpOpensTheServiceScreen() {
		proxy.initSdk(activity, null);
		proxy.help();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ServiceActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("客服", intent.getStringExtra("title"));
	}

	@Test
	public void reportSubmitsAllElevenKeysOrNothing() {
		proxy.initSdk(activity, null);
		// Without roleId nothing is logged, not even the keys that are present.
		proxy.report(REPORT.replace("roleId:78713,", ""));
		assertFalse(logged("submitRoleInfo roleName=天下第一"));
		proxy.report(REPORT);
		// Each key is logged on its own line; the first and last keys are checked.
		assertTrue(logged("submitRoleInfo roleId=78713"));
		assertTrue(logged("submitRoleInfo roleLevelMTime=1700000001"));
	}

	@Test
	public void getInfoAnswersLoginGameIdAndAppId() throws Exception {
		// Before initSdk there is no game id to give.
		proxy.getInfo("gameId", listener);
		assertAnswer("-1", "未获取到");
		proxy.initSdk(activity, null);
		proxy.getInfo("hasLogin", listener);
		assertAnswer("-1", "SDK当前未登录");
		proxy.login(null);
		proxy.getInfo("hasLogin", listener);
		assertAnswer("0", "SDK当前已登录");
		proxy.getInfo("gameId", listener);
		// Ids come back under the key gameId, for appId as well.
		assertEquals("2001", answer().getString("gameId"));
		proxy.getInfo("appId", listener);
		assertEquals("10086", answer().getString("gameId"));
		// Keys the proxy does not answer leave answers empty; the final check covers both.
		proxy.getInfo("overBeginnerGruid", listener);
		proxy.getInfo("level", listener);
		assertTrue(answers.isEmpty());
	}

	@Test
	public void hasRealNameAnswersTheAgeBand() throws Exception {
		proxy.initSdk(activity, null);
		proxy.getInfo("hasRealName", listener);
		assertAnswer("-1", "查询失败或者是未实名");
		proxy.login(null);
		proxy.getInfo("hasRealName", listener);
		// Once logged in the answer is 成年 (adult); the age bands that follow arrive as later 609
		// messages to the same listener.
		assertAnswer("0", "成年");
		GmMessages.send(609, 601);
		assertAnswer("0", "0-7岁");
		GmMessages.send(609, 602);
		assertAnswer("0", "8-17岁");
	}

	@Test
	public void joinGroupStartsTheQqIntent() throws Exception {
		proxy.initSdk(activity, null);
		proxy.plugin("joinGroup", "abc", listener);
		assertAnswer("0", "调用成功");
		// The started intent's data ends with the percent-encoded &k=abc, so the group key is the
		// last query parameter.
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("%26k%3Dabc"));
		// From here Robolectric starts only activities that resolve, and nothing resolves this
		// intent, so the second call is expected to answer 调用失败.
		shadowOf(activity.getApplication()).checkActivities(true);
		proxy.plugin("joinGroup", "abc", listener);
		assertAnswer("-1", "调用失败");
	}

	@Test
	public void lifecycleGoesOnToGm() {
		// No initSdk first: each lifecycle call must reach GM even before initialization.
		proxy.onStart();
		proxy.onResume();
		proxy.onPause();
		proxy.onStop();
		proxy.onRestart();
		proxy.onDestroy();
		proxy.onNewIntent(new Intent());
		proxy.onActivityResult(1, Activity.RESULT_OK, null);
		proxy.onBackPressed();
		proxy.onRequestPermissionsResult(1, new String[0], new int[0]);
		proxy.onAttachedToWindow();
		// Each call must leave its own name as a log line under the GM tag.
		for (String name : new String[] {"onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy",
				"onNewIntent", "onActivityResult", "onBackPressed", "onRequestPermissionsResult", "onAttachedToWindow"}) {
			assertTrue(name, logged(name));
		}
	}
}
