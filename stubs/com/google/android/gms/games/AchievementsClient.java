/*
 * Keeps achievements in one static in-memory map for the whole process rather than on Play Games
 * servers, so load returns only the ids that were unlocked or stepped here.
 */
package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Play Games (not on this machine): the achievements are kept in memory,
 * one set for the process.
 */
public class AchievementsClient {

	private static final Map<String, Achievement> ACHIEVEMENTS = new LinkedHashMap<>();

	AchievementsClient() {
	}

	public void unlock(String id) {
		synchronized (ACHIEVEMENTS) {
			ACHIEVEMENTS.put(id, new Achievement(id, Achievement.TYPE_STANDARD, Achievement.STATE_UNLOCKED, 0));
		}
	}

	public void setSteps(String id, int numSteps) {
		synchronized (ACHIEVEMENTS) {
			Achievement old = ACHIEVEMENTS.get(id);
			int steps = Math.max(numSteps, old == null ? 0 : old.getCurrentSteps());
			ACHIEVEMENTS.put(id, new Achievement(id, Achievement.TYPE_INCREMENTAL, Achievement.STATE_REVEALED, steps));
		}
	}

	public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
		List<Achievement> list;
		synchronized (ACHIEVEMENTS) {
			list = new ArrayList<>(ACHIEVEMENTS.values());
		}
		return Task.forResult(new AnnotatedData<>(new AchievementBuffer(list), false));
	}
}
