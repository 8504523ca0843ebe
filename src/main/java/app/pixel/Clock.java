package app.pixel;

/**
 * The strip along the top of the display where the system shows its status bar and clock; it is
 * as high as the top inset that the display controller lays the view out inside.
 */
public final class Clock {
    public final int height;

    public Clock(int height) {
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }
}
