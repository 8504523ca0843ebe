/*
 * Handles one reply in a chain of external-IP queries. A non-null reply is trimmed, cut to its
 * first line, unwrapped from IPv6 brackets and passed to the wrapped callback. A failure or a null
 * reply is logged, and ExternalIpLookup.queryFrom then tries the next URL with the same callback
 * and retry flag.
 */
package net.rallaro;

import app.async.AsyncCallback;
import app.crash.Diagnostics;

public final class ExternalIpCallback extends AsyncCallback {

   @Override
   public final void onFailure(final Exception ex) {
      Diagnostics.logSevere("External IP: error retrieving via " + ExternalIpLookup.URLS[index], ex);
      ExternalIpLookup.queryFrom(index + 1, callback, retry);
   }

   @Override
   public final void onSuccess(final Object data) {
      String s = (String) data;

      if (s != null) {
         s = s.trim();
         final int pos = s.indexOf('\n');
         if (pos >= 0) s = s.substring(0, pos);

         // Strip brackets for IPv6:
         if (s.startsWith("[") && s.endsWith("]")) {
            s = s.substring(1, s.length() - 1);
         }

         this.callback.onSuccess(s);
      }

      else {
         Diagnostics.logDebug("External IP: was 'null' for " + ExternalIpLookup.URLS[index]);
         ExternalIpLookup.queryFrom(index + 1, callback, retry);
      }
   }


   public final AsyncCallback callback;
   public final int index;
   public final boolean retry;

   public ExternalIpCallback(final int index, final AsyncCallback callback, final boolean retry) {
      this.callback = callback;
      this.index = index;
      this.retry = retry;
   }
}
