/*
 * Forwarding view with two modes fixed at construction. Built from a controller (kind 0), it
 * drives a SaveLoadPanel that shows one board. Each update re-binds the stored board, and the
 * title, header icon and member caption are rewritten only when the board or its text has changed.
 * Built from a list screen (kind 1), it fills selected, selectedText and source with ObjectLists
 * and only forwards updates.
 */
package app.widget;

import actor.Actor;
import actor.Board;
import app.avatar2.ActionHandler;
import app.collect.ObjectList;
import app.comic.GameActions;
import app.game.ui.StyledTextPanel;
import app.game.ui.SaveLoadPanel;
import app.graphics.Clock;
import app.pixel.Canvas;
import app.screens.ListScreen;
import app.ui.state.ButtonState;
import app.ui8.Button;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import controller.GameController;
import icons.ForwardingView;
import icons.Icons;

public final class SelectionBinder extends ForwardingView {

    /**
     * Holds a Board or null in kind 0 but an ObjectList in kind 1, so the cast in update is valid
     * only for kind 0.
     */
    public Object selected;
    public Object selectedText;
    /**
     * In kind 0 this is the game controller whose network builds icons; in kind 1 it is an
     * ObjectList.
     */
    public final Object source;
    public Object handler;
    public final int kind;

    public SelectionBinder(GameController controller) {
        super((SaveLoadPanel) Icons.DEFAULT.create(SaveLoadPanel.TYPE));
        kind = 0;
        {
            SaveLoadPanel selector = (SaveLoadPanel) target;
            selector.header.action = new GameActions(new GameActions(this, 25), 26);
        }
        source = controller;
        onStateChanged(ButtonState.ENABLED);
        this.handler = new OwnerBinding(controller);
    }

    public SelectionBinder(ListScreen screen) {
        super(screen);
        kind = 1;
        selected = new ObjectList(100, true);
        selectedText = new ObjectList(100, true);
        source = new ObjectList(100, true);
        screen.handler = new ActionHandler(this, 16);
    }

    /**
     * Returns early only when the same board is already bound and its text is unchanged. The icon
     * lookup casts source to GameController, so this works only in kind 0.
     */
    public void bindSelection(Board selected) {
        if (selected != null) {
            if (this.selected == selected
            && ArrayUtils.equalsNullSafe((String) selectedText, selected.toString()))
                return;

            updateSelection(selected, selected.getIcon(((GameController) source).network));
        } else {
            updateSelection(null, null);
        }
    }

    /**
     * Stores the board and a snapshot of its text so that bindSelection can detect a later rename.
     */
    public void updateSelection(Board selected, Canvas icon) {
        this.selected = selected;
        this.selectedText = selected != null ? selected.toString() : null;
        {
            SaveLoadPanel selector = (SaveLoadPanel) target;
            Button headerButton = ((StyledTextPanel) selector.header.target).button;
            // Normal and pressed icons get the same canvas, which is null when the selection is
            // cleared.
            headerButton.setIconForAll(icon);
            headerButton.setPressedIcon(icon);
            TextWidget captionField = selector.listLabel;
            TextWidget titleField = selector.titleLabel;
            if (selected != null) {
                titleField.setText(selected.toString());
                Actor[] actors = selected.members;
                final int count = actors.length;
                // Only reformat the caption when the member count changed
                if (count != selector.selectedIndex) {
                    // selectedIndex also holds the last member count shown. For example, going
                    // from 3 members to 4 rewrites the caption as Members: [4], while staying at 3
                    // leaves it untouched.
                    selector.selectedIndex = count;
                    captionField.setText(GameBase.formatTranslated("MembersX[i18n]: Members: {0}", "[" +count +"]"));
                }
            } else {
                titleField.setText(null);
                captionField.setText(null);
                // An array length is never -1, so the next board always gets its caption written.
                selector.selectedIndex = -1;
            }
        }
    }

    @Override
    public void update(Clock clock) {
        switch (kind) {
        case 0: {
            // Re-binding the stored board on every update picks up a rename of that board.
            Board selected = (Board)this.selected;
            bindSelection(selected);
            super.update(clock);
            break;
        }

        // Kind 1 only forwards to the superclass.
        default:
            super.update(clock);
        }
    }
}
