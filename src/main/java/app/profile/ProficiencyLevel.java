/*
 * Lists four language proficiency levels from SIMPLE to NATIVE, with a SerialCodec built with 10
 * and a cached values() array.
 */
package app.profile;

import app.collect.SerialCodec;

/**
 * Enumeration of languages proficiency levels.
 */
public enum ProficiencyLevel {

    SIMPLE,
    MEDIUM,
    FLUENT,
    NATIVE;

    // Global -----------------------------------------------------------------

    public static final SerialCodec codec = new SerialCodec(10);
    public static final ProficiencyLevel[] all = values();

}
