/*
 * Menu item without a submenu whose enabled state is simply the flag fixed at construction.
 */
package app.editor6;

import app.menu2.MenuItemBase;

public final class ToggleOption extends MenuItemBase
{
	public final boolean checked;
	
	@Override
	public boolean isEnabled() {
		return this.checked;
	}
	
	public ToggleOption(final String s, final boolean checked) {
		super(s, null);
		this.checked = checked;
	}
}
