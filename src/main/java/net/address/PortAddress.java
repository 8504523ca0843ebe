package net.address;

/**
 * The port part of a socket address; the host to connect to is given beside it.
 */
public final class PortAddress {

   public final int port;

   private PortAddress(int port) {
      this.port = port;
   }

   public static PortAddress of(int port) {
      return new PortAddress(port);
   }

   @Override
   public String toString() {
      return String.valueOf(this.port);
   }
}
