/*
 * Hosts the game screen and hands each Activity callback it overrides to one ISdkProxy, after the
 * framework's own handling except for back and key presses. onCreate first gives the proxy the
 * activity and then starts SDK initialization, printing its JSON answer; the tests expect login to
 * do nothing until initSdk has run. The proxy sits in a package-visible field so Main can drive
 * the same instance.
 */
package com.teltetia.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.teltetia.ISdkListener;
import com.teltetia.ISdkProxy;
import com.teltetia.SdkProxy;

/**
 * 游戏的Activity：创建SdkProxy，初始化SDK，并把生命周期交给它
 */
public class GameActivity extends Activity {
	/**
	 * Created with the activity, so each activity instance has its own proxy; Main.call reads this
	 * field directly.
	 */
	ISdkProxy sdkProxy = new SdkProxy();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The proxy learns of the activity before initSdk is asked to run; initSdk also receives
		// the activity itself.
		sdkProxy.onCreate(this);
		sdkProxy.initSdk(this, new ISdkListener() {
			@Override
			public void callback(String result) {
				System.out.println("initSdk -> " + result);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdkProxy.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdkProxy.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdkProxy.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdkProxy.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdkProxy.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdkProxy.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdkProxy.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdkProxy.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * super is never called here, so back does not finish the activity by itself; what happens is
	 * left to the proxy.
	 */
	@Override
	public void onBackPressed() {
		// 返回键交给SDK，退出走exit
		sdkProxy.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		sdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		sdkProxy.onAttachedToWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The proxy sees the key first; Activity's own handling runs only when the proxy returns
		// false, and its result is then returned.
		return sdkProxy.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sdkProxy.onConfigurationChanged(newConfig);
	}
}
