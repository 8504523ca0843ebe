package app.gameui;

/**
 * Told when a dialog it listens to is done and has closed.
 */
public interface DialogListener {

  void onDone();
}
