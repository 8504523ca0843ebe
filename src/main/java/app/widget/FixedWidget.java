/*
 * OrientedBox subclass that only passes its mode on to the superclass.
 */
package app.widget;

import app.ui8.OrientedBox;

public final class FixedWidget extends OrientedBox {

    public FixedWidget(int mode) {
        super(mode);
    }
}
