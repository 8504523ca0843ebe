/*
 * Runs one of four frame commands when its toggle turns off, chosen by kind, and hands each
 * command to the toolbar's editor through pushCommand. Kind 0 resets the size of all items. Kinds
 * 1, 2 and any other build a ShapeArrangeAction on the hit layer and all items; they differ only
 * in the first argument, which is 2, 0 or 3.
 */
package app.editor6;

import app.action3.ResetSizeAction;
import app.action3.ShapeArrangeAction;
import app.editor5.ImageEditor;
import app.frames.Layer;
import app.frames.SpriteFrame;
import app.ui8.StateListenerAdapter;

public final class FrameMenuAction extends StateListenerAdapter {
    public final int kind;
    public final TransformToolbar owner;

    @Override
    public final void onToggleOff() {
        TransformToolbar toolbar = this.owner;
        switch(this.kind) {
        case 0: {
        	ImageEditor editor = toolbar.document;
        	SpriteFrame[] frames = editor.getAllItems();
        	ResetSizeAction resetSize = new ResetSizeAction("Frame[i18n]: Frame", editor.getDocument().view, frames);
            editor.pushCommand(resetSize);
            break;
        }
        case 1: {
        	// findHitItem supplies the layer that the arrangement applies to; case 2 and the
        	// default case repeat this step with another first argument.
        	Layer layer = toolbar.document.findHitItem();
        	ShapeArrangeAction arrange = new ShapeArrangeAction(2, layer, toolbar.document.getAllItems());
            toolbar.document.pushCommand(arrange);
            break;
        }
        case 2: {
        	Layer layer = toolbar.document.findHitItem();
        	ShapeArrangeAction arrange = new ShapeArrangeAction(0, layer, toolbar.document.getAllItems());
            toolbar.document.pushCommand(arrange);
            break;
        }
        default: {
        	Layer layer = toolbar.document.findHitItem();
        	ShapeArrangeAction arrange = new ShapeArrangeAction(3, layer, toolbar.document.getAllItems());
            toolbar.document.pushCommand(arrange);
        }
        }

    }

    public FrameMenuAction(TransformToolbar owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
