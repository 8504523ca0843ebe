/*
 * Gives one frame a marker colour through its layer's style list, or removes the frame's style
 * when the tag is null, then reports the frame to the timeline editor.
 */
package app.action3;

import app.collect.ObjectList;
import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.FrameStyle;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.MarkerColor;
import app.frames.Movie;
import app.frames.SpriteFrame;

public class SetFrameTagAction extends FrameAction {
    /**
     * Null means remove; any other value becomes the style's colour.
     */
    public final MarkerColor tag;

    public SetFrameTagAction(Movie movie, SpriteFrame frame, MarkerColor tag) {
        super("Frame[i18n]: Frame", movie, new SpriteFrame[] {frame});
        this.tag = tag;
    }

    @Override
    public final void apply(EditorSession sa, TimelineEditor editor) {
        Movie movie = sa.view;
        LayerManager meta = movie.layerMetadata;
        SpriteFrame frame = movie.getFrame(frameIds[0]);
        Layer layer = meta.findLayer(frame);
        if (tag != null) {
            FrameStyle style = layer.findStyle(frame);
            if (style != null) {
                style.color = tag;
            } else {
                // With no style yet, a new one is filled from the frame, given the tag and
                // appended to the layer's list.
                ObjectList styles = layer.styles;
                FrameStyle newStyle = new FrameStyle();
                newStyle.copyFrom(frame);
                newStyle.color = tag;
                styles.add(newStyle);
            }
        } else {
            // Removing discards the whole style, not only its colour.
            FrameStyle style = layer.findStyle(frame);
            if (style != null) {
                layer.styles.remove(style, false);
            }
        }
        if (editor != null) {
            editor.addEffect(frame);
        }
    }
}
