/*
 * Draws the background of a MenuItemList: render fills the list's whole bounds with owner.baseView
 * unless owner.state.hidden is set. Every measurement returns 0, so the drawer adds no size of its
 * own. handleNode must store the list before render runs.
 */
package app.layout;

import app.graphics.Batch;
import app.menu2.MenuItemList;
import plural.core.OrdinalPluralRule;
import widget.Widget;

public final class InnerDrawer implements OrdinalPluralRule
{
	public MenuItemList list;
	public final StyleResources owner;

	public InnerDrawer(StyleResources owner)
	{
		this.owner = owner;
	}

	@Override
	public final int getMaxWidth()
	{
		return 0;
	}

	@Override
	public final int measurePreferredWidth(int index)
	{
		return 0;
	}

	@Override
	public final int measurePreferredHeight(int index)
	{
		return 0;
	}

	@Override
	public final int getMarginLeft()
	{
		return 0;
	}

	@Override
	public final void render(Batch renderer)
	{
		if (!this.owner.state.hidden) {
			// The absolute renderer time is passed, so this background does not restart its
			// animation on state changes.
			this.owner.baseView.drawRegionTimed(renderer, 0, 0, this.list.width, this.list.height,
				renderer.getTime());
		}
	}

	@Override
	public final void renderContent(Batch renderer)
	{
	}

	@Override
	public final void handleNode(Widget w)
	{
		this.list = (MenuItemList) w;
	}

}
