/*
 * Holds one BaseScreen; PanelView keeps it as presenter and ListenerAdapter reads it.
 */
package app.game.ui;

import app.widget.BaseScreen;

public final class Holder {

    public final BaseScreen view;

    public Holder(final BaseScreen view) {
        this.view = view;
    }
}
