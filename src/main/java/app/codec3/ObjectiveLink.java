/*
 * Ties an objective to a zone entry and an objective group under an id key. Equality and hash use
 * only the key, with two null keys counted equal. toString shows the objective's localized name,
 * or the translated n/a text when no objective is set.
 */
package app.codec3;

import app.i18n.ActiveBundle;
import app.ids.SlotFactory;
import app.ids.SuidValue;
import app.ids.Value;
import app.ui13.GameBase;
import locale.AppLocale;

public final class ObjectiveLink implements SlotFactory {

	public final IdKey key;

	public SuidValue suid;
	public ZoneEntry zone;
	public Objective objective;
	public ObjectiveGroup group;

	public ObjectiveLink(IdKey key) { this.key = key; }

	@Override
	public final boolean equals(Object obj) {
		return obj != null && obj instanceof ObjectiveLink we
			&& (key != null ? key.equals(we.key) : we.key == null); }

	@Override public final int hashCode() {
		return key != null ? key.hashCode() : 0;
	}

	@Override public final Value id() { return this.key; }
	@Override public final String toString() { var locale = AppLocale.getCurrent(); return objective != null ?
			ActiveBundle.current.localize(objective.name, locale) :
				GameBase.translate("na[i18n]: n/a"); }
}
