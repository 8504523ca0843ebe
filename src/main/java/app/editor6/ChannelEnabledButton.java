/*
 * Sets the enabled state of entry 0 of a list menu on each update, then lets the base menu update.
 * The entry is disabled only when results[0] is still null and either there is no layer or the
 * label, scale list and flip toggle all match the host layer. Any difference in those inputs
 * enables the entry.
 */
package app.editor6;

import app.frames.Layer;
import app.graphics.Clock;
import app.layout.ReaderOverlay;
import app.menu2.ListMenu;
import app.ui.state.ButtonState;
import app.ui8.ImageButton;
import app.ui8.SimpleToggle;
import app.util.ArrayUtils;

public final class ChannelEnabledButton extends ListMenu {
   public final ScreenHost host;
   public final Object[] results;
   public final ImageButton nameField;
   public final app.ui8.ListMenu scaleList;
   public final SimpleToggle flipToggle;

   public ChannelEnabledButton(ScreenHost host, ReaderOverlay overlay, Object[] results, ImageButton nameField, app.ui8.ListMenu scaleList, SimpleToggle flipToggle) {
      this.host = host;
      this.results = results;
      this.nameField = nameField;
      this.scaleList = scaleList;
      this.flipToggle = flipToggle;
      super(overlay);
   }

   @Override
   public final void update(Clock clock) {
      if (this.results[0] == null) {
         ScreenHost host = this.host;
         Layer layer = host.layer;
         // The scale test counts as unchanged only when selectedIndex is 99, because 99 + 1 ==
         // 100.
         if (layer == null || ArrayUtils.equalsNullSafe(layer.label, this.nameField.getText()) && this.scaleList.selectedIndex + 1 == 100 && host.layer.flipped == this.flipToggle.checked) {
            this.setEntryState(0, ButtonState.DISABLED);
         } else {
            this.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
         }
      } else {
         this.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
      }

      super.update(clock);
   }
}
