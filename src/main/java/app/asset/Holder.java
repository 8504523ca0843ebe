package app.asset;

/**
 * Mutable box for a single value, null by default.
 */
public class Holder {
    public Object value;

    public Holder() {
        this(null);
    }

    public Holder(Object obj) {
        this.value = obj;
    }
}
