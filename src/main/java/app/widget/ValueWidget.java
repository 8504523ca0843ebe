/*
 * TranslatorView subclass that only passes its int argument to the superclass.
 */
package app.widget;

import app.stats.view.TranslatorView;

public final class ValueWidget extends TranslatorView {

    public ValueWidget(int wl) {
        super(wl);
    }
}
