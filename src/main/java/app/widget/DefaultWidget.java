/*
 * Push button whose label renderer comes from the current game's style parser and gets a light
 * grey base colour.
 */
package app.widget;

import app.advice.TextLabelRenderer;
import app.crash.Diagnostics;
import app.skin.AbstractStyleParser;
import app.ui8.PushButton;

public final class DefaultWidget extends PushButton {

    public DefaultWidget() {
        // Diagnostics.currentGame must be an AbstractStyleParser, or the cast throws.
        super(((AbstractStyleParser) Diagnostics.currentGame).createTextLabel(), null, null, 0);
        ((TextLabelRenderer) owner).setBaseColor(0xFFE8E8E8);
    }
}
