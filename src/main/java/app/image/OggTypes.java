/*
 * Holds the single signature used to recognise Ogg music data.
 */
package app.image;

import app.asset.Signature2;

public abstract class OggTypes {
   public static final Signature2 oggType = Signature2.fromAscii(0, "music", "ogg", "OggS");
}
