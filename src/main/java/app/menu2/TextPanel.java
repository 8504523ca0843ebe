/*
 * A Button subclass that is constructed like its parent but throws on attachTo; GroupPanel aligns
 * instances of it by the overlay's alignment.
 */
package app.menu2;

import widget.EventSink;
import app.advice.InputRenderer;
import app.editor.BaseNode;
import app.menu2.Visitor;
import app.pixel.Canvas;
import app.ui8.Button;
import app.error2.ArenaException;

public final class TextPanel extends Button {
    
    
    public TextPanel(
                     final InputRenderer view, final CharSequence suffix, final Canvas bindings, final BaseNode owner )
    {
        super(view,suffix,bindings,owner);
    }

    @Override public final void attachTo(final EventSink visitor) {
        throw new ArenaException("Should not be called.", 0);
    }
    
}
