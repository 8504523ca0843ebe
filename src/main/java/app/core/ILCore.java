package app.core;

import app.advice.LabelStyle;
import app.font.FontMetrics;
import app.layout.ButtonPanelView;
import app.skin.AbstractStyleParser;
import app.advice.InputRenderer;

/**
 * The styles that the admin screens and dialogs take from the skin of the running game.
 */
public interface ILCore {

    LabelStyle createLabelStyle();

    InputRenderer createButtonStyle();

    ButtonPanelView createPopupStyle();

    AbstractStyleParser getStyleParser();

    FontMetrics getTextSizeNormal();
}
