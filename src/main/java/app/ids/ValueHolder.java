/*
 * A single-method interface that exposes a held object, implemented by Value.
 */
package app.ids;

public interface ValueHolder {
    public Object getValue();
}
