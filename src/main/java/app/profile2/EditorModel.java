package app.profile2;

import actions.Callback2;
import collections.ItemMap;
import collections.ItemSet;
import app.collect.ObjectList;
import app.daemon.ComponentProvider;
import widget.Element;
import handles.Handle;
import layout.Container2;
import app.account.UserId;

/**
 * Plain holder of editor state; getTarget exposes style as its handle.
 */
public final class EditorModel extends Element {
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
	public final Handle getTarget() {
		return this.style;
	}

	public EditorModel(Object target) {
		super(target);
	}
}
