/*
 * Dialog that drives the BaseScreen held by its owning PanelView's presenter. render draws the
 * screen's content and then the dialog. update passes the clock to the screen and then updates the
 * dialog. activate, onShown and deactivate throw NullPointerException when that screen, or the
 * presenter itself, is null.
 */
package app.game.ui;

import java.util.Objects;

import app.graphics.Batch;

import app.graphics.Clock;

import app.layout.ToolbarSection;

import app.menu2.DialogBase;

public final class ListenerAdapter extends DialogBase {

    public final PanelView owner;

    public ListenerAdapter(final PanelView owner, final ToolbarSection section) {
        super(section);
        this.owner = owner;
    }

    @Override
    public final void activate() {
        super.activate();
        // The holder's view must be present
        Objects.requireNonNull(this.owner.presenter.view);
    }

    @Override
    public final void onShown() {
        Objects.requireNonNull(this.owner.presenter.view);
    }

    @Override
    public final void render(final Batch batch) {
        // The screen is drawn before super.render, so the dialog's own drawing follows it in the
        // same batch.
        this.owner.presenter.view.drawContent(batch);
        super.render(batch);
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        Objects.requireNonNull(this.owner.presenter.view);
    }

    @Override
    public final void update(final Clock clock) {
        this.owner.presenter.view.handleEvent(clock);
        super.update(clock);
    }
}
