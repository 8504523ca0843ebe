/*
 * Serves as the callback for one attempt by the API at position retryIndex in the router. Under
 * the router's lock, a failure raises that API's failure count and a success resets it to zero;
 * both also store the attempt's start time in lastFailTimes. A failure then records the error and
 * asks the router to try the next index. A success passes the text on to the caller's callback.
 */
package app.translate;

import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.async.AsyncCallback;
import app.async.Callback;
import locale.AppLocale;

public final class TranslateRetry extends Callback {
   public final int retryIndex;
   public final String text;
   public final AppLocale sourceLang;
   public final AppLocale targetLang;
   public final int capacity;
   public final TranslatorBase api;
   public final long startTime;
   public final AsyncCallback callback;
   public final ObjectList fallbackCache;
   public final TranslationRouter router;

   public TranslateRetry(TranslationRouter router, int retryIndex, long startTime, AsyncCallback callback, TranslatorBase api, String text, AppLocale sourceLang, AppLocale targetLang, ObjectList fallbackCache, int capacity) {
      this.router = router;
      this.retryIndex = retryIndex;
      this.startTime = startTime;
      this.callback = callback;
      this.api = api;
      this.text = text;
      this.sourceLang = sourceLang;
      this.targetLang = targetLang;
      this.fallbackCache = fallbackCache;
      this.capacity = capacity;
   }

   @Override
   public final void onFailure(Exception error) {
      long failCount = Long.MAX_VALUE;
      synchronized(this.router.lock) {
         // When retryIndex lies past the end of the router's lists, failCount stays Long.MAX_VALUE
         // and nothing is logged.
         if (this.retryIndex < this.router.apis.size) {
            failCount = (Long)this.router.failCounts.get(this.retryIndex);
            this.router.failCounts.set(this.retryIndex, failCount + 1L);
            this.router.lastFailTimes.set(this.retryIndex, this.startTime);
         }
      }

      // Only the first failure in a row is logged.
      if (failCount == 0L) {
         Diagnostics.logTraceException("Translation API \"" + this.api.toString() + "\" has failed to translate \"" + this.text + "\" from " + this.sourceLang + " to " + this.targetLang + ".", error);
      }

      ObjectList errors = this.fallbackCache;
      if (errors == null) {
         // The first failure in a chain creates the error list, sized to the API count seen at the
         // attempt. Later attempts append to that same list, and the router reports its last
         // element once every API is exhausted.
         errors = new ObjectList(this.capacity, true);
      }

      errors.add(error);
      this.router.tryApi(this.callback, this.text, this.sourceLang, this.targetLang, this.retryIndex + 1, errors);
   }

   @Override
   public final void onSuccess(Object result) {
      String translated = (String)result;
      synchronized(this.router.lock) {
         if (this.retryIndex < this.router.apis.size) {
            // Storing the time on success does not delay the next try, because a count of 0
            // selects a zero delay, so lastFailTime <= now holds.
            this.router.failCounts.set(this.retryIndex, 0L);
            this.router.lastFailTimes.set(this.retryIndex, this.startTime);
         }
      }

      this.callback.onSuccess(translated);
   }
}
