/*
 * Draws the owning component's panel view as a frame around the first child of a MenuTrigger,
 * enlarged by the owner's insets on every side. handleNode must store the trigger before render
 * runs.
 */
package app.layout;

import app.callback5.ChainedPairPredicate;
import app.graphics.Batch;
import app.menu2.MenuTrigger;
import widget.Element;
import widget.Widget;

public final class PanelDrawer implements ChainedPairPredicate
{

	public MenuTrigger view;
	public final ComponentBase owner;

	public PanelDrawer(ComponentBase owner)
	{
		this.owner = owner;
	}

	@Override
	public final void render(Batch renderer)
	{
		// the panel frames the first child, grown by the insets
		Element st_view = this.view.getChild(0);
		// Example: a child at (10, 20) sized 100 by 40, with insets of 4 all round, gives a frame
		// drawn at (6, 16) sized 108 by 48.
		this.owner.view.drawRegionTimed(renderer, st_view.getX() - this.owner.insets.left,
			st_view.getY() - this.owner.insets.top,
			st_view.getWidth() + (this.owner.insets.left + this.owner.insets.right),
			st_view.getHeight() + (this.owner.insets.top + this.owner.insets.bottom),
			renderer.getTime());
	}

	@Override
	public final void renderContent(Batch renderer)
	{
	}

	@Override
	public final void handleNode(Widget w)
	{
		// The widget must be a MenuTrigger, otherwise the cast throws ClassCastException.
		this.view = (MenuTrigger) w;
	}

	@Override
	public final int measurePreferredWidth(int index)
	{
		throw null;
	}

	@Override
	public final int getMarginLeft()
	{
		throw null;
	}

	@Override
	public final int measurePreferredHeight(int index)
	{
		throw null;
	}

	@Override
	public final int getMaxWidth()
	{
		throw null;
	}
}
