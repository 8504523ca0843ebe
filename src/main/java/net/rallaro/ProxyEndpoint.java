package net.rallaro;

import app.crash.Diagnostics;
import app.util.ArrayUtils;
import locale.AppLocale;
import text.markup.StringUtils;

/**
 * Represents a configured proxy (socks/http proxy).
 *
 *
 */
public final class ProxyEndpoint {

   public final String toString() {
      AppLocale.getCurrent();
      return type.configName + "://" + host + ":" + port;
   }
   public final String toUrl() {
      return type.configName + "://" + host + ":" + port;
   }

   public final ProxyType type;
   public final String host;
   public final int port;

   public ProxyEndpoint(final ProxyType type, final String host, final int port) {
      this.type = type;
      this.host = host;
      this.port = port;
   }

   public final boolean equals(final Object o) {
      if(this==o) return true;
      if(o==null || getClass()!=o.getClass()) return false;
      final ProxyEndpoint s = (ProxyEndpoint) o;
      return type==s.type && ArrayUtils.equalsNullSafe(host, s.host) && port==s.port;
   }

   public final int hashCode() {
      return host.hashCode() ^ port;
   }


   // parsing tools //

   public static ProxyEndpoint parse(String str) {
      if(str==null) return null;
      try {
         final String[] parts = StringUtils.splitByChar(str, ':');
         ProxyType type = null;
         for(int i=0; i<ProxyType.VALUES.length; i++) {
            if(ArrayUtils.equalsNullSafe(parts[0], ProxyType.VALUES[i].configName)) {
               type = ProxyType.VALUES[i];
               break;
            }
         }
         // Any malformed piece throws and is logged, making the result null: too few parts, a
         // second part shorter than two characters, or a port that is not a number.
         final String myHost = parts[1].substring(2); // remove leading '//'
         final int myPort = Integer.parseInt(parts[2]);
         return new ProxyEndpoint(type, myHost, myPort);
      } catch(final Exception ex) {
         Diagnostics.logSevere("Error parsing proxy \"" + str + "\".", ex);
         return null;
      }
   }

}
