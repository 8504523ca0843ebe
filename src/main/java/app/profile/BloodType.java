/*
 * Lists the four ABO blood groups, with a SerialCodec built with 7 and a cached values() array.
 */
package app.profile;

import app.collect.SerialCodec;

/**
 * Enumeration of blood types.
 */
public enum BloodType {

    O, A, B, AB;

    // Global -----------------------------------------------------------------

    public static final SerialCodec codec = new SerialCodec(7);
    public static final BloodType[] all   = values();

}
