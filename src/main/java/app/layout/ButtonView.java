/*
 * Binds the shared ComponentBase setup to a MenuButton: attach casts the widget and stores it in
 * buttonView.
 */
package app.layout;

import app.menu2.MenuButton;
import app.nodes.ExtendedNode;
import app.skin.AbstractStyleParser;
import widget.Widget;

public final class ButtonView extends ComponentBase implements ExtendedNode
{

	public ButtonView(AbstractStyleParser parser)
	{
		super(parser);
	}

	@Override
	public final void attach(Widget w)
	{
		this.buttonView = (MenuButton) w;
	}
}
