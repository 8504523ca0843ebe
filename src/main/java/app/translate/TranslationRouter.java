/*
 * Tries a list of translation APIs in order, skipping any whose back-off since its last failure
 * has not yet passed, and falls through to the next API on failure. apis, failCounts and
 * lastFailTimes are parallel lists kept index-aligned and touched only under lock; TranslateRetry
 * updates the last two after each attempt.
 */
package app.translate;

import app.codec5.TypedCodec;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.crash.GameState;
import app.error.IoError;
import app.async.AsyncCallback;
import app.async.Callback;
import locale.AppLocale;

public final class TranslationRouter extends TranslatorBase {
   public static final TypedCodec FACTORY = new TypedCodec(17);
   // Wait before a failing API is tried again, indexed by its count of consecutive failures.
   public static final long[] RETRY_DELAYS_MS = new long[]{0L, 30000L, 60000L, 120000L, 300000L, 600000L, 1200000L, 1800000L, 3600000L, 7200000L, 14400000L, 28800000L, 57600000L, 86400000L, 129600000L, 172800000L, 259200000L, 432000000L, 604800000L, 864000000L, 1209600000L, 1814400000L};
   public final Object lock = new Object();
   public final ObjectList apis;
   public final ObjectList failCounts;
   public final ObjectList lastFailTimes;

   public TranslationRouter(int capacity) {
      this.apis = new ObjectList(capacity, true);
      this.failCounts = new ObjectList(capacity, true);
      this.lastFailTimes = new ObjectList(capacity, true);
   }

   @Override
   public final void translate(AsyncCallback callback, String text, AppLocale sourceLang, AppLocale targetLang) {
      this.tryApi(callback, text, sourceLang, targetLang, 0, (ObjectList)null);
   }

   /**
    * Adds an API at the end with no failures and the earliest possible fail time, so it is
    * eligible on its first call; all three lists grow together so they stay aligned.
    */
   public final void reset(TranslatorBase api) {
      synchronized(this.lock) {
         this.apis.add(api);
         this.failCounts.add(0L);
         this.lastFailTimes.add(Long.MIN_VALUE);
      }
   }

   public final int activeApiCount() {
      synchronized(this.lock) {
         return this.apis.size;
      }
   }

   /**
    * State is copied under the lock and the choice is made outside it, so api.translate and the
    * callbacks run without holding the lock. Past the last API, the caller gets an IoError when no
    * attempt failed, as when every API was skipped; otherwise it gets the most recent recorded
    * error.
    */
   public final void tryApi(AsyncCallback callback, String text, AppLocale sourceLang, AppLocale targetLang, int index, ObjectList errors) {
      TranslatorBase api = null;
      long failCount = Long.MAX_VALUE;
      long lastFailTime = Long.MAX_VALUE;
      int apiCount;
      synchronized(this.lock) {
         apiCount = this.apis.size;
         if (index < apiCount) {
            api = (TranslatorBase)this.apis.get(index);
         }

         if (api != null) {
            failCount = (Long)this.failCounts.get(index);
            lastFailTime = (Long)this.lastFailTimes.get(index);
         }
      }

      if (api == null) {
         if (errors == null) {
            callback.onFailure(new IoError("All translation APIs (" + apiCount + ") have failed to produce results (no error).", null));
         } else {
            callback.onFailure((Exception)GameState.lastElement(errors));
         }
      } else {
         long now = ConfigReport.getApp().currentTime();
         // Counts of 21 or more use the last table entry. For example, failCount 3 gives 120000
         // ms; with lastFailTime 1000000 and now 1100000, the test 1000000 <= 980000 fails, so
         // this API is skipped.
         long delay = failCount >= 22L ? RETRY_DELAYS_MS[21] : RETRY_DELAYS_MS[(int)failCount];
         // An API that failed recently is skipped until its back-off has passed.
         if (lastFailTime <= now - delay) {
            TranslateRetry retry = new TranslateRetry(this, index, now, callback, api, text, sourceLang, targetLang, errors, apiCount);
            api.translate(retry, text, sourceLang, targetLang);
         } else {
            this.tryApi(callback, text, sourceLang, targetLang, index + 1, errors);
         }
      }
   }
}
