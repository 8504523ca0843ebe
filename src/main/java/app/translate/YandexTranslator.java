/*
 * Translation service that sends the key, the encoded text and the target language code in a GET
 * request asking for plain format. A kind-1 TranslationCallback cuts the text out of the reply.
 * Encoding failures come back as an IoError quoting the text.
 */
package app.translate;

import app.error.IoError;
import app.ui13.GameBase;
import app.asset.ProgressCallback;
import http.HttpMethod;
import java.net.URLEncoder;
import locale.AppLocale;

public final class YandexTranslator extends TranslationService {
   public static final ServiceLinks YANDEX = new ServiceLinks(4, "Yandex", "Yandex.Translate");
   public final String apiKey;

   public YandexTranslator(String apiKey) {
      this.apiKey = apiKey;
   }

   @Override
   public final ServiceInfo2 info() {
      return YANDEX;
   }

   @Override
   public final void requestTranslation(ProgressCallback callback, String text, AppLocale sourceLocale, AppLocale targetLocale) {
      try {
         // This service sends the bare language code, whereas GoogleTranslator sends the full
         // language tag.
         String code = targetLocale.language.code;
         String encoded = URLEncoder.encode(text, "UTF-8");
         String url = "https://translate.yandex.net/api/v1.5/tr/translate?key=" + this.apiKey + "&text=" + encoded + "&lang=" + code
               + "&format=plain";
         GameBase.sendRequest(new TranslationCallback(callback, 1), HttpMethod.GET, null, url, null, null);
      } catch (Exception e) {
         callback.onFailure(new IoError("Yandex.Translate: error encoding: \"" + text + "\".", null));
      }
   }
}
