/*
 * Groups WAV format constants; only the header signature is defined here.
 */
package app.image;

import app.asset.Signature2;

public abstract class WavFormats
{
    /**
     * the WAV file signature.
     */
    public static final Signature2 WAV_HEADER = Signature2.fromAscii(8, "sound", "wav", "WAVEfmt ");
}
