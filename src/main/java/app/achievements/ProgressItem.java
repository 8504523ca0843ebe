/*
 * Holds one progress entry keyed by a QuotaKey, with user slots, a name, a view class, an icon
 * locator, an enabled flag, a state time, an award key and a label. id() returns the owner key,
 * and TITLE, DESCRIPTION and GENERAL_GROUP are shared constants built once for all entries.
 */
package app.achievements;

import app.ids.SmallInt;
import app.ids.SlotFactory;
import app.ids.Value;

import app.codec3.IdKey;
import app.codec3.Objective;

import app.backend.BackendRegistry;

import app.timecontrol.TimeClass;

import app.account.UserId;

import app.time.DateTime;

import app.modpack.PackLocator;

import app.codec7.ObjectCodec;

public final class ProgressItem implements SlotFactory {

	public static final ObjectCodec CACHE = new ObjectCodec(14);

	public final QuotaKey owner;

	public UserId slots[];

	public String name;

	public SmallInt key;

	public TimeClass view;

	public PackLocator icon;

	public boolean enabled;

	public DateTime state;
	
	public static final SmallInt TITLE = Objective.ZERO_VALUE;

	public static final SmallInt DESCRIPTION = Objective.ONE_VALUE;

	public static final BackendRegistry GENERAL_GROUP = 
			new BackendRegistry(24, "general[i18n]: general", new String[] { "MajorWin[i18n]: Major Win", "MinorWin[i18n]: Minor Win" }, false);
	
	public WorthKey award;
	
	public IdKey label;

	public ProgressItem(QuotaKey owner) {
		this.owner = owner;
	}

	@Override
	public final Value id() {
		return owner;
	}

}
