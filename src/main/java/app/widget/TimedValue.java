/*
 * Value holder that shows a time formatted by its scale and reformats only when the time changes.
 */
package app.widget;

import app.format.ScaledFormat;

public final class TimedValue extends ValueHolder {

    public ScaledFormat scale = ScaledFormat.UNIT;
    /**
     * Long.MIN_VALUE marks the value as unset, so the first setTime with any other time writes
     * text.
     */
    public long lastTime = Long.MIN_VALUE;

    public TimedValue() {
        super(null);
    }

    public final void setTime(long time) {
        if (lastTime != time) {
            lastTime = time;
            setText(scale.formatLong(time));
        }
    }
}
