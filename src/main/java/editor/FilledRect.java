package editor;

import app.advice.InputRenderer;
import app.ui8.Button;

/**
 * An icon button of a screen's top bar, drawn in the given button style; the kind tells which
 * bar entry it is.
 */
public final class FilledRect extends Button {
    public final Object owner;
    public final int kind;

    public FilledRect(Object owner, InputRenderer style, int kind) {
        super(style, null, null, null);
        this.owner = owner;
        this.kind = kind;
    }
}
