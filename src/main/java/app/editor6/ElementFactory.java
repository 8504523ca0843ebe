/*
 * Index-keyed type source whose create builds a TimelineToolbar for the given resolver, passing
 * null as its second argument.
 */
package app.editor6;

import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class ElementFactory extends IndexedTypeSource {
   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new TimelineToolbar(resolver, null);
   }

   public ElementFactory(int index) {
      super(index);
   }
}
