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
import app.callbacks.StateUpdater;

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
	/** The rows: the placeholder while there are none, then one balloon entry each. */
	public final StateUpdater container = new StateUpdater(this);
	/** Shown in the container while it has no rows. */
	public Element placeholder;
	/** Entries taken out of the container, kept to be used again. */
	public final ObjectList recycled = new ObjectList();

	@Override
	public final Element getTarget() {
		return (Element) this.style;
	}

	public EditorModel(Object target) {
		super(target);
	}
}
