package app.input;

import app.model.TaggedValue;

public interface MouseDevice extends Typed {

    /**
     * Category tag for mouse devices.
     */
    TaggedValue MOUSE_TYPE = new TaggedValue("Mouse[i18n]: Mouse", 5);

}
