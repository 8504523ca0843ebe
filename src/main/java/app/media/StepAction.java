/*
 * Button state listener that, on toggle off, moves its slider down for direction 0 or up for any
 * other direction, clamped to 0 through max. It then refreshes the buttons and calls the settings
 * panel's SliderUpdater if one is set.
 */
package app.media;

import app.ui8.StateListenerAdapter;
import app.callbacks.SettingsPanel;
import app.math.MathUtil;
import app.ui2.SliderUpdater;

public final class StepAction extends StateListenerAdapter {

  public final int direction;

  public final Slider owner;

  public StepAction(Slider slider, int direction) {
    this.direction = direction;
    this.owner = slider;
  }

  @Override
  public final void onToggleOff() {
    // One step is a tenth of the range.
    if (this.direction == 0) {
      Slider slider = this.owner;
      // With max 100 and value 5, 5 - 10 = -5 clamps to 0. A max below 10 makes the step 0.
      slider.value = MathUtil.clamp(slider.value - slider.max / 10, 0, slider.max);
      slider.updateButtons();
      // store must be set, and its target must be a SettingsPanel whose callback is a
      // SliderUpdater or null, or this throws.
      SliderUpdater sliderUpdater = (SliderUpdater) ((SettingsPanel) slider.store.target).callback;
      if (sliderUpdater != null) {
        sliderUpdater.apply();
      }
    } else {
      Slider slider2 = this.owner;
      slider2.value = MathUtil.clamp(slider2.value + slider2.max / 10, 0, slider2.max);
      slider2.updateButtons();
      SliderUpdater sliderUpdater2 = (SliderUpdater) ((SettingsPanel) slider2.store.target).callback;
      if (sliderUpdater2 != null) {
        sliderUpdater2.apply();
      }
    }
  }
}
