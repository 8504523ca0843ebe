package widget3;

import app.editor3.MultiHandler;

/**
 * The empty layer: shown in place of a screen that is not loaded, it has no content of its own.
 * TYPE is the key its resources are cached under.
 */
public final class NullLayer {
    public static final MultiHandler TYPE = new MultiHandler(11);
}
