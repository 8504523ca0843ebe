/*
 * Turns touch pointer events and mouse events into gesture state that callers poll. That state
 * covers long press, drag detection per pointer, a two-pointer gesture with scale and a
 * swipe-or-scroll class, and multi-click counts. onPointer serves touch and runs update with hover
 * false. onMove and onButtonState serve the mouse: they copy the cursor into both positions and
 * run update with hover true. Every event runs all of update, so the one-shot flags clicked,
 * secondaryClicked and idle hold only until the next event. The three AxisHandle fields read this
 * object's points live.
 */
package app.input;

import app.config.ConfigReport;
import app.geometry2.Point;
import app.math.MathUtil;
import app.math.Vector2;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;

public final class PointerTracker implements PointerListener, GestureListener {
    public boolean primaryDown = false;
    public boolean secondaryDown = false;
    /**
     * Set only by the middle mouse button; update treats it like a held primary for drag tracking.
     */
    public boolean wasDown = false;
    public final Point primaryPos = Point.of(0, 0);
    public final Point secondaryPos = Point.of(0, 0);
    public final AxisHandle axis0 = new AxisHandle(0, this);
    /**
     * Held pointers among primary and secondary, 0 to 2, recomputed on each update.
     */
    public int pointerCount = 0;
    public boolean primaryTracking = false;
    public boolean secondaryTracking = false;
    public boolean longPress = false;
    /**
     * Long.MAX_VALUE marks not held; otherwise it is the clock value of the update that first saw
     * the press.
     */
    public long primaryDownTime = Long.MAX_VALUE;
    public long secondaryDownTime = Long.MAX_VALUE;
    /**
     * Anchor where primary drag tracking began, exposed by axis1.
     */
    public final Point pinchStart = Point.of(0, 0);
    public final AxisHandle axis1 = new AxisHandle(1, this);
    /**
     * Anchor where secondary drag tracking began, exposed by axis2.
     */
    public final Point pinchEnd = Point.of(0, 0);
    public final AxisHandle axis2 = new AxisHandle(2, this);
    public boolean primaryMoved = false;
    public boolean secondaryMoved = false;
    /**
     * True from the update that first sees both pointers held until the update that sees both
     * released; releasing just one keeps it set.
     */
    public boolean rotating = false;
    /**
     * Primary and secondary positions when the two-pointer gesture began; scale and the movement
     * angle are measured from them.
     */
    public final Point rotateStart = Point.of(0, 0);
    public final Point rotateEnd = Point.of(0, 0);
    /**
     * Primary displacement from rotateStart, written only once both pointers have moved at least
     * 20 pixels.
     */
    public final Vector2 delta = new Vector2();
    public float scale = 1.0F;
    public boolean scrollLocked = false;
    public boolean swiped = false;
    /**
     * True only on the update that ends a two-pointer gesture; the next touch update clears it.
     */
    public boolean idle = false;
    public int tapCount = 0;
    public long lastTapTime = Long.MIN_VALUE;
    public boolean wasPrimary = false;
    public int clickCount = 0;
    public boolean clicked = false;
    public long lastClickTime = Long.MIN_VALUE;
    public int lastClickX = Integer.MIN_VALUE;
    public int lastClickY = Integer.MIN_VALUE;
    public boolean wasSecondary = false;
    public int secondaryClickCount = 0;
    public boolean secondaryClicked = false;
    public long lastSecondaryTime = Long.MIN_VALUE;
    public int lastSecondaryX = Integer.MIN_VALUE;
    public int lastSecondaryY = Integer.MIN_VALUE;

    @Override
    public final void onPointer(int index, boolean down, float pressure, int x, int y) {
        // Index 0 drives the primary pointer and 1 the secondary. Any other index changes no
        // pointer state but still runs update with its coordinates.
        if (index != 0) {
            if (index == 1) {
                this.secondaryDown = down;
                this.secondaryPos.x = x;
                this.secondaryPos.y = y;
            }
        } else {
            this.primaryDown = down;
            this.primaryPos.x = x;
            this.primaryPos.y = y;
        }

        this.update(x, y, false);
    }

