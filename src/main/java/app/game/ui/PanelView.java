/*
 * View that owns a ListenerAdapter dialog built over a ToolbarSection, and places that dialog
 * directly into a target widget at the given position. The section comes from the callback's
 * PanelLayout2 target or, with no callback, from the current game's style parser. presenter starts
 * null and must hold a Holder before the dialog is activated, shown, rendered or updated.
 */
package app.game.ui;

import app.calendar.ComponentFactory;

import app.layout.PanelLayout2;

import app.layout.ToolbarSection;

import app.crash.Diagnostics;

import app.skin.AbstractStyleParser;

import batch.request.DispatchingCallback;

import icons.IconLinkResolver;

import icons.ViewBase;

import widget.Widget;

public final class PanelView extends ViewBase {

    public final static ComponentFactory FACTORY = new ComponentFactory(20);
    public final ListenerAdapter model;
    public Holder presenter;

    public PanelView(final IconLinkResolver scope, final DispatchingCallback impl) {
        super(scope);
        this.model = new ListenerAdapter(this, null != impl ? new ToolbarSection((PanelLayout2) impl.target) : ((AbstractStyleParser) Diagnostics.currentGame).createToolbarSection());
    }

    @Override
    public final void drawTo(final Widget target, final int xPos, final int yPos) {
        target.placeChild(this.model, xPos, yPos);
    }
}
