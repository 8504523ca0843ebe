package app.state;

import app.behavior.ForwardingHandle;
import app.view3.PreviewPane;
import app.view3.ViewType;
import icons.IconLinkResolver;

/**
 * Factory for PreviewPane registered under type id 1 of ViewType.
 */
public final class I3eNodeFactory extends ViewType {
   public final int variant;

   public I3eNodeFactory(int variant) {
      super(1);
      this.variant = variant;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Every variant builds the same pane with the caller's resolver.
      return new PreviewPane(resolver);
   }
}
