package app.avatar2;

import app.model4.WidgetGroup;
import app.ui8.BoolListenerAdapter;

/**
 * Listener of a part button of the avatar maker (kind 0): choosing the part shows its row of item
 * buttons and hides the rows of the other parts.
 */
public final class ListPanelFactory extends BoolListenerAdapter {
    public final int kind;
    public final MakerEditorPanel panel;
    public final WidgetGroup itemRow;

    public ListPanelFactory(MakerEditorPanel panel, WidgetGroup itemRow, int kind) {
        this.kind = kind;
        this.panel = panel;
        this.itemRow = itemRow;
    }

    @Override
    public final void onNotChecked() {
        switch (this.kind) {
            default: {
                this.panel.showPage(this.itemRow);
                return;
            }
        }
    }
}
