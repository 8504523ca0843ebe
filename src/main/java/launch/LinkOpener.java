package launch;

import app.config.ConfigReport;

/**
 * Opens a link that the user chose (a web page or a "mailto:" link) with the platform's browser or
 * mail handler.
 */
public final class LinkOpener {

   private LinkOpener() {
   }

   public static void open(String url) {
      ConfigReport.getApp().openUrl(url);
   }
}
