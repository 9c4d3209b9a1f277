package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Qiyu's customer service, whose server can't be had: it opens its own plain
 * ServiceActivity instead of a chat.
 */
public class Unicorn {
	public static boolean isServiceAvailable() {
		return true;
	}

	public static void openServiceActivity(Context context, String title, ConsultSource source) {
		Intent intent = new Intent(context, ServiceActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("uri", source.uri);
		intent.putExtra("sourceTitle", source.title);
		intent.putExtra("custom", source.custom);
		context.startActivity(intent);
	}
}
