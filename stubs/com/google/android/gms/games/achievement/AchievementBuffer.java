package com.google.android.gms.games.achievement;

import java.util.List;

import com.google.android.gms.common.data.AbstractDataBuffer;

/** Stand-in for Google Play Games: the achievements that a load returns. */
public final class AchievementBuffer extends AbstractDataBuffer<Achievement> {

	public AchievementBuffer(List<Achievement> achievements) {
		super(achievements);
	}
}
