/*
 * Serializable data record, codec tag 23, identified by the StatusKey that id returns as its
 * Value. Its other public fields are plain data with no logic.
 */
package game.mission;

import app.account.UserId;
import app.codec3.SerialCodec;
import app.codec5.StatusKey;
import app.film.PictBase;
import app.ids.SlotFactory;
import app.ids.Value;
import app.modpack.ModInfo;
import app.modpack.PackLocator;
import app.time.DateTime;

public final class MissionHolder implements SlotFactory {
	public static final SerialCodec KEY = new SerialCodec(23);
	
	public final StatusKey state;

	public MissionHolder(StatusKey key) {
		state = key;
	}

	public String label;
	
	public PictBase ownerInfo;

	public ModInfo type;
	
	public String owner;
	
	public PackLocator start, end;
	
	public int counter;
	
	public short rank, level;
	
	public DateTime minTime, maxTime;
	
	public UserId limits;
	
	@Override
	public Value id() {
		return state;
	}

}
