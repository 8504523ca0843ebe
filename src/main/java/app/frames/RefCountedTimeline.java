/*
 * Counts users of a timeline owned by a Movie: run adds one, pause drops one, and the last pause
 * pauses the owner's preview graphic and clears it.
 */
package app.frames;

import app.scale.ScaleConfig;

public final class RefCountedTimeline extends TileLayer
{
    public final Movie owner;
    public int refCount = 1;

    public RefCountedTimeline(Movie owner, ScaleConfig config, int width, int height, int frameDuration, int baseTime, int baseOffset, int capacity) {
        super(config, width, height, frameDuration, baseTime, baseOffset, capacity);
        this.owner = owner;
    }

    @Override
    public final void run() {
        ++this.refCount;
    }

    @Override
    public final void pause() {
        // The count starts at 1, so a single pause with no run reaches zero.
        if (--this.refCount == 0) {
            Movie owner = this.owner;
            ((ScaleConfig) owner.preview.graphic).pause();
            owner.preview = null;
        }
    }
}
