/*
 * Copies a toggle's checked state into one of two persisted keyboard settings and mirrors the
 * stored value into a static flag on AbstractFontRenderer. Mode 0 drives keyboardOnscreen and
 * dialogOpen, and any other mode drives keyboardOnscreenSystem and manualLoaded.
 */
package app.admin;

import app.client.GameSettings;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.ui8.SimpleToggle;

public final class CheckBoxListener extends Diagnostics {

   public final int mode;
   public final ComponentProvider owner;
   public final SimpleToggle checkBox;

   public CheckBoxListener(ComponentProvider source, SimpleToggle checkbox, int mode) {
      this.mode = mode;
      this.owner = source;
      this.checkBox = checkbox;
   }

   @Override
   public final void reset() {
      switch(this.mode) {
      case 0:
         ComponentProvider provider = this.owner;
         GameSettings settings = (GameSettings)provider.settingsProvider;
         boolean newStatus = this.checkBox.checked;
         // Saves only when the value really changes, so a reset with an unchanged box writes
         // nothing.
         if(newStatus != settings.keyboardOnscreen) {
            settings.keyboardOnscreen = newStatus;
            settings.save();
         }

         // The flag is read back from the settings rather than from the checkbox, so it always
         // matches the stored value.
         AbstractFontRenderer.dialogOpen = ((GameSettings)provider.settingsProvider).keyboardOnscreen;
         break;
      default:
         ComponentProvider systemProvider = this.owner;
         GameSettings systemSettings = (GameSettings)systemProvider.settingsProvider;
         boolean systemStatus = this.checkBox.checked;
         if(systemStatus != systemSettings.keyboardOnscreenSystem) {
            systemSettings.keyboardOnscreenSystem = systemStatus;
            systemSettings.save();
         }
            
         AbstractFontRenderer.manualLoaded = ((GameSettings)systemProvider.settingsProvider).keyboardOnscreenSystem;
      }
   }
}
