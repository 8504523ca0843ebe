/*
 * Keeps a transform toolbar button enabled only under its mode's condition, rechecking the
 * toolbar's document on every update. Mode 0 is a size check over all document items. Mode 1 is a
 * spread check over the source positions in the selection. The other modes combine an item count
 * with allItemsMatch.
 */
package app.editor6;

import app.advice.InputRenderer;
import app.collect.ObjectList;
import app.editor5.ImageEditor;
import app.frames.SpriteFrame;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.Button;

public final class LayerStateItem extends Button {
    // 0=some selected frame is resized, 1=frames differ in both source x and y,
    // 2=three or more selected and not all matching, other=two or more selected and not all matching
    public final int mode;
    public final TransformToolbar owner;

    public LayerStateItem(TransformToolbar owner, InputRenderer renderer, String label, int mode) {
        super(renderer, label, null, null);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void update(Clock time) {
        // Modes 0 and 1 share this index for their scanning loops, and it starts at 0 on each
        // update.
        int index = 0;

        switch(this.mode) {
        case 0:
            // The button starts disabled and switches to enabled on the first item whose source
            // and destination sizes differ, which also stops the scan. If there are no items, it
            // stays disabled.
            this.setState(ButtonState.DISABLED);

            while(index < this.owner.document.getItemCount()) {
                SpriteFrame frame = this.owner.document.getItem(index);
                if (frame.srcWidth != frame.dstWidth || frame.srcHeight != frame.dstHeight) {
                    this.setState(ButtonState.ENABLED);
                    break;
                }

                ++index;
            }
            break;
        case 1: {
            ImageEditor editor = this.owner.document;
            // min starts at the largest int and max at the smallest, so the first frame sets both.
            // An empty selection leaves min above max, so the button ends disabled.
            int minX = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;
            int minY = Integer.MAX_VALUE;

            while(true) {
                ObjectList items = editor.selection.list;
                if (index >= items.size) {
                    break;
                }

                SpriteFrame frame = (SpriteFrame) items.get(index);
                short srcX = frame.srcX;
                if (minX > srcX) {
                    minX = srcX;
                }

                short srcY = frame.srcY;
                if (minY > srcY) {
                    minY = srcY;
                }

                if (maxX < srcX) {
                    maxX = srcX;
                }

                if (maxY < srcY) {
                    maxY = srcY;
                }

                ++index;
            }

            // Both spreads must be nonzero. Frames at source (0,0) and (10,0) give minY equal to
            // maxY, so the button stays disabled; frames at (0,0) and (10,5) enable it.
            if (minX < maxX && minY < maxY) {
                this.setState(ButtonState.ENABLED);
            } else {
                this.setState(ButtonState.DISABLED);
            }
            break;
        }
        case 2:
            // With 3 items that all match, allItemsMatch is true, so the button stays disabled.
            // The default case below uses the same test with a threshold of 2.
            if (this.owner.document.getItemCount() >= 3 && !this.owner.document.allItemsMatch()) {
                this.setState(ButtonState.ENABLED);
            } else {
                this.setState(ButtonState.DISABLED);
            }
            break;
        default:
            if (this.owner.document.getItemCount() >= 2 && !this.owner.document.allItemsMatch()) {
                this.setState(ButtonState.ENABLED);
            } else {
                this.setState(ButtonState.DISABLED);
            }
        }

    }
}
