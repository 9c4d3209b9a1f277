package com.gm88.gmcore;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the GM88 channel SDK's settings: reads the GM ids from the app's
 * &lt;meta-data&gt; in AndroidManifest.xml, null when absent.
 */
public class SDKConfigManager {
	private final Context context;

	private SDKConfigManager(Context context) {
		this.context = context;
	}

	public static SDKConfigManager getInstance(Context context) {
		return new SDKConfigManager(context);
	}

	public String getAppId() {
		return meta("GM_APPID");
	}

	public String getGameId() {
		return meta("GM_GAMEID");
	}

	private String meta(String key) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// aapt keeps a numeric value as a number
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
