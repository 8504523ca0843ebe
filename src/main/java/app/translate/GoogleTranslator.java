/*
 * Translation service that builds a GET URL from the API key, the target language tag and the
 * URL-encoded text. The response goes to a kind-0 TranslationCallback, which cuts the translated
 * string out of it. The source locale is not sent.
 */
package app.translate;

import app.error.IoError;
import app.ui13.GameBase;
import app.asset.ProgressCallback;
import http.HttpMethod;
import java.net.URLEncoder;
import locale.AppLocale;

public final class GoogleTranslator extends TranslationService {
   public static final ServiceLinks GOOGLE = new ServiceLinks(1, "Google", "Google Translate");
   public final String apiKey;

   public GoogleTranslator(String apiKey) {
      this.apiKey = apiKey;
   }

   @Override
   public final ServiceInfo2 info() {
      return GOOGLE;
   }

   @Override
   public final void requestTranslation(ProgressCallback callback, String text, AppLocale sourceLocale, AppLocale targetLocale) {
      try {
         "zh".equals(null);
         String code = targetLocale.toLanguageTag();
         // A plain "zh" tag is sent as "zh-CN"; every other tag passes through unchanged.
         String target = "zh".equals(code) ? "zh-CN" : code;
         String baseUrl = "https://www.googleapis.com/language/translate/v2?key=" + this.apiKey + "&target=" + target + "&q=";
         String encoded = URLEncoder.encode(text, "UTF-8");
         TranslationCallback translationCallback = new TranslationCallback(callback, 0);
         String url = baseUrl + encoded;
         GameBase.sendRequest(translationCallback, HttpMethod.GET, null, url, null, null);
      } catch (Exception e) {
         // Any exception here is reported as an encoding error quoting the text, without the
         // original exception attached.
         callback.onFailure(new IoError("Google Translate: error encoding: \"" + text + "\".", null));
      }
   }
}
