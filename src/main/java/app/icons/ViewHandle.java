package app.icons;

import widget.Element;

/**
 * A handle on a view that a panel shows apart from its own layout, such as an editor's preview:
 * view is the view that the handle currently holds, or null while there is none.
 */
public class ViewHandle {
	public Object view;

	/**
	 * Shows the current state again: the held view is laid out and drawn anew (nothing while the
	 * handle holds no view).
	 */
	public void update() {
		if (view instanceof Element) {
			((Element) view).invalidate();
		}
	}
}
