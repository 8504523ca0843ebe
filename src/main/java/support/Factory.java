package support;

/**
 * Key of a kind of object that can be made and stored (kind 3: balloons).
 */
public final class Factory {
    public final int kind;

    public Factory(final int kind) {
        this.kind = kind;
    }
}
