/*
 * Splits into SDK actions, most answering through a listener, and Activity callbacks that the
 * hosting activity forwards one to one, as GameActivity does. onCreate and initSdk come first; the
 * tests expect login to do nothing before initSdk, and pay or logout only to toast before login.
 * The tests also pass null listeners where they don't need the answer.
 */
package com.teltetia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * 游戏调用渠道SDK的接口，结果通过ISdkListener以JSON字符串回调
 */
public interface ISdkProxy {
	void initSdk(Activity activity, ISdkListener listener);

	void userCenter();

	void setLanguage(String language);

	void login(ISdkListener listener);

	void logout(ISdkListener listener);

	void pay(String data, ISdkListener listener);

	void exit(ISdkListener listener);

	void help();

	void share(String data1, String data2, ISdkListener listener);

	void switchAccount(ISdkListener listener);

	void bindAccount(String data, ISdkListener listener);

	void report(String data);

	void getInfo(String data, ISdkListener callback);

	/**
	 * The tests register a callback under SwitchAccount; it then receives logout answers that have
	 * no pending listener.
	 */
	void setCallback(String data, ISdkListener callback);

	void plugin(String data, String data1, ISdkListener callback);

	void onCreate(Activity activity);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

	void onStart();

	void onPause();

	void onResume();

	void onRestart();

	void onStop();

	void onDestroy();

	void onBackPressed();

	/**
	 * true means the key was handled, and GameActivity then skips Activity's own onKeyDown.
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);

	void onConfigurationChanged(Configuration config);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onAttachedToWindow();
}
