package app.effects;

/**
 * {@link TextElement} that shows an integer followed by an optional suffix. The text
 * is only rebuilt when the number changes.
 */
public final class NumericText extends TextElement {

    public Integer lastValue;
    public String suffix;

    public NumericText(app.font.ScopedStateNode font, int wrapWidth) {
        // The font is passed as the base font, so it is drawn through the same
        // ScopedStateNode calls.
        super(font, null, wrapWidth, app.font.Alignment.CENTRED, 0);
    }

    /**
     * Sets an arbitrary text value. Resets the number cache so that the next
     * {@link #setNumber(int)} call rebuilds the text.
     *
     * @param text the new text value (may be {@code null})
     */
    @Override
    public final void setText(CharSequence text) {
        this.text = text;
        // Cleared on every text change, including the call from setNumber, which restores it just
        // after.
        this.lastValue = null;
    }

    /**
     * Sets a numeric value, rendering it with the configured suffix. Does
     * nothing when the value equals the last one set.
     *
     * @param value the number to display
     */
    public final void setNumber(int value) {
        // Unboxes lastValue only after the null check, so the first call always builds the text.
        if (this.lastValue != null && value == this.lastValue)
            return;
        // e.g. value 42 with suffix "%" gives "42%"; a null suffix adds nothing. Changing suffix
        // alone does not rebuild until the number changes.
        this.setText("" + value + (suffix != null ? suffix : ""));
        this.lastValue = value;
    }

}
