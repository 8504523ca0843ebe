package music;

import app.callback.LoadCallback;
import app.config.ConfigReport;
import app.backend2.TextKey;

/** Base {@link Acoustic} that plays with the application's default {@link TextKey}. */
public abstract class AcousticBase implements Acoustic {

  /**
   * Final, so subclasses only choose the listener through playWith.
   */
  @Override
  public final void playOn(LoadCallback callback) {

    // Uses the application's listener as the default for playWith.
    TextKey eventListener = ConfigReport.getApp().listener;
    playWith(callback, eventListener);

  }

}
