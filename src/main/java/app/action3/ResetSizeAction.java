/*
 * Restores each stored frame's source size to its destination size, keeps its source position,
 * then reports every frame to the timeline editor.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;

public final class ResetSizeAction extends FrameAction {

    public ResetSizeAction(String name, Movie movie, SpriteFrame[] frames) {
        super(name, movie, frames);
    }

    @Override
    public final void apply(EditorSession sa, TimelineEditor editor) {
        Movie movie = sa.view;
        LayerManager meta = movie.layerMetadata;
        SpriteFrame[] frames = new SpriteFrame[frameIds.length];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = movie.getFrame(frameIds[i]);
            SpriteFrame f = frames[i];
            // Frames whose sizes already match are skipped but still go to the editor; a frame
            // with a 48x32 source and a 64x32 destination gets setBounds with width 64.
            if (f.srcWidth != f.dstWidth ||
                f.srcHeight != f.dstHeight
            ) {
                Layer layer = meta.findLayer(frames[i]);
                f = frames[i];
                layer.setBounds(f, f.srcX, f.srcY, f.dstWidth, f.dstHeight);
            }
        }
        if (editor != null) {
            editor.addEffects(frames);
        }
    }
}
