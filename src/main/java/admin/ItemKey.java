package admin;

import app.editor.AbstractFontRenderer;

/**
 * Key under which a factory registers the view it creates for one kind of list item; keys are
 * compared by identity, one shared instance for each kind. It is a layout key (kind 10): a
 * resolver asked for it builds the item's view through the factory that createLayout returns.
 */
public class ItemKey extends AbstractFontRenderer {

	public ItemKey() {
		super(10);
	}
}
