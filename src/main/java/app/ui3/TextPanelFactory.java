/*
 * Panel type whose create builds an EditorScreen with a null second argument.
 */
package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class TextPanelFactory extends PanelType {

	public TextPanelFactory(int id){
		super(id);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver resolver){
		return new EditorScreen(resolver, null);
	}

}
