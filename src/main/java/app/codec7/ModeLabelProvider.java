/*
 * Maps game modes to four setting icon keys, and builds a default handle whose rating source holds
 * one category per mode, each with its team label.
 */
package app.codec7;

import app.behavior.ForwardingHandle;
import app.ids.SmallInt;
import app.pair.Category;
import app.pair.RatingSource;
import app.team.Team;
import app.error2.ArenaException;

public final class ModeLabelProvider extends ForwardingHandle {
	public static final SmallInt SETTING_ICON_A = SmallInt.valueOf(100);
	public static final SmallInt SETTING_ICON_B = SmallInt.valueOf(110);
	public static final SmallInt SETTING_ICON_C = SmallInt.valueOf(120);
	public static final SmallInt SETTING_ICON_D = SmallInt.valueOf(150);
	public final boolean showSettings;
	public final boolean showIcons;

	/**
	 * Casts the delegate to RatingSource, so a delegate of another type throws ClassCastException;
	 * categories are stored by key, so a repeated key would replace the earlier entry.
	 */
	public static ModeLabelProvider createDefaultProvider() {
		ModeLabelProvider handle = new ModeLabelProvider();
		Category solo = Category.create(SETTING_ICON_A, Team.SOLO_LABEL, 3628800000L);
		RatingSource source = (RatingSource) handle.delegate;
		source.levels.put(solo.key, solo);
		Category team = Category.create(SETTING_ICON_B, Team.TEAM_LABEL, 3628800000L);
		source.levels.put(team.key, team);
		Category duel = Category.create(SETTING_ICON_C, Team.DUEL_LABEL, 3628800000L);
		source.levels.put(duel.key, duel);
		Category gang = Category.create(SETTING_ICON_D, Team.GANG_LABEL, 3628800000L);
		source.levels.put(gang.key, gang);
		return handle;
	}

    /**
     * Each GameMode constant has a case, so the exception is reached only for a constant added
     * without one; a null mode throws NullPointerException at the switch.
     */
    public static SmallInt iconFor(GameMode mode) {
        switch (mode) {
            case SOLO:
                return SETTING_ICON_A;
            case TEAM:
                return SETTING_ICON_B;
            case DUEL:
                return SETTING_ICON_C;
            case GANG:
                return SETTING_ICON_D;
        }
        throw new ArenaException("Type not implemented: " + mode, 0);
    }

	public ModeLabelProvider() {
		super(9);
		showSettings = true;
		showIcons = true;
	}
}
