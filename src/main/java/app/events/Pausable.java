/*
 * Contract for a task that can be halted through pause.
 */
package app.events;

public interface Pausable {
    void pause();
}
