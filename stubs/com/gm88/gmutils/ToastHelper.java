package com.gm88.gmutils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the GM88 channel SDK's toast helper.
 */
public class ToastHelper {
	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
