/*
 * Command-line harness: each argument names one ISdkProxy call, and main runs this class's single
 * test under Robolectric, which brings a GameActivity up and then issues the calls in order. After
 * each call it prints the listener's answer, the latest toast, any activity started and whether
 * the activity is finishing. The process exits with 0 only when the test passes.
 */
package com.teltetia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.teltetia.ISdkListener;
import com.teltetia.ISdkProxy;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 在Robolectric里启动GameActivity，每个参数调用一次ISdkProxy：方法名|参数|参数
 */
@RunWith(RobolectricTestRunner.class)
public class Main {
	/**
	 * System property key that carries the arguments, one call per line, from main into the test.
	 */
	private static final String CALLS = "example.calls";

	public static void main(String[] args) {
		// Robolectric用自己的ClassLoader加载本类，参数经系统属性传过去
		System.setProperty(CALLS, String.join("\n", args));
		// Sends Robolectric's logging, including android.util.Log output, to standard output.
		System.setProperty("robolectric.logging", "stdout");
		Result result = JUnitCore.runClasses(Main.class);
		// Failures are printed rather than thrown, so the exit code is the only failure signal the
		// caller gets.
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		// setup() runs create through resume, so GameActivity.onCreate has already called initSdk
		// before the first requested call.
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		for (String call : System.getProperty(CALLS).split("\n")) {
			// Appending two bars guarantees three fields, and limit -1 keeps trailing empty ones:
			// "pay|{}" becomes "pay|{}||" and splits to pay, {}, "", "", so p[2] is empty. Because
			// of this split, a data field cannot contain a bar.
			String[] p = (call + "||").split("\\|", -1);
			System.out.println("== " + call);
			if (!call(activity, p[0], p[1], p[2])) {
				System.out.println("未知方法，可用：initSdk login logout switchAccount pay exit help report getInfo"
						+ " setCallback plugin userCenter setLanguage share bindAccount");
			}
			// Runs work posted to the main looper, such as dialog clicks, before the state below
			// is read.
			ShadowLooper.idleMainLooper();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			// getNextStartedActivity removes the intent it returns, so each call reports only the
			// activities it started.
			Intent started = shadowOf(activity).getNextStartedActivity();
			System.out.println("started: " + (started == null ? null : started.toUri(0)));
			System.out.println("finishing: " + activity.isFinishing());
			// Clears toasts so the next call does not print this call's toast again.
			ShadowToast.reset();
		}
	}

	/**
	 * Maps a method name to its ISdkProxy call, with a listener that prints each answer prefixed
	 * by the method name; returns false for an unknown name so run can list the valid ones. data
	 * and data1 are the second and third fields, passed only to methods that take them.
	 */
	private boolean call(GameActivity activity, String method, String data, String data1) {
		ISdkProxy proxy = activity.sdkProxy;
		ISdkListener listener = new ISdkListener() {
			@Override
			public void callback(String result) {
				System.out.println(method + " -> " + result);
			}
		};
		switch (method) {
			case "initSdk":
				proxy.initSdk(activity, listener);
				break;
			case "login":
				proxy.login(listener);
				break;
			case "logout":
				proxy.logout(listener);
				break;
			case "switchAccount":
				proxy.switchAccount(listener);
				break;
			case "pay":
				proxy.pay(data, listener);
				break;
			case "exit":
				proxy.exit(listener);
				// 玩家在退出框里点确定
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				// The isShowing check skips a dialog from an earlier call that is already closed,
				// and the null check covers exit showing none.
				if (dialog != null && dialog.isShowing()) {
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				}
				break;
			case "help":
				proxy.help();
				break;
			case "report":
				proxy.report(data);
				break;
			case "getInfo":
				proxy.getInfo(data, listener);
				break;
			case "setCallback":
				proxy.setCallback(data, listener);
				break;
			case "plugin":
				proxy.plugin(data, data1, listener);
				break;
			case "userCenter":
				proxy.userCenter();
				break;
			case "setLanguage":
				proxy.setLanguage(data);
				break;
			case "share":
				proxy.share(data, data1, listener);
				break;
			case "bindAccount":
				proxy.bindAccount(data, listener);
				break;
			default:
				return false;
		}
		return true;
	}
}
