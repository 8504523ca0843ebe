/*
 * Creates a FrameToolbar from a resolver plus the LayoutCells given at construction, as an
 * IndexedTypeSource built with the value 21.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.editor6.FrameToolbar;
import app.ui12.IndexedTypeSource;
import app.ui12.LayoutCells;
import icons.IconLinkResolver;

public final class BadgeFactory extends IndexedTypeSource {
   public final LayoutCells badgeSource;
   public BadgeFactory(LayoutCells badgeSource) {
      super(21);
      this.badgeSource = badgeSource;
   }

   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      // Each toolbar built by one factory receives the same badgeSource.
      return new FrameToolbar(resolver, this.badgeSource);
   }
}
