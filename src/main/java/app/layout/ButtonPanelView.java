package app.layout;

import app.menu2.PopupWidget;
import app.nodes.ResultNode;
import app.ui12.MultiCallback;
import widget.Widget;

/**
 * Overlay view for a button panel whose widget must be a PopupWidget.
 */
public final class ButtonPanelView extends OverlayLayout implements ResultNode
{
	public static final MultiCallback TYPE = new MultiCallback(26);

	public PopupWidget buttonModel;

	@Override
	public final TextLayoutHelper fetchResult()
	{
		return new TextLayoutHelper(this, 1);
	}

	public ButtonPanelView(LayoutSpec layout)
	{
		super(layout);
	}

	/**
	 * Throws ClassCastException for any other widget type; the same object is stored as model,
	 * owner and buttonModel.
	 */
	@Override
	public final void attach(Widget w)
	{
		PopupWidget m = (PopupWidget) w;
		this.model = m;
		this.owner = m;
		this.buttonModel = m;
	}
}
