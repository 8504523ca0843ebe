package core;

import app.asset.ValueHolder;

/**
 * A box that one answer of a request is put in, to be read once all answers are in.
 */
public class Slot extends ValueHolder {

    public Slot(Object value) {
        super(value);
    }
}
