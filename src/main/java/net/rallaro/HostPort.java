/*
 * An immutable host and port pair whose text is built once in the constructor, with a valid IPv6
 * host bracketed as "[::1]:80". Equality compares host and port, while hashCode and toString use
 * that text.
 */
package net.rallaro;

/**
 * Immutable. Represents a host:port pair.
 *
 */
public final class HostPort {

   public final boolean equals(Object o) {
      if (o != null && o instanceof HostPort) {
         HostPort hp = (HostPort) o;
         return host.equals(hp.host) && (port == hp.port);
      } else return false;
   }

   public final int hashCode() {
      // Equal pairs build identical text, so hashing the text agrees with equals.
      return text.hashCode();
   }

   public final String toString() {
      return text;
   }


   public final String host;
   public final int port;
   public final String text;

   public HostPort(final String host, final int port) {
      this.host = host;
      this.port = port;

      // Create appearance:
      if (Ipv6Address.isValidAddress(host)) {
         this.text = "[" + host + "]:" + port;
      } else {
         this.text = host + ":" + port;
      }
   }

}
