/*
 * Anything that can report the TaggedValue naming its type.
 */
package app.input;

import app.model.TaggedValue;

public interface Typed {

    TaggedValue getType();

}