    /**
     * Returns the stored count only on the update where that button was released. On any other
     * update it returns 0.
     */
    public final int getClickCount(boolean secondary) {
        if (secondary) {
            if (this.secondaryClicked) {
                return this.secondaryClickCount;
            }
        } else if (this.clicked) {
            return this.clickCount;
        }
        return 0;
    }

    /** Whether the primary (or, with {@code secondary}, the secondary) button was clicked. */
    public final boolean isClick(boolean secondary) {
        return secondary ? this.secondaryClicked : this.clicked;
    }

    @Override
    public final void reset() {
        // Restores every press, gesture and click flag to its starting sentinel. Positions, anchor
        // points, delta and pointerCount keep their values.
        this.primaryDown = false;
        this.secondaryDown = false;
        this.wasDown = false;
        this.primaryTracking = false;
        this.secondaryTracking = false;
        this.longPress = false;
        this.primaryDownTime = Long.MAX_VALUE;
        this.secondaryDownTime = Long.MAX_VALUE;
        this.primaryMoved = false;
        this.secondaryMoved = false;
        this.rotating = false;
        this.scale = 1.0F;
        this.scrollLocked = false;
        this.swiped = false;
        this.idle = false;
        this.tapCount = 0;
        this.lastTapTime = Long.MIN_VALUE;
        this.wasPrimary = false;
        this.clickCount = 0;
        this.clicked = false;
        this.lastClickTime = Long.MIN_VALUE;
        this.lastClickX = Integer.MIN_VALUE;
        this.lastClickY = Integer.MIN_VALUE;
        this.wasSecondary = false;
        this.secondaryClickCount = 0;
        this.secondaryClicked = false;
        this.lastSecondaryTime = Long.MIN_VALUE;
        this.lastSecondaryX = Integer.MIN_VALUE;
        this.lastSecondaryY = Integer.MIN_VALUE;
    }

