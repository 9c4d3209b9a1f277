package com.game.sdk.reconstract.base;

/**
 * Stand-in for the GM88 channel SDK's config: holds the game id that GM.init reads from the
 * settings, null until then.
 */
public class Config {
	private static String gameId;

	public static String getGameId() {
		return gameId;
	}

	public static void setGameId(String id) {
		gameId = id;
	}
}
