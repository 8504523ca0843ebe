package app.profile2;

import actions.Callback2;
import collections.ItemMap;
import collections.ItemSet;
import app.collect.ObjectList;
import app.daemon.ComponentProvider;
import widget.Element;
import icons.ViewBase;
import handles.Handle;
import layout.Container2;
import app.account.UserId;

/**
 * Plain holder of editor state, a view whose target element is its style.
 */
public final class EditorModel extends ViewBase {
	/**
	 * Shared, created once with argument 5.
	 */
	public static final ViewFactory DEFAULT_OPTIONS = new ViewFactory(5);

	public ItemSet layout;
	public Dispatcher cursor;
	public ComponentProvider document;
	public UserId selection;
	public Callback2 style;
	public Container2 palette;
	public ItemMap ruler;
	public ItemSet theme;
	public ItemMap font;

	@Override
	public final Element getTarget() {
		return (Element) this.style;
	}

	public EditorModel(Object target) {
		super(target);
	}
}
