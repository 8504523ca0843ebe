/*
 * Listener that is notified of integer progress values and of completion.
 */
package app.gameui;

public interface Callback {

  void onProgress(int progress);

  void onDone();
}
