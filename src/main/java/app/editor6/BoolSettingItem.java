/*
 * Menu item whose checked state mirrors the shared settings' showCenterCrosshair flag, read from
 * the global context on every query rather than stored.
 */
package app.editor6;

import app.state.GameRegistry;
import app.effects.FixedSizeWrapper;
import app.menu2.MenuItemBase;
import app.client.GameSettings;

public final class BoolSettingItem extends MenuItemBase
{
	@Override
	public Boolean getCheckedState() {
		return ((GameSettings)GameRegistry.context.settingsProvider).showCenterCrosshair;
	}
	
	public BoolSettingItem(CharSequence title, FixedSizeWrapper sub) {
		super(title, sub);
	}
}
