/*
 * Typed input device with a shared TOUCH_TYPE tag for implementers.
 */
package app.input;

import app.model.TaggedValue;

public interface TouchDevice extends Typed {

    TaggedValue TOUCH_TYPE = new TaggedValue("Touch[i18n]: Touch", 5);

}
