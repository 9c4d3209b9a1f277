package com.gm88.gmcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.game.sdk.reconstract.base.Config;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the GM88 channel SDK (its sign-in and billing are not rebuilt). Every call answers
 * at once through the listener that setListener registered, as a Message whose what is the code
 * and obj the payload.
 */
public class GM {
	private static final String TAG = "GM";
	static GmListener listener;
	static Activity activity;
	static boolean login = false;

	public static void setListener(GmListener gmListener) {
		listener = gmListener;
	}

	public static void init(Activity initActivity) {
		activity = initActivity;
		if (initActivity == null) {
			answer(101, "没有Activity");
			return;
		}
		Config.setGameId(SDKConfigManager.getInstance(initActivity).getGameId());
		answer(100, "初始化完成");
	}

	public static boolean isLogin() {
		return login;
	}

	public static void login() {
		login = true;
		try {
			JSONObject jo = new JSONObject();
			jo.put("uid", String.valueOf(System.nanoTime()));
			jo.put("token", UUID.randomUUID().toString());
			answer(200, jo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void logout() {
		login = false;
		answer(300, "已注销");
	}

	public static void pay(Map<String, String> order) {
		Log.d(TAG, "pay: " + order);
		// 计费不可用，一律未支付
		answer(401, "未支付");
	}

	public static void quit() {
		answer(501, null);
	}

	public static void showQuitDialg() {
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						answer(500, null);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	public static void submitRoleInfo(Map<String, String> info) {
		for (Map.Entry<String, String> entry : info.entrySet()) {
			Log.d(TAG, "submitRoleInfo " + entry.getKey() + "=" + entry.getValue());
		}
	}

	public static void antiAddiction() {
		answer(609, login ? 604 : 600);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
	}

	public static void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent");
	}

	public static void onStart() {
		Log.d(TAG, "onStart");
	}

	public static void onPause() {
		Log.d(TAG, "onPause");
	}

	public static void onResume() {
		Log.d(TAG, "onResume");
	}

	public static void onRestart() {
		Log.d(TAG, "onRestart");
	}

	public static void onStop() {
		Log.d(TAG, "onStop");
	}

	public static void onDestroy() {
		Log.d(TAG, "onDestroy");
	}

	public static void onBackPressed() {
		Log.d(TAG, "onBackPressed");
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d(TAG, "onRequestPermissionsResult");
	}

	public static void onAttachedToWindow() {
		Log.d(TAG, "onAttachedToWindow");
	}

	static void answer(int what, Object obj) {
		Message message = Message.obtain();
		message.what = what;
		message.obj = obj;
		if (listener != null) {
			listener.onCallBack(message);
		}
	}
}
