/*
 * Mutable box for one value, null by default.
 */
package app.asset;

public class Holder<T> {
    public T value;

    public Holder() {
        this(null);
    }

    public Holder(T obj) {
        this.value = obj;
    }
}
