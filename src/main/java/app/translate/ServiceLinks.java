/*
 * Describes a translation service and builds a browser link that translates text into the current
 * app locale's language; kind picks the site.
 */
package app.translate;

import app.gui.column.Strings;
import locale.AppLocale;
import app.web.UrlCodec;

public final class ServiceLinks extends ServiceInfo2 {
   // 0: none, 1: Google, 2: Bing, 3: MyMemory, otherwise: Yandex
   public final int kind;

   public ServiceLinks(int kind, String name, String title) {
      super(name, title);
      this.kind = kind;
   }

   @Override
   public final String buildUrl(String text) {
      switch(this.kind) {
      case 0:
         return null;
      case 1:
         return "http://translate.google.com/#auto/" + AppLocale.getCurrent().language + "/" + UrlCodec.encode(text, true);
      case 2:
         return "http://www.bing.com/translator/?to=" + AppLocale.getCurrent().language + "&text=" + UrlCodec.encode(text, true);
      case 3: {
         String code = AppLocale.getCurrent().language.code;
         // The current language code fills both language segments on either side of the fixed
         // Autodetect segment.
         return Strings.concat("http://mymemory.translated.net/", code, "/Autodetect/", code, "/").append(UrlCodec.encode(text, true)).toString();
      }
      default:
         // The link always translates from English: a current language of de gives lang=en-de.
         return "https://translate.yandex.com/?text=" + UrlCodec.encode(text, true) + "&lang=en-" + AppLocale.getCurrent().language;
      }
   }
}
