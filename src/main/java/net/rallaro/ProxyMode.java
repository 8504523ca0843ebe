/*
 * Lists the proxy modes, each with a configName for settings and a displayName key. toString
 * translates that key through ActiveBundle for the current locale.
 */
package net.rallaro;

import app.i18n.ActiveBundle;
import locale.AppLocale;

/**
 * Represents proxy/proxy server meta modes.
 *
 *
 */
public enum ProxyMode {

   UNDEFINED("undefined", "Undefined[i18n]: Undefined"),
   PROXY_NONE("proxy-none", "NoProxy[i18n]: No Proxy"),
   PROXY_AUTO("proxy-auto", "ProxyAuto[i18n]: Proxy: Auto-Detect"),
   PROXY("proxy", "ProxyConf[i18n]: Proxy: Custom...");

   public final String toString() {
      final AppLocale locale = AppLocale.getCurrent();
      return ActiveBundle.INSTANCE.translate(displayName, locale);
   }

   /**
    * values() returns a new array on each call; this one is made once and shared.
    */
   public final static ProxyMode[] VALUES = ProxyMode.values();


   public final String configName;
   public final String displayName;

   private ProxyMode(String cfgName, String dispName) {
      this.configName = cfgName;
      this.displayName = dispName;
   }
}
