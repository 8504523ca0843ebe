package app.input;

import app.model.TaggedValue;

public interface MouseDevice extends Typed {

    /**
     * Category tag for mouse devices.
     */
    TaggedValue MOUSE_TYPE = new TaggedValue("Mouse[i18n]: Mouse", 5);

    /**
     * Clicks in a row of the primary button, or of the secondary one: 1 for a single click, 2
     * for a double click.
     */
    int getClickCount(boolean secondary);

}
