package app.profile;

import app.collect.SerialCodec;
import app.locale.Language;

/**
 * This class wraps together a language and its proficiency level.
 */
public final class Profile {

    // Global -----------------------------------------------------------------

    public static final SerialCodec codec = new SerialCodec(9);

    // Properties -------------------------------------------------------------

    public Language details;
    /**
     * Both fields are public and mutable; either may be null until assigned.
     */
    public ProficiencyLevel level;

}
