/*
 * Translation service that starts with a POST to the token endpoint, sending the subscription key
 * as a header and an empty body. A ResultCallback of kind 7, which holds the target locale,
 * listener and text, receives that reply.
 */
package app.translate;

import app.boot.ResultCallback;
import app.shortcuts.ShortcutStore;
import app.ui13.GameBase;
import app.asset.ProgressCallback;
import http.HttpMethod;
import locale.AppLocale;

public final class MicrosoftTranslator extends TranslationService {
   public static final ServiceLinks MICROSOFT = new ServiceLinks(2, "Microsoft", "Microsoft Translator");
   public final String apiKey;

   public MicrosoftTranslator(String apiKey) {
      this.apiKey = apiKey;
   }

   @Override
   public final ServiceInfo2 info() {
      return MICROSOFT;
   }

   @Override
   public final void requestTranslation(ProgressCallback callback, String text, AppLocale sourceLocale, AppLocale targetLocale) {
      // The source locale is not handed to the callback, so only the target language travels on.
      ResultCallback resultCallback = new ResultCallback(targetLocale, callback, text, 7);
      HttpMethod method = HttpMethod.POST;
      ShortcutStore headers = new ShortcutStore(3, 1);
      headers.putParam("Content-Type", "application/json");
      headers.putParam("Accept", "application/jwt");
      headers.putParam("Ocp-Apim-Subscription-Key", this.apiKey);
      // obtain an access token first; the translation itself follows in the callback
      GameBase.sendRequest(resultCallback, method, headers, "https://api.cognitive.microsoft.com/sts/v1.0/issueToken", null, "");
   }
}
