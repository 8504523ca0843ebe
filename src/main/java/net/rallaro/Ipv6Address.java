/*
 * Holds a 16-byte IPv6 address and checks whether a string is a valid IPv6 address. isValidAddress
 * strips optional brackets and a "%zone" suffix, then reads colon-separated hex groups into 16
 * bytes. It expands a single "::" by moving the groups after it to the end and zero-filling the
 * gap, and counts the string valid only when exactly 16 bytes result. Equality and hashing use the
 * byte contents. toString prints all eight groups as zero-padded 4-digit hex, with no "::"
 * compression.
 */
package net.rallaro;

import app.error2.ArenaException;
import app.util.HashCodes;
import app.util.ArrayUtils;
import text.markup.StringUtils;

/**
 * Represents a IPv6 address, primarily to validate and parse strings.
 *
 */
public final class Ipv6Address {

   public final boolean equals(Object o) {
      if (o instanceof Ipv6Address) {
         Ipv6Address a = (Ipv6Address) o;
         return ArrayUtils.bytesEqual(bytes, a.bytes);
      }
      else return false;
   }

   public final int hashCode() {
      return HashCodes.hash(bytes);
   }

   /** Returns the hex description, separated by ":", for example "7f49::20c:9fff:8600:1" - loses formatting. */
   public final String toString() {
      String str = "";
      for (int i = 0; i < bytes.length; i += 2) {
         int hold = (bytes[i] & 255) << 8;
         hold += (bytes[i + 1] & 255);
         if (str.length() > 0) str += ":";
         str += StringUtils.toPaddedHex(4, hold);
      }
      return str;
   }

   public final byte[] bytes;

   public Ipv6Address(final byte[] bytes) {
      // Exactly 16 bytes are required, and the given array is stored rather than copied.
      if (bytes.length != 16) {
         throw new ArenaException("Illegal number of bytes: " + bytes.length, 0);
      }

      this.bytes = bytes;
   }


   public static boolean isValidAddress(String addr) {
      Ipv6Address result = null;

      // Needs at least one colon.
      if ((addr != null) && (StringUtils.indexOfChar(addr, ':') >= 0)) {
         // Strip brackets, if needed.
         if (addr.length() >= 1 && addr.charAt(0) == '[') addr = addr.substring(1);
         // Each bracket is stripped on its own, so "[::1" and "::1]" are read like "::1".
         if (addr.length() >= 1 && addr.charAt(addr.length() - 1) == ']') addr = addr.substring(0, addr.length() - 1);

         if ((addr != null) && (addr.length() >= 2)) {
            boolean valid = true;

            int index = 0;
            int octet = 0;
            int seenOctets = 0;
            int pad = -1;
            byte[] bytes = new byte[16];

            int aLen = addr.length();
            // A '%' as the last character leaves result null, so such a string is rejected.
            // Otherwise reading stops at the first '%', so "fe80::1%eth0" is read as "fe80::1".
            if (addr.indexOf("%") == aLen - 1) {
               // Do nothing.
            } else {
               // Strip "%whatever".
               int pos = addr.indexOf("%");
               if (pos >= 0) aLen = pos;

               // Pad?
               if (addr.charAt(0) == ':') {
                  // A leading "::" starts reading at the second colon so that it records the pad;
                  // a single leading ':' is invalid.
                  if (addr.charAt(1) == ':') {
                     index = 1;
                  } else valid = false;
               }

               int c;
               int int_ch;
               boolean wasHex = false;
               while (valid && index < aLen) {
                  // Read character:
                  c = index++;
                  char ch = addr.charAt(c);

                  // Is a hex?
                  int_ch = Character.digit(ch, 0x10);
                  if (int_ch != -1) {
                     wasHex = true;
                     // Each hex digit shifts the group left by four bits; a group whose value
                     // exceeds 0xFFFF is rejected.
                     octet = octet << 4 | int_ch;

                     // Range?
                     if (octet > 0xFFFF) valid = false;
                  }

                  // Is delimiter?
                  else if (ch == ':') {
                     // A colon after hex digits closes the group into the next two bytes. A colon
                     // with no digits before it marks the "::" position, recorded as the byte
                     // count so far.
                     if (wasHex) {
                        // Finish octet:
                        seenOctets += 2;

                        // Range?
                        if (seenOctets > 16) valid = false;
                        else {
                           c = seenOctets - 2;
                           bytes[c] = (byte) ((octet >> 8) & 0xff);
                           bytes[c + 1] = (byte) ((octet) & 0xff);

                           // Prepare for next:
                           octet = 0;
                           wasHex = false;

                           // A single colon ending the string after a group, as in "1::2:", is
                           // rejected.
                           if (index == aLen) valid = false; //First = Last...
                        }
                     } else {
                        if (pad == -1) {
                           pad = seenOctets;
                        } else valid = false; // Multiple pad not allowed...
                     }
                  }

                  // Unknown char:
                  else {
                     valid = false;
                  }
               }

               // The last group has no colon after it, so it is closed here.
               if (wasHex) {
                  // Finish octet:
                  seenOctets += 2;

                  // Range?
                  if (seenOctets > 16) valid = false;
                  else {
                     c = seenOctets - 2;
                     bytes[c] = (byte) ((octet >> 8) & 0xff);
                     bytes[c + 1] = (byte) ((octet) & 0xff);
                  }
               }


               // Is a padded address? (not matching 8 octets?)
               if (pad != -1) {
                  // Moves the bytes after the pad to the end, last byte first, and zeroes their
                  // old places. For "1::2": seenOctets is 4, pad is 2 and fill is 2, so bytes 3
                  // and 2 move to 15 and 14, giving 0001:0000:...:0002.
                  final int fill = seenOctets - pad;
                  // With all 16 bytes already present, "::" would stand for no groups at all, so
                  // it is rejected.
                  if (seenOctets == 16) valid = false;
                  else {
                     for (index = 1; index <= fill; index++) {
                        c = pad + fill - index;
                        bytes[16 - index] = bytes[c];
                        bytes[c] = 0; // Pad with 0s.
                     }
                     seenOctets = 16; // Should be now, too.
                  }
               }


               // Size matching?
               if (valid && seenOctets == 16) {
                  // The object is built only to mark success; the method returns true exactly when
                  // it exists.
                  result = new Ipv6Address(bytes);
               }

            }
         }
      }


      // Did we succeed?
      return result != null;
   }
}
