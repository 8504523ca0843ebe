package ui.widget;

import app.editor3.MultiHandler;

/** Turns a long value into display text. */
public interface TimeFormatter {
    public static MultiHandler HANDLER = new MultiHandler(15);

    CharSequence formatTime(long value);
}
