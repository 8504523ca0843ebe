/*
 * Draws and drives a horizontal scroll strip for the FrameToolbar's view. The widget's width
 * stands for the view's clamped time span, and a filled thumb marks the part currently shown.
 * render and handleTouch compute the same thumb geometry from view.timeOffset,
 * view.toPixels(width) and view.clampedTime(width). Dragging writes a new view.timeOffset.
 * dragStart, dragging, hovered and activeTouch carry the drag and cursor state between events
 * until detach resets them.
 */
package app.editor6;

import app.android.AnimatedCursor;
import app.android.MouseHandler;
import app.color.ColorUtils;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.graphics.Batch;
import app.input.MouseDevice;
import app.input.PointerTracker;
import app.skin.AbstractStyleParser;
import app.ui6.GameSceneBase;

public final class ClipTouchHandler extends GameSceneBase
{
    public final FrameToolbar host;
    /**
     * Holds the x of the last processed pointer event during a drag, and -1 when idle.
     */
    public int dragStart = -1;
    public boolean dragging = false;
    public boolean hovered = false;
    /**
     * Cursor pushed on the mouse device while dragging, kept so it can be popped on detach.
     */
    public AnimatedCursor activeTouch = null;

    public ClipTouchHandler(FrameToolbar toolbar)
    {
        host = toolbar;
    }

    @Override
    public final int measurePreferredWidth(int i)
    {
        return 0;
    }

    @Override
    public final int getMarginLeft()
    {
        return 28;
    }

    /**
     * Clears drag and hover state and pops the drag cursor when a mouse device is available;
     * activeTouch is cleared either way.
     */
    @Override
    public final void detach()
    {
        dragStart = -1;
        dragging = false;
        hovered = false;
        if (activeTouch != null)
        {
            MouseDevice mousedevice = AbstractFontRenderer.getConfig();
            if (mousedevice != null)
                ((MouseHandler) (mousedevice)).popCursor(activeTouch);
            activeTouch = null;
        }
    }

    @Override
    public final int measurePreferredHeight(int i)
    {
        return 28;
    }

    @Override
    public final int getMaxWidth()
    {
        return 0;
    }

    @Override
    public final void render(Batch batch)
    {
        int width = this.width;
        int height = this.height;
        FrameToolbar frametoolbar = host;
        int offset = (int) frametoolbar.view.timeOffset;
        int pixels = frametoolbar.view.toPixels(width);
        int time = frametoolbar.view.clampedTime(width);
        if (time == 0)
            time = 1;
        // Scales the offset and the visible span from time units to widget pixels. With width 200,
        // time 400, offset 50 and pixels 100, the thumb starts at x 25 and is 50 wide, so right
        // becomes 75.
        int left = offset * width / time;
        int fill = pixels * width / time;
        int background = -15393490;
        int accent;
        // A drag blends the background a further 20% on top of any hover blend and replaces the
        // accent with a fixed color.
        if (hovered)
        {
            background = ColorUtils.interpolate(0.2F, -15393490, -3407617);
            accent = ColorUtils.interpolate(0.3F, -3407617, -1);
        } else
        {
            accent = -3407617;
        }
        if (dragging)
        {
            background = ColorUtils.interpolate(0.2F, background, -3407617);
            accent = -22282;
        }
        batch.fillRect(left, 0.0F, fill, height - 1, background);
        batch.fillRect(left, 0.0F, fill, 3.0F, accent);
        int right = fill + left;
        int colEnd = 20;
        // grip triangles at both ends of the visible range
        batch.pushFillAntialias(true);
        batch.fillTriangle(left, 0.0F, left + colEnd, 0.0F, left, height - 1, accent);
        batch.fillTriangle(right - colEnd, 0.0F, right, 0.0F, right, height - 1, accent);
        batch.popFillAntialias();
    }

    public final boolean handleTouch(boolean down, int mx, int my, PointerTracker tracker)
    {
        AnimatedCursor animatedcursor;
        // While the tracker is active, the strip only clears the view's selection and consumes the
        // event, leaving any drag state as it was.
        if (tracker.isActive())
        {
            host.view.clearSelection();
            return true;
        }
        int width = this.width;
        int height = this.height;
        FrameToolbar frametoolbar = host;
        int timeOffset = (int) frametoolbar.view.timeOffset;
        int pixels = frametoolbar.view.toPixels(width);
        int time = frametoolbar.view.clampedTime(width);
        if (time == 0)
            time = 1;
        int grip1 = timeOffset * width / time;
        int grip2 = grip1 + width * pixels / time;
        if (dragging)
        {
            if (down)
            {
                // Scales the pointer movement since the previous event by time/pixels, passes it
                // through view.toPixels and adds it to the offset read at the top of the call;
                // Math.max stops the offset at 0. Moving dragStart to mx makes each event apply
                // only its own delta.
                frametoolbar.view.timeOffset = Math.max(0L, frametoolbar.view.toPixels((mx - dragStart) * time / pixels) + timeOffset);
                dragStart = mx;
            } else
            {
                detach();
            }
            hovered = true;
            return true;
        }
        // An active drag never reaches this test, so it keeps tracking outside the strip; a
        // pointer that is not dragging leaves hover here and the event is not consumed.
        if (!containsPoint(mx, my))
        {
            detach();
            return false;
        }
        dragStart = mx;
        // A press anywhere inside the strip starts a drag, not only a press on the thumb, while
        // hovered is true only over the thumb's x range.
        dragging = down;
        hovered = mx >= grip1 && mx < grip2 && my >= 0 && my < height;
        if (down)
            animatedcursor = ((AbstractStyleParser) Diagnostics.currentGame).getPressedView();
        else
            animatedcursor = null;
        // The old cursor is popped before the new one is applied, and only when a mouse device
        // exists; without one, activeTouch keeps its previous value.
        if (animatedcursor != activeTouch)
        {
            MouseDevice mousedevice = AbstractFontRenderer.getConfig();
            if (mousedevice != null)
            {
                if (activeTouch != null)
                    ((MouseHandler) (mousedevice)).popCursor(activeTouch);
                activeTouch = animatedcursor;
                if (animatedcursor != null)
                    ((MouseHandler) (mousedevice)).applyCursor(animatedcursor);
            }
        }
        return true;
    }

    @Override
    public final boolean dispatchMotion(int i, boolean flag, float dx, int mx, int my, PointerTracker tracker)
    {
        return handleTouch(flag, mx, my, tracker);
    }

    @Override
    public final boolean dispatchHover(boolean flag, boolean flag1, int mx, int my, PointerTracker tracker)
    {
        return handleTouch(flag, mx, my, tracker);
    }
}
