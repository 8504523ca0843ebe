/*
 * Base for sound entries identified by an IntCode: getValue exposes the id as the compared field,
 * and each subclass supplies minimum().
 */
package game.assets;

import util.compare.FieldMarker;
import app.ids.IntCode;
import app.pixel.ObjectSerializer;

public abstract class BaseSound implements FieldMarker {
    public static final ObjectSerializer COMPARATOR = new ObjectSerializer( 20 );
    public static final IntCode DEFAULT_ID = IntCode.valueOf( 1 );
    public IntCode id;

    public abstract short minimum();

    @Override
    public Object getValue() {
        return this.id;
    }
}
