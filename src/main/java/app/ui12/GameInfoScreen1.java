package app.ui12;

import app.model4.LinearLayout;
import app.ui13.GameBase;
import widget.Element;

/**
 * Game information panel registered under BasePanel.FACTORY; its content box is filled by the
 * screen that shows it.
 */
public final class GameInfoScreen1 extends BasePanel {

    public final LinearLayout content;

    public GameInfoScreen1(Object resolver) {
        super(resolver);
        this.content = GameBase.verticalBox(4);
    }

    @Override
    public final Element getTarget() {
        return this.content;
    }
}
