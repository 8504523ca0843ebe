/*
 * Button for the investigation page that is enabled on each update once the page holds a loaded
 * GroupBuilder, and disabled otherwise.
 */
package app.ui11;

import app.advice.TextLabelRenderer;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.PushButton;

public final class ToggleRow extends PushButton {
    public final InvestigationFilterPage model;

    public ToggleRow(InvestigationFilterPage model, TextLabelRenderer renderer, String text) {
        super(renderer, text);
        this.model = model;
    }

    @Override
    public final void update(Clock gameTime) {
        // Checked on every update, so the state follows builder, which LoadCallback.onLoaded sets,
        // with no explicit notification.
        if (this.model.builder != null) {
            onStateChanged(ButtonState.ENABLED);
        } else {
            onStateChanged(ButtonState.DISABLED);
        }
    }
}
