/*
 * Abstract AlignedWidget base for panels, adding no state or behavior of its own.
 */
package app.editor3;

import app.model4.AlignedWidget;

public abstract class AbstractPanel extends AlignedWidget {

    public AbstractPanel() {
        super();
    }
}
