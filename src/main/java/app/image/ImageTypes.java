/*
 * Holds two image signatures that differ only in their second label.
 */
package app.image;

import app.asset.Signature2;

public abstract class ImageTypes {
   public static final Signature2 jpegType;
   public static final Signature2 jpgType = Signature2.fromBytes("image", "jpg", new byte[]{});

   static {
      jpegType = Signature2.fromBytes("image", "jpeg", new byte[]{});
   }
}
