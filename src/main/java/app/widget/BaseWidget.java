/*
 * TranslatorView built with a fixed argument of 14, set up either with a text on its FormView
 * model or with an icon and a popup mode.
 */
package app.widget;

import app.editor.ExtendedNode;
import app.editor.ModeNode;
import app.game.ui.FormView;
import app.stats.view.TranslatorView;

public class BaseWidget extends TranslatorView {
    public BaseWidget(String text) {
        super(14);
        ((FormView) target).model.setText(text);
    }

    public BaseWidget(ExtendedNode switchOn, ModeNode mode) {
        super(14);
        setIcon(switchOn);
        ((FormView) target).model.setPopup(mode);
    }
}
