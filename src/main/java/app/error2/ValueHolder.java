/*
 * Single-method contract for anything that exposes one stored value.
 */
package app.error2;

public interface ValueHolder {
    Object getValue();
}
