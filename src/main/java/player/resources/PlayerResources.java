/*
 * Holds a progress item, achievement data and three byte buffers in final fields, set once in the
 * constructor; it adds no behavior of its own.
 */
package player.resources;

import app.achievements.AchievementData;

import app.achievements.ProgressItem;

import app.collect.ByteBuffer2;

public final class PlayerResources {
	
	public final ProgressItem host;
	public final AchievementData config;
	public final ByteBuffer2 primary;
	public final ByteBuffer2 secondary;
	public final ByteBuffer2 tertiary;

	public PlayerResources(ProgressItem source, AchievementData config, ByteBuffer2 primary, ByteBuffer2 secondary, ByteBuffer2 tertiary) {
		this.host = source;
		this.config = config;
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
	}

}
