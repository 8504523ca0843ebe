/*
 * Defines pack locators from fixed ids; aliasId is the very same object as primaryId, while
 * secondaryId is a separate locator built in the static block.
 */
package platformconfig;

import app.client.MapStore;
import app.ids.Suid;
import app.modpack.PackLocator;

public final class ObjectIds extends MapStore {
   public static final PackLocator primaryId = new PackLocator(new Suid("0001748231-df8b-0020-000000-00000001"));
   public static final PackLocator aliasId;
   public static final PackLocator secondaryId;

   static {
      aliasId = primaryId;
      secondaryId = new PackLocator(new Suid("0001748232-df8b-0020-000000-00000001"));
   }
}
