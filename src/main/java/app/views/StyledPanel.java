package app.views;

import app.model4.InsetWidget;
import app.skin.AbstractStyleParser;

/**
 * An empty panel in the skin's panel style; its content is set later.
 */
public class StyledPanel extends InsetWidget {

    public StyledPanel(AbstractStyleParser skin) {
        super(skin.createInsetWidgetStyle(), null, 0, 0, 0, 0);
    }
}
