/*
 * Lists the trade rule choices, tests a pair of actors against the chosen one, and shows its label
 * translated for the current locale.
 */
package stock;

import actor.Actor;
import app.codec5.TypedCodec;
import app.error2.ArenaException;
import app.i18n.ActiveBundle;
import locale.AppLocale;

/** Which units can trade with each other. */

public enum TradePermission
{
	NONE("Nobody[i18n]: Nobody"),
	PALS("Allies[i18n]: Allies"),
	PALS_AND_FOES("Everyone[i18n]: Everyone");

	public static final TypedCodec LOOKUP = new TypedCodec(24);
	public static final TradePermission[] VALUES = TradePermission.values();

	public final String label;

	TradePermission(String label)
	{
		this.label = label;
	}

	/**
	 * Null actors and trading with oneself are never allowed. PALS also needs the source unable to
	 * target the target, while PALS_AND_FOES allows any two distinct actors.
	 */
	public final boolean allowsTrade(Actor source, Actor target)
	{
		if (source == null || target == null)
			return false;

		switch (this)
		{
			case NONE:
				return false;

			case PALS:
				return !source.equals(target) && !source.canTarget(target);

			case PALS_AND_FOES:
				return !source.equals(target);

			default:
				throw new ArenaException("Trade not implemented: " + this, 0);
		}
	}

	@Override
	public final String toString()
	{
		AppLocale locale = AppLocale.getCurrent();
		return ActiveBundle.current.translate(label, locale);
	}
}
