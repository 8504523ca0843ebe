/*
 * An indexed type source whose create method builds a FrameToolbar from the given resolver, with
 * no layout cells passed.
 */
package app.editor6;

import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class EffectFactory extends IndexedTypeSource {
   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new FrameToolbar(resolver, null);
   }

   public EffectFactory(int index) {
      super(index);
   }
}
