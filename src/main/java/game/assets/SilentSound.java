package game.assets;

public final class SilentSound extends BaseSound {
    public static final SilentSound INSTANCE = new SilentSound();

    /**
     * Reports the smallest short value, -32768, as its minimum.
     */
    @Override
    public final short minimum() { return -32768; }

    @Override
    public final Object getValue() {
        // The reader sets each placeholder's own id; INSTANCE's id is never set, so its value is
        // null unless assigned elsewhere.
        return this.id;
    }
}
