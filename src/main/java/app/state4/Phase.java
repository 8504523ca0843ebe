/*
 * Ordered phases whose index equals ordinal: INI_BEGIN 0 through END 3.
 */
package app.state4;

public enum Phase {
   INI_BEGIN,
   INI,
   MID,
   END;

   public final int index = ordinal();
}
