/*
 * Placeholder translation service: it reports the DUMMY info, whose kind 0 makes buildUrl return
 * null, and it fails every translation request with a ConfigError.
 */
package app.translate;

import app.error.ConfigError;
import app.asset.ProgressCallback;
import locale.AppLocale;

public final class DummyTranslator extends TranslationService {
   public static final ServiceLinks DUMMY = new ServiceLinks(0, null, "na[i18n]: n/a");

   @Override
   public final ServiceInfo2 info() {
      return DUMMY;
   }

   @Override
   public final void requestTranslation(ProgressCallback callback, String text, AppLocale sourceLocale, AppLocale targetLocale) {
      callback.onFailure(new ConfigError("Not supported for 'dummy'.", null));
   }
}
