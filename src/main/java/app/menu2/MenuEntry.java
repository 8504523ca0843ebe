package app.menu2;

import widget.EventSink;
import app.advice.InputRenderer;
import app.editor.BaseNode;
import app.error2.ArenaException;
import app.menu2.RenderContext;
import app.pixel.Canvas;
import app.ui8.Button;

/**
 * Represents a menu entry, which is a specialized version of a Button.
 */
public final class MenuEntry extends Button {

    /**
     * Overrides the render method to prevent rendering of menu entries.
     * This method throws an ArenaException indicating that it should not be called.
     *
     * @param context The render context (not used).
     */
    @Override
    public final void attachTo(EventSink context) {
        // Menu entries are drawn through their parent list, never by themselves.
        throw new ArenaException("Should not be called.", 0);
    }

    /**
     * Constructs a MenuEntry object with the given renderer, text, icon and node.
     *
     * @param graphics  The renderer responsible for rendering the button.
     * @param text      The text label of the button.
     * @param icon      The icon for the button.
     * @param container The node passed on to the button.
     */
    public MenuEntry(InputRenderer graphics, CharSequence text, Canvas icon, BaseNode container) {
        super(graphics, text, icon, container);
    }
}
