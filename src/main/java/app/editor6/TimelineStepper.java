/*
 * Each invoke moves the document position by the view's stepSize, alternating forward and back,
 * wrapped against the frame count (at least 1). Nothing happens while the view is null.
 */
package app.editor6;

import app.editor5.ImageEditor;
import app.frames.Movie;
import app.math.MathUtil;

public final class TimelineStepper implements Callback
{
    public final TimelineToolbar owner;
    public long lastTime;
    public boolean forward;

    public TimelineStepper(TimelineToolbar owner)
    {
        this.owner = owner;
        this.lastTime = Long.MIN_VALUE;
        this.forward = true;
    }

    @Override
    public final void invoke()
    {
        TimelineToolbar owner = this.owner;
        Movie v = owner.document.getDocument().view;
        if (v != null)
        {
            ImageEditor document = owner.document;
            long time = document.position;
            long n = v.layerMetadata.stepSize;
            // A position changed since the last call resets the direction to forward, and lastTime
            // starts at Long.MIN_VALUE so the first step goes forward. With position 3 and step 1,
            // modLong receives 4, then 3 on the next call.
            if (this.lastTime != time) {
                this.forward = true;
            }
            int frameCount = v.getFrameCount();
            document.position = MathUtil.modLong(time + (this.forward ? n : -n), 1 >= frameCount ? 1 : frameCount);
            this.lastTime = owner.document.position;
            this.forward = !this.forward;
        }
    }
}
