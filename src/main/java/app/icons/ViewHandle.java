package app.icons;

/**
 * A handle on a view that a panel shows apart from its own layout, such as an editor's preview:
 * view is the view that the handle currently holds, or null while there is none.
 */
public class ViewHandle {
	public Object view;
}
