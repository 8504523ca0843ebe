/*
 * Concrete SettingFlagSet that only passes its flags to the duplicate-checking constructor.
 */
package app.codec7;

import app.editor3.BitFlag;

public final class SettingFlagSetImpl extends SettingFlagSet {
	public SettingFlagSetImpl(BitFlag[] bits) {
		super(bits);
	}
}
