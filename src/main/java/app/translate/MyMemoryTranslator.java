/*
 * Translation service that sends the text, a two-letter language pair and, when set, an email and
 * the client's external IP in a GET query. The IP is fetched on first use. A kind-0
 * TranslationBatchCallback stores it in ip and calls requestTranslation again with the same
 * arguments, so later calls go straight to the request.
 */
package app.translate;

import app.boot.ResultCallback;
import app.shortcuts.ShortcutStore;
import app.ui13.GameBase;
import app.asset.ProgressCallback;
import http.HttpMethod;
import locale.AppLocale;
import net.rallaro.ExternalIpLookup;

public final class MyMemoryTranslator extends TranslationService {
   public static final ServiceLinks MYMEMORY = new ServiceLinks(3, "MyMemory", "MyMemory (Translate)");
   public final String email;
   /**
    * Stays null until an IP lookup succeeds; if the lookup fails, the listener gets the failure
    * and the next call looks up again.
    */
   public String ip;
   public final String name;

   public MyMemoryTranslator(String email, String name) {
      this.email = email;
      this.name = name;
      this.ip = null;
   }

   @Override
   public final ServiceInfo2 info() {
      return MYMEMORY;
   }

   @Override
   public final void requestTranslation(ProgressCallback callback, String text, AppLocale sourceLocale, AppLocale targetLocale) {
      if(this.ip == null) {
         // look up the external IP first, then retry
         ExternalIpLookup.queryFrom(0, new TranslationBatchCallback(this, callback, text, sourceLocale, targetLocale), false);
         return;
      }

      String source = sourceLocale.toLanguageTag();
      String target = targetLocale.toLanguageTag();
      // Tags are cut to their first two characters, so "pt-BR" becomes "pt".
      if(source.length() > 2) {
         source = source.substring(0, 2);
      }

      if(target.length() > 2) {
         target = target.substring(0, 2);
      }

      // When the shortened codes match, for example en-US to en-GB, the text is returned unchanged
      // and no request is sent.
      if(source.equals(target)) {
         callback.onSuccess(text);
         return;
      }

      ShortcutStore params = new ShortcutStore(4, 1);
      params.putParam("q", text);
      params.putParam("langpair", source + "|" + target);
      String email = this.email;
      if(email != null) {
         params.putParam("de", email);
      }

      String ip = this.ip;
      if(ip != null) {
         params.putParam("ip", ip);
      }

      // The form string becomes the query of the GET request; the kind-8 ResultCallback receives
      // the shortened language codes.
      GameBase.sendRequest(new ResultCallback(callback, source, target, 8), HttpMethod.GET, null, "http://api.mymemory.translated.net/get", params.toFormString(), null);
   }
}
