package app.advice;

import app.geometry.Insets;
import app.geometry2.Size;
import app.graphics.Batch;
import app.layout.TitleView;
import app.menu2.ProxyView;
import app.nodes.Action;
import app.nodes.ActionNode;
import widget.Element;
import widget.Widget;

/**
 * The action of an option node: places the child of the node's proxy view inside the node's
 * padding, measures it within the node's minimum and maximum size, and has the node paint its
 * focus marker. Kind 0 serves an ImageWidget, kind 1 a TitleView. layout is set by handleNode
 * before any other call.
 */
public final class CaretPainter implements Action {
	public final ActionNode owner;
	public final int kind;
	public ProxyView layout;

	public CaretPainter(ActionNode owner, int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	private Insets padding() {
		return kind == 0 ? ((ImageWidget) owner).padding : ((TitleView) owner).insets;
	}

	private Size minSize() {
		return kind == 0 ? ((ImageWidget) owner).minimumSize : ((TitleView) owner).minSize;
	}

	private Size maxSize() {
		return kind == 0 ? ((ImageWidget) owner).maximumSize : ((TitleView) owner).maxSize;
	}

	private static int clamp(int value, int min, int max) {
		// The minimum wins when the two conflict.
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * The child fills the view less the padding.
	 */
	@Override
	public final void execute() {
		Element child = layout.getSingleChild();
		if (child != null) {
			Insets p = padding();
			child.setBounds(p.left, p.top, layout.width - p.left - p.right, layout.height - p.top - p.bottom);
		}
	}

	/**
	 * Preferred width for the given height: the child's width plus the padding, within the size
	 * limits.
	 */
	@Override
	public final int measurePreferredWidth(int height) {
		Insets p = padding();
		Element child = layout.getSingleChild();
		int width = p.left + p.right + (child != null ? child.measurePreferredWidth(height - p.top - p.bottom) : 0);
		return clamp(width, minSize().width, maxSize().width);
	}

	@Override
	public final int getMaxWidth() {
		return measurePreferredWidth(maxSize().height);
	}

	/**
	 * Preferred height for the given width: the child's height plus the padding, within the size
	 * limits.
	 */
	@Override
	public final int measurePreferredHeight(int width) {
		Insets p = padding();
		Element child = layout.getSingleChild();
		int height = p.top + p.bottom + (child != null ? child.measurePreferredHeight(width - p.left - p.right) : 0);
		return clamp(height, minSize().height, maxSize().height);
	}

	@Override
	public final int getMarginLeft() {
		return measurePreferredHeight(maxSize().width);
	}

	@Override
	public final void handleNode(Widget widget) {
		this.layout = (ProxyView) widget;
	}

	/**
	 * The node paints its focus marker behind the child.
	 */
	@Override
	public final void render(Batch batch) {
		if (kind == 0) {
			((ImageWidget) owner).render(batch);
		} else {
			((TitleView) owner).render(batch);
		}
	}

	@Override
	public final void renderContent(Batch batch) {
	}
}
