package com.google.android.gms.games;

import android.app.Activity;

/** Stand-in for Google Play Games (not on this machine): hands out the in-memory achievements client. */
public final class PlayGames {

	private PlayGames() {
	}

	public static AchievementsClient getAchievementsClient(Activity activity) {
		return new AchievementsClient();
	}
}
