/*
 * Sits in GM's package so tests can reach its package-private fields and answer method.
 */
package com.gm88.gmcore;

import com.game.sdk.reconstract.base.Config;

/**
 * Sends the registered GmListener the messages that the stand-in never sends, and clears the
 * stand-in's state that Robolectric keeps from one test to the next.
 */
public class GmMessages {
	public static void reset() {
		GM.listener = null;
		GM.login = false;
		Config.setGameId(null);
	}

	/**
	 * Delivers what and obj to GM's registered listener exactly as GM's own calls do; with none
	 * registered nothing happens.
	 */
	public static void send(int what, Object obj) {
		GM.answer(what, obj);
	}
}
