package app.comic;

import app.graphics.Clock;

/**
 * The clock of one frame as the widget tree hands it down: widgets that take a FrameContext in
 * update(FrameContext) see every frame through it.
 */
public interface FrameContext extends Clock {
}
