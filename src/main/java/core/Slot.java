package core;

import app.asset.Holder;

/**
 * A box that one answer of a request is put in, to be read once all answers are in.
 */
public class Slot extends Holder {

    public Slot(Object value) {
        super(value);
    }
}
