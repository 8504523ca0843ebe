/*
 * Factory subclass whose create builds a SettingsPanel from the resolver with no download queue.
 */
package app.game.ui;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class SettingsPanelType extends ComponentType {
   public SettingsPanelType(int typeId) {
      super(typeId);
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new SettingsPanel(resolver, null);
   }
}
