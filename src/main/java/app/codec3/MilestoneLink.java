/*
 * Links a milestone to a play and a play entry under a code key. Identity, equality and hash all
 * rest on that key alone, so two links with equal keys are equal whatever they point to, and two
 * null keys also count as equal.
 */
package app.codec3;

import app.codec5.Play;
import app.codec5.PlayEntry;
import app.i18n.ActiveBundle;
import app.ids.SlotFactory;
import app.ids.SuidValue;
import app.ids.Value;
import app.ui13.GameBase;
import locale.AppLocale;

public final class MilestoneLink implements SlotFactory {
	
	public final CodeKey key;

	public SuidValue suid;
	public Milestone milestone;
	public Play play;
	public PlayEntry entry;
	
	public MilestoneLink(CodeKey key) { this.key = key; }
	
	@Override public final Value id() { return this.key; }
	
	@Override
	public final boolean equals(Object obj) {
		return 
			   obj != null && obj instanceof MilestoneLink ml
			   && (key != null ? key.equals(ml.key) : ml.key == null); }
	
	@Override public final int hashCode() { return key != null ? key.hashCode() : 0; }
	
	/**
	 * Falls back to the translated n/a text when no milestone is set, so a link without one still
	 * prints.
	 */
	@Override public final String toString() { var locale = AppLocale.getCurrent(); return milestone != null ?
			ActiveBundle.current.localize(milestone.name, locale) :
				GameBase.translate("na[i18n]: n/a"); }
}
