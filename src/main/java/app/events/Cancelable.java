/*
 * Contract for work that can be stopped through cancel.
 */
package app.events;

public interface Cancelable {
    void cancel();
}
