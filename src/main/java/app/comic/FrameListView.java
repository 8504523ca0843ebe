/*
 * Frame list shown in MainPanel. On each update tick it first syncs its entries, then sets the
 * add, remove and edit buttons from the current selection, and only then runs the base menu
 * update.
 */
package app.comic;

import app.advice.IconLabelLayout;
import app.editor2.ListEntryModel;
import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui8.BaseMenu;

public final class FrameListView extends BaseMenu {
    public final MainPanel owner;
    public final ListEntryModel updater;

    public FrameListView(MainPanel owner, IconLabelLayout layout) {
        super(layout, 0x20);
        this.owner = owner;
        this.updater = new ListEntryModel(this, this, 11);
    }

    @Override
    public final void update(Clock clock) {
        this.updater.sync();
        int selected = this.getSelectedIndex();
        MainPanel panel = this.owner;
        // The add button stays enabled and highlighted in both cases. Remove and edit need a
        // selection, so any negative index disables them.
        if (selected >= 0) {
            panel.addButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
            panel.removeButton.setState(ButtonState.ENABLED);
            panel.editButton.setState(ButtonState.ENABLED);
        }
        else {
            panel.addButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
            panel.removeButton.setState(ButtonState.DISABLED);
            panel.editButton.setState(ButtonState.DISABLED);
        }

        super.update(clock);
    }

}
