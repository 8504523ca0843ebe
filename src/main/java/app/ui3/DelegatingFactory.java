/*
 * Panel type registered with the value 2 whose create method builds a new FileSelectorScreen from
 * the given resolver, whatever the type field holds.
 */
package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class DelegatingFactory extends PanelType {
	public final int type;

	public DelegatingFactory(int type) {
		super(2);
		this.type = type;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver icons) {
		switch(type) {
		default:
			return new FileSelectorScreen(icons);
		case 0:
			return new FileSelectorScreen(icons);
		}
	}
}
