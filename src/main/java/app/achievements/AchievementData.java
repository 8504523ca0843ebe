/*
 * Holds one achievement record keyed by a WorthKey: owner, slot key, icon path, count, time, texts
 * and a loaded icon. id() returns the award key, and the PictHolder methods read and replace the
 * icon field directly.
 */
package app.achievements;

import app.film.PictHolder;
import app.film.PictBase;

import app.codec7.ObjectCodec;

import app.account.UserId;

import app.ids.SmallInt;
import app.ids.SlotFactory;
import app.ids.Value;

import award.AwardData;

public final class AchievementData implements SlotFactory, PictHolder, AwardData {

	public static final ObjectCodec CACHE = new ObjectCodec(9);
	
	public final WorthKey award;
	
	public UserId provider;
	
	public SmallInt key;
	
	public String iconPath;
	
	public int count;
	
	public long time;

	public String title;

	public String description;

	public PictBase icon;
	
	public AchievementData(WorthKey id) {
		this.award = id;
	}

	@Override
	public final Value id() {
		return award;
	}

	@Override
	public final PictBase getPict() {
		return icon;
	}

	@Override
	public final void setPict(PictBase img) {
		icon = img;
	}

}
