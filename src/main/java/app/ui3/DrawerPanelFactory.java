/*
 * Panel type whose create builds a DrawerPanel with no PlayTimeBar, leaving its input null.
 */
package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class DrawerPanelFactory extends PanelType {

	public DrawerPanelFactory(int id){
		super(id);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver){
		return new DrawerPanel(resolver, null);
	}

}
