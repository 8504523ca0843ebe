/*
 * Groups four music signatures and offers one test of whether a byte array matches any of them.
 */
package app.image;

import app.asset.Signature2;

public abstract class AudioTypes {
   public static final Signature2 musicTypeA = Signature2.fromAscii(0, "music", "", "");
   public static final Signature2 musicTypeB = Signature2.fromBytes("music", "", new byte[]{});
   public static final Signature2 musicTypeC = Signature2.fromBytes("music", "", new byte[]{});
   public static final Signature2 musicTypeD = Signature2.fromBytes("music", "", new byte[]{});

   /**
    * Checks the signatures in order A, B, C, D and stops at the first match; returns false only
    * when none of the four match.
    */
   public static boolean isAudio(byte[] data) {
      boolean matched;
      if (!musicTypeA.matches(data) && !musicTypeB.matches(data) && !musicTypeC.matches(data) && !musicTypeD.matches(data)) {
         matched = false;
      } else {
         matched = true;
      }

      return matched;
   }
}
