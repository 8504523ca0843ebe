/*
 * Sets the position and size of the stored frames, where any of the four values may be the
 * Integer.MIN_VALUE sentinel that keeps each frame's own value. create starts all four at the
 * sentinel and pushes the action, scaleBy records the values it is given and applies them at once,
 * and apply replays the recorded values.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.editor6.TimelineEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;

public final class ScaleAction extends FrameAction {
    // Integer.MIN_VALUE keeps the frame's current value
    public int scaleX, scaleY, scaleW, scaleH;

    public static ScaleAction create(ImageEditor editor, SpriteFrame... frames) {
        Movie movie = editor.getDocument().view;
        final ScaleAction action = new ScaleAction("Scale[i18n]: Scale", movie, frames);
        action.scaleX = Integer.MIN_VALUE;
        action.scaleY = Integer.MIN_VALUE;
        action.scaleW = Integer.MIN_VALUE;
        action.scaleH = Integer.MIN_VALUE;
        editor.pushCommand(action);
        return action;
    }

    @Override
    public final void apply(EditorSession sa, TimelineEditor editor) {
        SpriteFrame[] frames = applyScale(sa, scaleX, scaleY, scaleW, scaleH);
        if (editor != null) {
            editor.addEffects(frames);
        }
    }

    public ScaleAction(String name, Movie movie, SpriteFrame[] frames) {
        super(name, movie, frames);
    }

    public final void scaleBy(EditorSession sa, int sx, int sy, int sw, int sh) {
        // A sentinel argument leaves the recorded value as it was, so a call that changes only
        // width keeps an earlier x.
        scaleX = (sx != Integer.MIN_VALUE) ? sx : scaleX;
        scaleY = (sy != Integer.MIN_VALUE) ? sy : scaleY;
        scaleW = (sw != Integer.MIN_VALUE) ? sw : scaleW;
        scaleH = (sh != Integer.MIN_VALUE) ? sh : scaleH;
        // Applies the raw arguments rather than the recorded fields, so sentinel arguments take
        // each frame's current values here.
        applyScale(sa, sx, sy, sw, sh);
    }

    public final SpriteFrame[] applyScale(
        EditorSession sa,
        int sx, int sy,
        int sw, int sh
    ) {
        Movie movie = sa.view;
        LayerManager meta = movie.layerMetadata;
        SpriteFrame[] frames = new SpriteFrame[frameIds.length];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = movie.getFrame(frameIds[i]);
            Layer layer = meta.findLayer(frames[i]);
            SpriteFrame f = frames[i];
            // Values are resolved per frame: with sx 10 and sw at the sentinel, every frame moves
            // to x 10 but keeps its own srcWidth.
            int x = sx != Integer.MIN_VALUE ? sx : (int) f.srcX;
            int y = sy != Integer.MIN_VALUE ? sy : (int) f.srcY;
            int w = sw != Integer.MIN_VALUE ? sw : f.srcWidth;
            int h = sh != Integer.MIN_VALUE ? sh : f.srcHeight;
            layer.setBounds(f, x, y, w, h);
        }
        return frames;
    }
}