    /**
     * Stages run in a fixed order: clock and pointer count, long press, drag tracking per pointer,
     * the two-pointer gesture, then click counting. Each stage reads the button flags the caller
     * set just before the call.
     */
    public final void update(int x, int y, boolean hover) {
        long now = ConfigReport.getApp().getTime();
        boolean primary = this.primaryDown;
        boolean secondary = this.secondaryDown;
        this.pointerCount = (primary ? 1 : 0) + (secondary ? 1 : 0);

        // A long press is at least 500 on the clock since the press. After release it is judged
        // once more from the held time, then the start resets. Pressed at 1000 and released at
        // 1600, the release update reports true and the next reports false.
        if (primary) {
            if (this.primaryDownTime == Long.MAX_VALUE)
                this.primaryDownTime = now;
            this.longPress = now - this.primaryDownTime >= 500L;
        } else if (this.primaryDownTime != Long.MAX_VALUE) {
            this.longPress = now - this.primaryDownTime >= 500L;
            this.primaryDownTime = Long.MAX_VALUE;
        } else {
            this.longPress = false;
        }

        // The secondary press time follows the same sentinel rule, without a long-press flag.
        if (secondary) {
            if (this.secondaryDownTime == Long.MAX_VALUE)
                this.secondaryDownTime = now;
        } else if (this.secondaryDownTime != Long.MAX_VALUE) {
            this.secondaryDownTime = Long.MAX_VALUE;
        }

        // A drag counts once the primary is 20 pixels from its anchor (squared 400). Anchor
        // (100,100) and primary at (112,116) give 144+256=400, so it has moved. A held middle
        // button with primary up also counts as moved and keeps tracking alive.
        if (this.primaryTracking) {
            if (primary) {
                if ((int) this.pinchStart.distanceSquared(this.primaryPos.x, this.primaryPos.y) >= 400L) {
                    this.primaryMoved = true;
                }
            } else if (this.wasDown) {
                this.primaryMoved = true;
            } else {
                this.primaryTracking = false;
                this.primaryMoved = false;
            }
        } else if (primary || this.wasDown) {
            // Tracking starts at the coordinates passed to this update; for mouse events these are
            // the cursor.
            this.primaryTracking = true;
            this.pinchStart.x = x;
            this.pinchStart.y = y;
            this.primaryMoved = false;
        }

        // Secondary drag uses the same 20-pixel rule, but measures from the coordinates passed to
        // this update, not from secondaryPos. Releasing the secondary ends its tracking at once.
        if (this.secondaryTracking) {
            if (this.secondaryDown) {
                if ((int) this.pinchEnd.distanceSquared(x, y) >= 400L) {
                    this.secondaryMoved = true;
                }
            } else {
                this.secondaryTracking = false;
                this.secondaryMoved = false;
            }
        } else if (this.secondaryDown) {
            this.secondaryTracking = true;
            this.pinchEnd.x = x;
            this.pinchEnd.y = y;
            this.secondaryMoved = false;
        }

        // A mouse cannot form a two-pointer gesture, so every hover update clears it.
        if (hover) {
            // Reset the two-pointer gesture state.
            this.rotating = false;
            this.scale = 1.0F;
            this.scrollLocked = false;
            this.swiped = false;
            this.idle = false;
            this.tapCount = 0;
            this.lastTapTime = Long.MIN_VALUE;
        } else {
            // Only the release branch below sets idle, so it stays true for a single update.
            this.idle = false;
            if (this.rotating) {
                boolean primaryNow = this.primaryDown;
                if (primaryNow && this.secondaryDown) {
                    // Both lengths are truncated to whole pixels, and the at-least-1 guard avoids
                    // division by zero. Pointers 100 apart at the start and 150 apart now give
                    // scale 1.5.
                    float len1 = (int) MathUtil.sqrt(this.rotateStart.distanceSquared(this.rotateEnd.x, this.rotateEnd.y));
                    float len2 = (int) MathUtil.sqrt(this.primaryPos.distanceSquared(this.secondaryPos.x, this.secondaryPos.y));
                    if (len1 >= 1.0F && len2 >= 1.0F) {
                        this.scale = len2 / len1;
                    }

                    // The gesture is classified only after both pointers have moved at least 20
                    // pixels from their start points, that is, when the smaller squared move
                    // reaches 400.
                    int startGap = (int) this.rotateStart.distanceSquared(this.primaryPos.x, this.primaryPos.y);
                    int endGap = (int) this.rotateEnd.distanceSquared(this.secondaryPos.x, this.secondaryPos.y);
                    if ((startGap > endGap ? endGap : startGap) >= 400) {
                        float startX = this.primaryPos.x - this.rotateStart.x;
                        float startY = this.primaryPos.y - this.rotateStart.y;
                        this.delta.x = startX;
                        this.delta.y = startY;
                        float endX = this.secondaryPos.x - this.rotateEnd.x;
                        float endY = this.secondaryPos.y - this.rotateEnd.y;
                        float cross = startX * endY - startY * endX;
                        float dot = startY * endY + startX * endX;
                        // angle between both movements, in degrees
                        float deg = (float) Math.atan2(cross, (double) dot) * MathUtils.radiansToDegrees;
                        if (deg < 0.0F) {
                            deg += 360.0F;
                        }

                        // Within 35 degrees either side of 0 the pointers move the same way and
                        // swiped is set; any wider angle sets scrollLocked. Moves (20,0) and
                        // (20,0) give 0 degrees, a swipe; (20,0) and (-20,0) give 180, a scroll.
                        // Neither flag clears until the gesture ends, so both can be set.
                        if (!(deg <= 35.0F) && !(deg >= 325.0F)) {
                            this.scrollLocked = true;
                        } else {
                            this.swiped = true;
                        }
                    }
                } else if (!primaryNow && !this.secondaryDown) {
                    // Releasing both pointers ends the gesture: the flags clear, idle marks this
                    // update and tapCount grows. Releasing only one leaves the gesture running.
                    this.rotating = false;
                    this.scale = 1.0F;
                    this.scrollLocked = false;
                    this.swiped = false;
                    this.idle = true;
                    ++this.tapCount;
                }
            } else if (this.primaryDown && this.secondaryDown) {
                // Both pointers newly held starts a gesture anchored at their current positions.
                this.rotating = true;
                this.rotateStart.x = this.primaryPos.x;
                this.rotateStart.y = this.primaryPos.y;
                this.rotateEnd.x = this.secondaryPos.x;
                this.rotateEnd.y = this.secondaryPos.y;
                this.scale = 1.0F;
                this.scrollLocked = false;
                this.swiped = false;
                // A start more than 500 after the previous start restarts the tap count.
                if (now - this.lastTapTime > 500L)
                    this.tapCount = 0;
                this.lastTapTime = now;
            }
        }

        // clicked is true only on the update where the primary is released.
        this.clicked = false;
        if (this.wasPrimary) {
            if (!this.primaryDown) {
                this.wasPrimary = false;
                ++this.clickCount;
                this.clicked = true;
            }
        } else if (this.primaryDown) {
            // A press continues the click run only within 500 of the previous press and within 12
            // pixels for mouse (squared 144) or 25 for touch (625). Otherwise the count restarts.
            // Mouse presses at (10,10), then at (15,14) 300 later, give 25+16=41, so the second
            // release makes clickCount 2.
            this.wasPrimary = true;
            long dx = (long) (x - this.lastClickX);
            long dy = (long) (y - this.lastClickY);
            long dist2 = dy * dy + dx * dx;
            long maxDist2 = hover ? 144L : 625L;
            if (now - this.lastClickTime > 500L || dist2 > maxDist2)
                this.clickCount = 0;
            this.lastClickTime = now;
            this.lastClickX = x;
            this.lastClickY = y;
        }

        // Secondary clicks are counted only for mouse events, so the distance limit here is always
        // 144. A touch update wipes all secondary click state.
        if (hover) {
            this.secondaryClicked = false;
            if (this.wasSecondary) {
                if (!this.secondaryDown) {
                    this.wasSecondary = false;
                    ++this.secondaryClickCount;
                    this.secondaryClicked = true;
                }
            } else if (this.secondaryDown) {
                this.wasSecondary = true;
                long dx = (long) (x - this.lastSecondaryX);
                long dy = (long) (y - this.lastSecondaryY);
                long dist2 = dy * dy + dx * dx;
                long maxDist2 = hover ? 144L : 625L;
                if (now - this.lastSecondaryTime > 500L || dist2 > maxDist2) {
                    this.secondaryClickCount = 0;
                }

                this.lastSecondaryTime = now;
                this.lastSecondaryX = x;
                this.lastSecondaryY = y;
            }
        } else {
            this.wasSecondary = false;
            this.secondaryClickCount = 0;
            this.secondaryClicked = false;
            this.lastSecondaryTime = Long.MIN_VALUE;
            this.lastSecondaryX = Integer.MIN_VALUE;
            this.lastSecondaryY = Integer.MIN_VALUE;
        }
    }

