package com.gm88.gmcore;

import android.os.Message;

/**
 * Stand-in for the GM88 channel SDK's listener: what is the result code, obj its payload.
 */
public interface GmListener {
	void onCallBack(Message message);
}
