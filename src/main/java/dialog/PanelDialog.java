package dialog;

import app.editor3.MultiHandler;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import app.model4.LayoutBox;
import widget.Element;

/**
 * A titled panel without buttons, shown on a container; the title can be set while the panel is
 * filled and becomes its label when it is shown.
 */
public class PanelDialog extends PopupWidget {

    /** Title shown as the panel's label from the next activation on; null keeps the label. */
    public CharSequence title;

    public PanelDialog(ButtonPanelView skin, String title, LayoutBox content, MultiHandler callback) {
        super(skin, title, content, callback);
    }

    @Override
    public final void activate() {
        if (this.title != null) {
            this.label = this.title;
        }
        super.activate();
    }

}
