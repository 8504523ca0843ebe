/*
 * Builds a button view whose InputRenderer comes either from a ButtonStyle held as the callback's
 * target or, with no callback, from the current game's style parser. getTarget returns that
 * Button, while the label is held separately for other code to use.
 */
package app.game.ui;

import app.advice.ButtonStyle;

import app.advice.InputRenderer;

import app.calendar.ComponentFactory;

import app.crash.Diagnostics;

import app.skin.AbstractStyleParser;

import app.ui8.Button;

import app.ui8.LabelView;

import batch.request.DispatchingCallback;

import icons.IconLinkResolver;

import icons.ViewBase;

import widget.Element;

public final class FormView extends ViewBase {

    public final Button model;
    /** The caption shown with the form's button: a panel sets its text, style and click action. */
    public final LabelView label = new LabelView();
    public final static ComponentFactory FACTORY = new ComponentFactory(9);

    public FormView(final IconLinkResolver scope, final DispatchingCallback impl) {
        super(scope);
        // With impl null, as FormViewFactory passes, the game must be an AbstractStyleParser.
        // Otherwise impl.target must be a ButtonStyle, or the cast throws.
        final InputRenderer delegate = null != impl ? new InputRenderer((ButtonStyle) impl.target) : ((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer();
        this.model = new Button(delegate, null, null, null);
    }

    @Override
    public final Element getTarget() {
        return this.model;
    }
}
