package purchase;

import locale.AppLocale;

/**
 * Where a sale or key exchange is made from: the client's locale and a position, sent together
 * as one optional block of the request.
 */
public final class Locator {
   public final AppLocale locale;
   public final long position;

   public Locator(AppLocale locale, long position) {
      this.locale = locale;
      this.position = position;
   }
}
