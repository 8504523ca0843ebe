/*
 * Builds a CoinStoreScreen for the given resolver with a null task dispatcher; the index is handed
 * to IndexedTypeSource.
 */
package app.action2;

import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class CoinStoreFactory extends IndexedTypeSource {
   @Override
   public final ForwardingHandle create(IconLinkResolver resolver) {
      return new CoinStoreScreen(resolver, null);
   }

   public CoinStoreFactory(int index) {
      super(index);
   }
}
