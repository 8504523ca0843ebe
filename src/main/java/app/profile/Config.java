package app.profile;

import app.collect.ObjectList;

/**
 * Wraps an {@link ObjectList} created with the given length.
 */
public final class Config {

    // Properties -------------------------------------------------------------

    public final ObjectList buffer;

    // Constructors -----------------------------------------------------------

    public Config(int length) { buffer = new ObjectList(length, true); }

}
