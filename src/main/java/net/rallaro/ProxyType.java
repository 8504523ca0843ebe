/*
 * Lists the proxy types. configName is the scheme used in ProxyEndpoint's text form, and toString
 * returns the untranslated displayName.
 */
package net.rallaro;

import locale.AppLocale;

/**
 * Represents the type of a proxy (socks/http proxy).
 *
 *
 */
public enum ProxyType {

   SOCK("socks", "SOCKS"),
   /**
    * HTTP is written and parsed as "proxy", not "http".
    */
   HTTP("proxy", "HTTP");

   public final String toString() {
      AppLocale.getCurrent();
      return displayName;
   }

   public final static ProxyType[] VALUES = ProxyType.values();


   public final String configName;
   public final String displayName;

   private ProxyType(String cfgName, String dispName) {
      this.configName = cfgName;
      this.displayName = dispName;
   }
}
