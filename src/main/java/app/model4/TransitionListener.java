/*
 * Receives the end of a TransitionNode transition; stable is true when a child remains.
 */
package app.model4;

public interface TransitionListener {
  void onStateChanged(boolean stable);
}
