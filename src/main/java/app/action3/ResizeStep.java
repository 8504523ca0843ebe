/*
 * Sets a new width and height on the page sequence, the movie and the movie's preview timeline.
 * With keepAspect set, every sprite of the movie is first scaled by the ratio of new to old size.
 * Each part is skipped when it is null, so a session with only pages or only a movie is still
 * resized.
 */
package app.action3;

import app.editor5.EditorSession;
import app.editor6.TimelineEditor;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.frames.Timeline;
import app.math.MathUtil;
import balloon.PageSequence;

public final class ResizeStep extends Action {
    public final int width;
    public final int height;
    public final boolean keepAspect;

    public ResizeStep(int i, int i2, boolean z) {
        super("Resize[i18n]: Resize");
        this.width = i;
        this.height = i2;
        this.keepAspect = z;
    }

    @Override
    public final void apply(EditorSession editorSession, TimelineEditor timelineEditor) {
        boolean z = this.keepAspect;
        int i2 = this.height;
        int i = this.width;
        if (z) {
            // scale every sprite by the ratio of the new size to the old one
            float width = ((float) i) / ((float) editorSession.getWidth());
            float height = ((float) i2) / ((float) editorSession.getHeight());
            Movie movie = editorSession.view;
            if (movie != null) {
                for (int i3 = 0; i3 < movie.frames.size; i3++) {
                    SpriteFrame sprite = movie.getFrame(i3);
                    sprite.srcX = (short) MathUtil.round(((float) sprite.srcX) * width);
                    sprite.srcWidth = (short) MathUtil.round(((float) sprite.srcWidth) * width);
                    sprite.srcY = (short) MathUtil.round(((float) sprite.srcY) * height);
                    sprite.srcHeight = (short) MathUtil.round(((float) sprite.srcHeight) * height);
                }
                // Refreshed once after all sprites are scaled, not once per sprite.
                movie.layerMetadata.timeline.refreshView();
            }
        }
        PageSequence pageSequence = editorSession.overlay;
        if (pageSequence != null) {
            pageSequence.pageWidth = i;
            // pageCount receives the height.
            pageSequence.pageCount = i2;
        }
        Movie movie2 = editorSession.view;
        if (movie2 != null) {
            movie2.width = i;
            Timeline timeline = movie2.preview;
            if (timeline != null) {
                timeline.width = i;
            }
            movie2.height = i2;
            if (timeline != null) {
                timeline.height = i2;
            }
        }
        if (timelineEditor != null) {
            // Only a step applied with an editor calls showBusy.
            Action.showBusy();
        }
    }
}
