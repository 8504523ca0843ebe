package app.feature;

import app.model.Feature;
import app.model.TaggedValue;

/** Vibrate */
public interface VibrateFeature extends Feature {
  /**
   * Display key with its label; the 0 is passed as is.
   */
  TaggedValue VIBRATE = new TaggedValue("Vibrate[i18n]: Vibrate", 0);

  /** Vibrates the device once. */
  void vibrate();
}
