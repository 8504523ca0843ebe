package app.callbacks;

import app.model4.AlignedWidget;
import widget.Element;

/**
 * Aligned single-child container that binds its content to the object it was made for: the view
 * whose root it is, or the slot whose tile it holds. The kind tells the owners apart.
 */
public class ViewBinder extends AlignedWidget {

	/**
	 * The view or slot that this container is bound to.
	 */
	public final Object target;

	public final int kind;

	public ViewBinder(Object target, int kind) {
		super();
		this.target = target;
		this.kind = kind;
	}

	/**
	 * Wraps a tile of the given slot.
	 */
	public ViewBinder(Element content, Object slot) {
		super(content);
		this.target = slot;
		this.kind = 0;
	}

	/**
	 * Replaces the content with the given element.
	 */
	public final void setContent(Element content) {
		setSingleChild(content);
	}
}
