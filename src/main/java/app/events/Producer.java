/*
 * Supplier contract where produce returns a value typed only as Object.
 */
package app.events;

public interface Producer {
    Object produce();
}
