/*
 * Kind 0, set by the EditorScreen constructor, acts in update: before the base update it hides the
 * editor button while this cell is focused and shows it otherwise. Kind 1, set by the
 * UserSearchScreen constructor, acts in setActiveRecursive and asks the search field for focus
 * after the base call, but only on activation.
 */
package app.ui3;

import app.advice.LabelWidget;
import app.graphics.Clock;
import app.profile2.UserSearchScreen;
import app.ui.state.Visibility;
import app.ui8.ImageButton;
import icons.ViewBase;

/** Image button that hides the editor screen's editor while active, or focuses the search field of a user search screen when activated. */
public final class SwitchCell extends ImageButton {

    public final ViewBase owner;
    /**
     * Fixed by whichever constructor ran, so owner can be cast to the matching screen type.
     */
    public final int kind;

    public SwitchCell(EditorScreen owner, LabelWidget icon, int code) {

        super(icon, code);

        kind = 0;

        this.owner = owner;
    }

    public SwitchCell(UserSearchScreen owner, LabelWidget icon) {

        super(icon);

        kind = 1;

        this.owner = owner;
    }

    @Override
    public void setActiveRecursive(boolean active) {

        switch (kind) {

            case 1: {

                super.setActiveRecursive(active);

                if (active) ((UserSearchScreen) owner).searchField.requestFocus();

                break;
            }

            default:

                super.setActiveRecursive(active);
        }
    }

    @Override
    public void update(Clock time) {

        switch (kind) {

            case 0: {

                ((EditorScreen) owner).editor.setVisibility(focused ? Visibility.INVISIBLE_GONE
                        : Visibility.VISIBLE);

                break;
            }
        }

        super.update(time);
    }
}
