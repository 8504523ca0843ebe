/*
 * Final step of a tree translation, run once all per-segment requests have finished. It rebuilds
 * the markup with the collected results and passes the resulting string to the retry callback. Any
 * exception, including the FatalError raised for suspicious results, is logged and sent to the
 * same callback's onFailure.
 */
package app.translate;

import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.markup.Decoration;
import app.markup.RootElement;
import app.task.BaseTask;
import locale.AppLocale;

public final class TranslateTask extends BaseTask {
   public final RootElement parsed;
   public final AppLocale targetLang;
   public final ObjectList buffer;
   public final Decoration options;
   public final TranslateRetry callback;
   public final TranslationService service;

   public TranslateTask(TranslationService service, TranslateRetry callback, Decoration options, RootElement parsed, ObjectList buffer, AppLocale sourceLang, AppLocale targetLang) {
      this.service = service;
      this.callback = callback;
      this.options = options;
      this.parsed = parsed;
      this.buffer = buffer;
      this.targetLang = targetLang;
   }

   @Override
   public final void onFailure(Exception e) {
      this.callback.onFailure(e);
   }

   @Override
   public final void run() {
      try {
         TranslateRetry callback = this.callback;
         Decoration options = this.options;
         RootElement parsed = this.parsed;
         ObjectList buffer = this.buffer;
         AppLocale targetLang = this.targetLang;
         // buffer must hold one filled ValueHolder per text segment, in the order the tree is
         // walked.
         callback.onSuccess(TranslationService.translateTree(options, parsed, buffer, targetLang));
      } catch (Exception e) {
         Diagnostics.logSevere("TranslationAPI: error encountered.", e);
         this.onFailure(e);
      }
   }
}
