package app.task;

import app.editor.AbstractFontRenderer;

/**
 * What a document load started by the editor reports back to: handler continues once the document
 * is loaded, and owner is the busy label that is closed then. An error met on the way is shown to
 * the user through {@link #report}.
 */
public final class BackendHandle {
    /** Continues the editor's action once the document is loaded. */
    public final Object handler;
    /** The busy label shown while the document loads. */
    public final Object owner;

    public BackendHandle(Object handler, Object owner) {
        this.handler = handler;
        this.owner = owner;
    }

    /**
     * Shows the error to the user; without an error there is nothing to show.
     */
    public static void report(Exception error) {
        if (error != null) {
            AbstractFontRenderer.report(error);
        }
    }
}
