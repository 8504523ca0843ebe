package json;

import app.collect.ObjectList;

/**
 * The elements of a JSON array, in order.
 */
public class BitmapCodec {
    public final ObjectList<BackendHandle> items = new ObjectList<>();

    public final BackendHandle get(int index) {
        return items.get(index);
    }
}
