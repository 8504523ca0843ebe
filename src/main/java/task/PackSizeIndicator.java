package task;

import app.ui.state.Visibility;
import app.ui8.TextLabel;

/**
 * Shows how many packs wait to be handled; hidden while none do. nextPoll is when the count is
 * asked for again.
 */
public final class PackSizeIndicator extends TextLabel {
    public long nextPoll;

    public PackSizeIndicator() {
        super("");
        setVisibility(Visibility.INVISIBLE_GONE);
    }

    /** Shows the given text. */
    public final void show(String text) {
        setText(text);
        setVisibility(Visibility.VISIBLE);
    }

    public final void hide() {
        setVisibility(Visibility.INVISIBLE_GONE);
    }
}
