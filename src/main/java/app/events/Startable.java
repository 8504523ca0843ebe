/*
 * Pausable task that is started by calling run.
 */
package app.events;

public interface Startable extends Pausable {
    void run();
}