    public final boolean hasClick(boolean secondary) {
        return this.getClickCount(secondary) != 0;
    }

    /**
     * Active while the secondary button is held or on the update that completes a secondary click.
     */
    public final boolean isActive() {
        if (secondaryDown) {
            return true;
        } else {
            return hasClick(true);
        }
    }

    /**
     * Scrolling is ignored and leaves every field unchanged.
     */
    @Override
    public final void onScroll(float amountY) {
    }

    @Override
    public final void onMove(int x, int y) {
        // A mouse has a single position, so both pointers follow the cursor before update runs in
        // hover mode.
        this.primaryPos.x = x;
        this.primaryPos.y = y;
        this.secondaryPos.x = x;
        this.secondaryPos.y = y;
        this.update(x, y, true);
    }

    @Override
    public final void onButtonState(int x, int y, int button, boolean down) {
        // Left maps to primary and right to secondary. Other buttons change no flag but still move
        // both positions and run update.
        switch (button) {
            case Input.Buttons.LEFT:
                this.primaryDown = down;
                break;
            case Input.Buttons.RIGHT:
                this.secondaryDown = down;
                break;
            // The middle button feeds wasDown, which keeps primary tracking alive in update().
            case Input.Buttons.MIDDLE:
                this.wasDown = down;
        }

        this.primaryPos.x = x;
        this.primaryPos.y = y;
        this.secondaryPos.x = x;
        this.secondaryPos.y = y;
        this.update(x, y, true);
    }
}
