/*
 * Fixed AI difficulty levels, each owning a label key and a UNIT-type account whose renderer draws
 * slot i of UnitTypeCheck.ruleCache, where i equals the constant's ordinal. Lookups go from a user
 * id back to a level by scanning VALUES, and isAtMost compares declaration positions, so the
 * constants must stay listed from easiest to hardest.
 */
package game2;

import app.account.Account;

import app.account.UserId;

import app.account.UserType;

import app.i18n.ActiveBundle;

import app.pixel.ObjectSerializer;

import locale.AppLocale;

public enum AiDifficulty {

    /**
     * ControllerProxy indexes 0 to 5 follow declaration order; reordering constants without
     * renumbering them would draw another level's cached canvas.
     */
    STATIC("PlaceholderOnly[i18n]: Placeholder *only*", Account.create(UserId.create(
			UserType.UNIT, 1422725400000L),
			"AIPlaceholder", "AIPlaceholder[i18n]: AI (Placeholder)", new ControllerProxy(0))),
    CASUAL("Casual[i18n]: Casual", Account.create(UserId.create(
			UserType.UNIT, 1422725460000L),
	 		"AICasual", "AICasual[i18n]: AI (Casual)", new ControllerProxy(1))),
    NORMAL_EASY("NormalEasy[i18n]: Normal (on Easy)", Account.create(UserId.create(UserType.UNIT, 1422725520000L), 
    		"AINormalEasy", "AINormalonEasy[i18n]: AI (Normal on Easy)", new ControllerProxy(2))),
    NORMAL("Normal[i18n]: Normal", Account.create(UserId.create(UserType.UNIT, 1422725580000L), 
    		"AINormal", "AINormal[i18n]: AI (Normal)", new ControllerProxy(3))),
    NORMAL_HARD("NormalHard[i18n]: Normal (on Hard)", Account.create(UserId.create(UserType.UNIT, 1422725640000L), 
    		"AINormalHard", "AINormalOnHard[i18n]: AI (Normal on Hard)", new ControllerProxy(4))),
    SAVAGE("Inhuman[i18n]: Inhuman", Account.create(UserId.create(UserType.UNIT, 1422725700000L), 
    		"AIInhuman", "AIInhuman[i18n]: AI (Inhuman)", new ControllerProxy(5))),
    ;
    
	public static final ObjectSerializer DIFFICULTY_CACHE = new ObjectSerializer(8);
	/**
	 * Cached once because values() returns a fresh array on every call.
	 */
	public static final AiDifficulty[] VALUES = values();
	
	public final String label;
	public final Account unit;
	
	AiDifficulty(String label, Account accountUnit) {
		this.label = label;
		this.unit = accountUnit;
	}

	/**
	 * Linear scan over each level's unit account key; a null key, or an id that no level owns,
	 * yields null.
	 */
	public static AiDifficulty fromUnit(final UserId key) {
		if (key != null) {
			for (int i = 0; i < VALUES.length; i++) {
				if (VALUES[i].unit.key.equals(key)) {
					return VALUES[i];
				}
			}
		}
		return null;
	}
	
	public static boolean isAiUnit(final UserId id) {
		// True for the fixed level accounts and also for any UNIT id that UnitTypeCheck accepts.
		return fromUnit(id) != null || UnitTypeCheck.isUnit(id);
	}

	public final boolean isAtMost(final AiDifficulty other) {
		// Example: NORMAL.isAtMost(NORMAL_HARD) is 3 <= 4, true; SAVAGE.isAtMost(STATIC) is false.
		return this.ordinal() <= other.ordinal();
	}
	
	@Override
	public final String toString() {
		AppLocale locale = AppLocale.getCurrent();
		return ActiveBundle.INSTANCE.translate(label, locale);
	}
}
