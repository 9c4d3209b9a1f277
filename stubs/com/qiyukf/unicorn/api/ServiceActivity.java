package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for Qiyu's customer-service screen: shows the title and where the player asks from.
 */
public class ServiceActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));
		TextView text = new TextView(this);
		text.setText(intent.getStringExtra("sourceTitle") + "\n" + intent.getStringExtra("uri"));
		setContentView(text);
	}
}
