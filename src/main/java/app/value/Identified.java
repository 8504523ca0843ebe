package app.value;

import app.ids.Value;

/**
 * Something that is known by an identifying value.
 */
public interface Identified {

    Value id();

}
