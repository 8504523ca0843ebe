/*
 * Single-method interface supplying a value typed only as Object.
 */
package app.event;

public interface ValueSource {
   Object getValue();
}
