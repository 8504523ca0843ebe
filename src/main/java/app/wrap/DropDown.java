package app.wrap;

import app.control.ControlHolder;
import app.game.ui.TitlePanel;
import app.widgets.SelectBox;
import icons.Icons;

/**
 * A form node that holds a drop-down choice. Kind 16 (as with TranslatorView) builds a select box
 * over a title panel from the pool; callers fill and read it through the box's list.
 */
public final class DropDown extends ControlHolder {
    public final int kind;

    public DropDown(int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                this.control = new SelectBox((TitlePanel) Icons.DEFAULT.getIcon(TitlePanel.POOL));
                break;
        }
    }
}
