package app.layout;

import app.geometry.Gapping;
import app.geometry.Placement;
import app.geometry2.Size;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.menu2.PopupWidget;
import app.nodes.ResultNode;
import app.ui12.MultiCallback;
import geometry.Offset;
import widget.Widget;

/**
 * Overlay view for a button panel whose widget must be a PopupWidget.
 */
public final class ButtonPanelView extends OverlayLayout implements ResultNode
{
	public static final MultiCallback TYPE = new MultiCallback(26);

	public PopupWidget buttonModel;

	/** The least size of a cell in the row of menu entries; cells grow to the largest entry. */
	public Size offset = Size.of(0, 0);

	/** The gap between the cells of the row. */
	public Gapping gapping = Gapping.DEFAULT;

	/** Where the row of cells sits inside the panel. */
	public Offset spacing = Placement.of(HorizontalFit.CENTER, VerticalFit.MIDDLE, 0, 0);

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
