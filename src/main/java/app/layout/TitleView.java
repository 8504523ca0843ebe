/*
 * Renders a SimpleMenu through AbstractOptionLayout.renderOption using the inherited textStyle.
 * attach stores the menu both as model and as model3, and action returns a CaretPainter bound to
 * this view.
 */
package app.layout;

import app.advice.CaretPainter;
import app.atlas.RenderContext;
import app.graphics.Batch;
import app.menu2.SimpleMenu;
import app.nodes.Action;
import app.nodes.ActionNode;
import app.ui12.MultiCallback;
import widget.Widget;

public final class TitleView extends BaseRenderer implements ActionNode
{
	public static final MultiCallback TYPE = new MultiCallback(26);

	public SimpleMenu model3;

	public TitleView(BaseConfig layout)
	{
		super(layout);
	}

	@Override
	public final Action action()
	{
		return new CaretPainter(this, 1);
	}

	@Override
	public final void render(Batch renderer)
	{
		// The Batch must also be a RenderContext, otherwise the cast throws ClassCastException.
		AbstractOptionLayout.renderOption((RenderContext) renderer, this.model3, this.textStyle);
	}

	@Override
	public final void attach(Widget w)
	{
		SimpleMenu menu = (SimpleMenu) w;
		this.model = menu;
		this.model3 = menu;
	}

}
