/*
 * Creates a LanguageTrialPanel from a resolver plus the PanelBuilder given at construction, as a
 * TypedComponent built with the value 12.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import app.ui2.LanguageTrialPanel;
import app.ui2.PanelBuilder;
import icons.IconLinkResolver;

public final class SaveSlotFactory extends TypedComponent {
   public final PanelBuilder saveSource;
   public SaveSlotFactory(PanelBuilder saveSource) {
      super(12);
      this.saveSource = saveSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every panel from one factory receives the same saveSource builder.
      return new LanguageTrialPanel(resolver, this.saveSource);
   }
}
