/*
 * View whose element is a ComponentWrapper that is assigned to model after construction. Until
 * model is set, getTarget returns null.
 */
package app.game.ui;

import app.gui.column.ComponentWrapper;

import icons.ViewBase;

import app.calendar.ComponentFactory;

import widget.Element;

public final class ImageView extends ViewBase {

    public ComponentWrapper model;
    public final static ComponentFactory FACTORY = new ComponentFactory(21);

    public ImageView(final Object scope) {
        super(scope);
    }

    @Override
    public final Element getTarget() {
        return this.model;
    }
}
