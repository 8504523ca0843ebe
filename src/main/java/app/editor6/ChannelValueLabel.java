/*
 * Shows one byte of the first item's color as a 0-100 value. This happens only while the document
 * has items and they all share the same flags; otherwise the label is disabled and shows
 * placeholder text.
 */
package app.editor6;

import app.advice.LabelWidget;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.ImageButton;

public final class ChannelValueLabel extends ImageButton {
   public int lastPercent = Integer.MIN_VALUE;
   public final TransformToolbar toolbar;
   public final int channel;

   public ChannelValueLabel(TransformToolbar toolbar, LabelWidget label, int channel) {
      this.toolbar = toolbar;
      this.channel = channel;
      super(label, 3);
   }

   @Override
   public final void update(Clock clock) {
      TransformToolbar toolbar = this.toolbar;
      if (toolbar.document.getItemCount() >= 1 && toolbar.document.allSameFlags()) {
         this.setState(ButtonState.ENABLED);
         // channel byte (0-255) shown as a percentage
         int percent = (((toolbar.document.getFirstItem().color >> 24 - this.channel * 8) & 0xff) + 1) * 100 / 255;
         if (percent != this.lastPercent) {
            this.lastPercent = percent;
            this.setText("" + this.lastPercent);
         }
      } else {
         this.setState(ButtonState.DISABLED);
         this.setText("\u2212\u2212\u2212");
         // Resetting to the sentinel makes the next enabled update rewrite the text even if the
         // percentage is unchanged.
         this.lastPercent = Integer.MIN_VALUE;
      }

      super.update(clock);
   }
}
