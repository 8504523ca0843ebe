package app.profile2;

/**
 * Link from a page that a menu opened back to the view of that menu.
 */
public final class MenuLink {
	/** The view of the menu that opened the page. */
	public final Object view;

	public MenuLink(Object view) {
		this.view = view;
	}
}
