/*
 * Immutable wrapper around one int, set once in the constructor.
 */
package util.concurrent;

public final class IndexHolder {
    public final int value;

    public IndexHolder(int value) {
        this.value=value;
    }
}
