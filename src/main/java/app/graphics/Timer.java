/*
 * Clock that returns public fields directly; frames and seconds both start at zero.
 */
package app.graphics;

public final class Timer implements Clock {
    public long frames = 0;
    public double seconds = 0 / 1000.0d;

    @Override
    public final long getFrameCount() {
        return this.frames;
    }

    @Override
    public final double getSeconds() {
        return this.seconds;
    }
}
