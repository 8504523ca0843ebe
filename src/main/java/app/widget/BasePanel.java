package app.widget;

import app.menu2.PopupWidget;
import widget.Element;

/**
 * A titled panel shown on the screen stack; subclasses fill its content and close it when what it
 * shows is gone.
 */
public abstract class BasePanel extends PopupWidget {

    public final void setTitle(CharSequence title) {
        this.label = title;
    }

    public final void setContent(Element content) {
        this.setContentView(content);
    }
}
