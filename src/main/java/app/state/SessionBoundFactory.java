/*
 * Creates a ResourceEditor from a resolver plus the PanelBuilder given at construction, as a
 * PanelType built with the value 25.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.checkout.ResourceEditor;
import app.ui2.PanelBuilder;
import app.ui3.PanelType;
import icons.IconLinkResolver;

public final class SessionBoundFactory extends PanelType {
   public final PanelBuilder sessionSource;
   public SessionBoundFactory(PanelBuilder sessionSource) {
      super(25);
      this.sessionSource = sessionSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every editor built by one factory receives the same sessionSource.
      return new ResourceEditor(resolver, this.sessionSource);
   }
}
