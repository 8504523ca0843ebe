/*
 * Changes the flag bits of the stored frames. Where the layer holds a style for a frame, it copies
 * the frame into that style and refreshes the layer's styles. It then reports the frames to the
 * timeline editor.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.FrameStyle;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;

public final class SetFrameFlagsAction extends FrameAction {
    public final int setMask, setValue;

    public SetFrameFlagsAction(Movie movie, int setMask, int setValue, SpriteFrame... frames) {
        super("Frame[i18n]: Frame", movie, frames);
        this.setMask = setMask;
        this.setValue = setValue;
    }

    @Override
    public final void apply(EditorSession sa, TimelineEditor editor) {
        Movie movie = sa.view;
        LayerManager meta = movie.layerMetadata;
        SpriteFrame[] frames = new SpriteFrame[frameIds.length];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = movie.getFrame(frameIds[i]);
            int flags = frames[i].flags;
            // Clears the bits set in setValue, then sets those in setMask: flags 0110 with
            // setValue 0010 and setMask 1000 give 1100.
            flags = (flags & ~setValue) | setMask;
            Layer layer = meta.findLayer(frames[i]);
            FrameStyle style = layer.findStyle(frames[i]);
            // Written before the style copy, so copyFrom sees the new flags; the byte cast keeps
            // only the low eight bits.
            frames[i].flags = (byte) flags;
            if (style != null) {
                style.copyFrom(frames[i]);
                layer.updateStyles();
            }
        }
        if (editor != null) {
            editor.addEffects(frames);
        }
    }
}
