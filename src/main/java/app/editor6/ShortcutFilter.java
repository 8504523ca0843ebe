/*
 * A toolbar button controller that sets its own enabled state each frame and fires its callback on
 * one key. kind26 selects the behaviour. Kind 0 listens for key ordinal 88 and other kinds listen
 * for 87. Both kinds use the same enable rule. The owner toolbar's document must be set before a
 * key is handled.
 */
package app.editor6;

import app.awards.ScreenController;
import app.shortcuts.KeyCode;
import app.ui3.MultiListener;
import app.graphics.Clock;
import app.ui12.LayoutCells;
import app.ui.state.ButtonState;
import app.editor5.ImageEditor;

public final class ShortcutFilter extends ScreenController {
    public final int kind26;
    public final TimelineToolbar owner;
    public final PlaybackController source;
    public final LayoutCells context;

    public ShortcutFilter(TimelineToolbar arg1, StyledPanel arg2, PlaybackController arg3, LayoutCells arg4, int arg5) {
        this.kind26 = arg5;
        this.owner = arg1;
        this.source = arg3;
        this.context = arg4;
        super(arg2);
    }

    @Override
    public void update(Clock tag) {
        switch(this.kind26) {
            case 0: {
                // The button is disabled while the controller's first entry is the layout's cell0
                // and enabled otherwise. setState runs before super.update, so the base update
                // sees the new state.
                this.setState(this.source.getFirstEntry() == this.context.cell0 ? ButtonState.DISABLED : ButtonState.ENABLED);
                super.update(tag);
                return;
            }
            default: {
                this.setState(this.source.getFirstEntry() == this.context.cell0 ? ButtonState.DISABLED : ButtonState.ENABLED);
                super.update(tag);
                return;
            }
        }
    }

    @Override
    public boolean dispatchEvent(MultiListener st, KeyCode h, boolean event) {
        if(this.kind26 == 0) {
            ImageEditor editor =  this.owner.document;

            // With no document loaded, the key is not consumed and the event goes on to other
            // handlers.
            if(editor == null) return false;

            // Kind 0 reacts to key ordinal 88 and other kinds to 87; ordinals shift if KeyCode
            // constants are reordered.
            if(h.ordinal() == 88) {
                // The callback fires only when event is false. A matching key still returns true
                // either way, so both values of event are consumed.
                if(!event) {
                    ((Callback)this.callback).invoke();
                }

                return true;
            }

        }
        else {
            ImageEditor editor =  this.owner.document;
            if(editor == null) return false;

            if(h.ordinal() == 87) {
                if(!event) {
                    ((Callback)this.callback).invoke();
                }

                return true;
            }
        }

        return false;
    }
}
