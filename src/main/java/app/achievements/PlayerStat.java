/*
 * Holds one player statistic keyed by a StatKey: a numeric value, its WorthKey type, the owning
 * provider, and progress and goal times.
 */
package app.achievements;

import app.codec7.ObjectCodec;

import app.account.UserId;

import app.time.DateTime;

import app.ids.SlotFactory;
import app.ids.Value;

public final class PlayerStat implements SlotFactory {
	
	public static final ObjectCodec CACHE = new ObjectCodec(12);
	
	public final StatKey id;
	
	public long value;
	
	public WorthKey type;
	
	public UserId provider;
	
	public DateTime progress;
	
	public DateTime goal;
	
	public PlayerStat(StatKey id) {
		this.id = id;
	}

	@Override
	public final Value id() {
		return id;
	}

}
