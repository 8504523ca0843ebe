/*
 * Holds an array of Input2 items under its own ObjectCodec id.
 */
package codec2;

import app.ui7.ObjectCodec;

public final class InputBatch {
    public static final ObjectCodec CODEC = new ObjectCodec(23);

    public Input2[] items;
}
