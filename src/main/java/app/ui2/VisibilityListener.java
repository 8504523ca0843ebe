/*
 * Callback that takes the new visibility as a single boolean.
 */
package app.ui2;

public interface VisibilityListener {

    void onVisibilityChanged(boolean visible);
}
