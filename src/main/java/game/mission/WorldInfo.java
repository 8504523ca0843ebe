/*
 * Summarizes a World as a serializable entry, tag 25, keyed by the world's host GameKey.
 * fromSession copies state fields, the player count and the tile count into the record. The
 * WorldEntry methods expose some of them: type as registry, ruleSet as settings, owner as name and
 * endTime as timestamp. getKey has the turn tracker describe itself with the clock settings.
 */
package game.mission;

import app.account.UserId;
import app.codec3.SerialCodec;
import app.codec5.GameKey;
import app.film.PictBase;
import app.film.PictProxy;
import app.ids.IntCode;
import app.ids.Value;
import app.modpack.ModInfo;
import app.save.WorldEntry;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.TurnTracker;
import app.version.ReleaseInfo;
import goal.GoalType;

public final class WorldInfo implements WorldEntry {
	public final static SerialCodec KEY = new SerialCodec(25);
	public final GameKey state;

	public WorldInfo(GameKey key) {
		state = key;
	}

	public String label;
	
	public PictBase ruleSet;

	public IntCode source;
	
	public String sourceName;
	
	public GoalType digest;
	
	public ModInfo type;
	
	public String owner;
	
	public DateTime startTime, endTime;
	
	public ReleaseInfo mapSize;
	public TurnTracker mapInfo;
	public ClockSettings scenario;

	public int width, height, tileCount;
	
	public short columns, rows;
	
	public UserId limits;
	
	@Override
	public Value id() {
		return state;
	}

	/**
	 * Field names don't match their sources here. width takes the round, height the player count,
	 * owner the state label and label the description.
	 */
	public static WorldInfo fromSession(World world) {
		WorldInfo info = new WorldInfo(world.host);
		info.type = world.state.session;
		info.source = world.state.world;
		info.sourceName = world.state.title;
		info.startTime = world.state.playerOne;
		info.endTime = world.state.playerTwo;
		info.limits = world.state.scenario;
		info.owner = world.state.label;
		info.label = world.state.description;
		info.ruleSet = world.state.clock;
		info.width = world.state.round;
		info.height = world.getPlayerCount();
		info.tileCount = world.getTileCount();
		info.mapSize = world.state.rules;
		info.mapInfo = world.state.owner;
		info.scenario = world.state.ownerInfo;
		info.digest = world.state.snapshot.getType();
		// With a selection, columns is selection.left times selection.width cast to short, so left
		// 2 and width 16 give 32. Without one it is the grid width. rows is derived the same way
		// from top and height.
		info.columns = world.state.hasSelection() ? (short) (world.state.selection.left * world.state.selection.width) : (short) world.grid.width;
		info.rows = world.state.hasSelection() ? (short) (world.state.selection.top * world.state.selection.height) : (short) world.grid.height;
		return info;
	}

	@Override
	public ModInfo getRegistry() {
		return type;
	}

	@Override
	public PictBase getSettings() {
		return ruleSet;
	}

	/**
	 * The timestamp and endTime are the same field, so setting one overwrites the value
	 * fromSession copied from playerTwo.
	 */
	@Override
	public void setTimestamp(DateTime dt) {
		endTime = dt;
	}

	@Override
	public String getName() {
		return owner;
	}

	@Override
	public DateTime getTimestamp() {
		return endTime;
	}

	@Override
	public String getKey() {
		return mapInfo.describe(scenario);
	}

	@Override
	public void setListener(PictProxy image) {
		ruleSet = image;
	}
}
