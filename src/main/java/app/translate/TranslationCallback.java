/*
 * Async callback whose kind decides how a raw result becomes the listener's value. Kinds 0 and 1
 * cut the translated text out of a Google or Yandex response, kind 2 unwraps a relation node's
 * status, and any other kind takes the first Team of an EntryStore. Failures of kinds 0 and 1 are
 * wrapped in an IoError naming the service; the others are passed on unchanged.
 */
package app.translate;

import app.account.Team;
import app.codec6.RelationNode;
import app.codec6.RelationStatus;
import app.crash.Diagnostics;
import app.error.IoError;
import app.ids.EntryStore;
import app.async.AsyncCallback;
import app.asset.ProgressCallback;

public final class TranslationCallback extends AsyncCallback {
   // 0: Google, 1: Yandex, 2: relation status, otherwise: first team of a store
   public final int kind;
   public final ProgressCallback listener;

   public TranslationCallback(ProgressCallback listener, int kind) {
      this.kind = kind;
      this.listener = listener;
   }

   @Override
   public final void onFailure(Exception e) {
      switch(this.kind) {
      case 0:
         this.listener.onFailure(new IoError(e, "Google Translate: error obtaining translation.", null));
         return;
      case 1:
         this.listener.onFailure(new IoError(e, "Yandex.Translate: error obtaining translation.", null));
         return;
      case 2:
         this.listener.onFailure(e);
         return;
      default:
         this.listener.onFailure(e);
         return;
      }
   }

   @Override
   public final void onSuccess(Object o) {
      switch(this.kind) {
      case 0: {
         String response = (String)o;
         Diagnostics.logDebugArg(response, "Translation Result (Google Translate)={0}");
         // Adding 19 skips the quoted key and the opening quote of the value. The text ends one
         // character before the next newline, which drops the closing quote: a line
         // "translatedText": "Hallo" yields Hallo.
         int start = response.indexOf("\"translatedText\": \"") + 19;
         String result = response.substring(start, response.indexOf("\n", start) - 1);
         this.listener.onSuccess(result);
         return;
      }
      case 1: {
         String response = (String)o;
         Diagnostics.logDebugArg(response, "Translation Result (Yandex.Translate)={0}");
         // Adding 6 skips the opening <text> tag, and the extracted text is trimmed.
         int start = response.indexOf("<text>") + 6;
         String result = response.substring(start, response.indexOf("</text>", start)).trim();
         this.listener.onSuccess(result);
         return;
      }
      case 2: {
         RelationNode node = (RelationNode)o;
         // A null node gives a null status rather than a failure.
         RelationStatus status = node != null ? node.status : null;
         this.listener.onSuccess(status);
         return;
      }
      default: {
         EntryStore store = (EntryStore)o;
         long count = store.buffer.size;
         ProgressCallback listener = this.listener;
         if(count > 0L) {
            listener.onSuccess((Team)store.get(0L));
         } else {
            // An empty store reports null rather than an error.
            listener.onSuccess(null);
         }
         return;
      }
      }
   }
}
