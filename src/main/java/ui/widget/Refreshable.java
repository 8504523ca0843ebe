/*
 * Declares a single callback, refresh, that takes no arguments.
 */
package ui.widget;

public interface Refreshable {
    void refresh();
}
