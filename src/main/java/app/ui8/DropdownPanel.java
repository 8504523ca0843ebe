/*
 * A LinearLayout built from a plural rule and an orientation, adding nothing.
 */
package app.ui8;

import app.layout2.Orientation;
import app.model4.LinearLayout;
import plural.core.OrdinalPluralRule;

public final class DropdownPanel extends LinearLayout {

	public DropdownPanel (OrdinalPluralRule a, Orientation orientation) {
		super(a, orientation);
	}
	
}
