/*
 * On every update, ties a toggle's enabled state to a check box in an OptimizeDialog, with mode
 * choosing which check box it follows.
 */
package app.editor6;

import app.advice.SliderRenderer;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.SimpleToggle;

public final class ToggleEnabledState extends SimpleToggle {
   public final int mode;
   public final OptimizeDialog dialog;

   public ToggleEnabledState(OptimizeDialog dialog, SliderRenderer renderer, int mode) {
      this.mode = mode;
      this.dialog = dialog;
      super(renderer);
   }

   @Override
   public final void update(Clock clock) {
      switch (this.mode) {
         // Mode 0 follows colorsCheck and keeps its checked value while disabled.
         case 0:
            if (this.dialog.colorsCheck.checked) {
               this.setState(ButtonState.ENABLED);
            } else {
               this.setState(ButtonState.DISABLED);
            }
            return;
         // Mode 1 and the default branch for every other mode, negative ones included, behave
         // alike. They follow optimizeCheck and also clear checked when disabled, so the toggle is
         // never left checked while disabled.
         case 1:
            if (this.dialog.optimizeCheck.checked) {
               this.setState(ButtonState.ENABLED);
            } else {
               this.setState(ButtonState.DISABLED);
               this.checked = false;
            }
            return;
         default:
            if (this.dialog.optimizeCheck.checked) {
               this.setState(ButtonState.ENABLED);
            } else {
               this.setState(ButtonState.DISABLED);
               this.checked = false;
            }
            return;
      }
   }
}
