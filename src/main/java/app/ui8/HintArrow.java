package app.ui8;

import app.hints.HintAnchor;
import app.ui.state.Visibility;

/**
 * Label that points the user at the next step: the text is shown beside the anchor it is placed
 * at, and only while the hint is active. Inactive hints keep their space, so activating one does
 * not move the layout.
 */
public class HintArrow extends TextLabel {
    /** Where the hint sits relative to the widget it points at. */
    public final HintAnchor anchor;

    public HintArrow(HintAnchor anchor, String text) {
        super(text);
        this.anchor = anchor;
        setVisibility(Visibility.INVISIBLE);
    }

    /**
     * Shows the hint when true, hides it when false.
     */
    @Override
    public void setActive(boolean active) {
        setVisibility(active ? Visibility.VISIBLE : Visibility.INVISIBLE);
    }
}
