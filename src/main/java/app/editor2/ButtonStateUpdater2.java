/*
 * Enables the append and finish buttons when the list's selection is on or past its last item, and
 * disables both otherwise. onChanged re-reads the shared ScenarioEditorState on each change that
 * the list menu reports.
 */
package app.editor2;

import app.panels.StateButton;
import app.ui.state.ButtonState;
import app.ui8.ImageButton;
import app.ui8.ListMenu;
import app.ui8.ListMenuCallback;

public final class ButtonStateUpdater2 implements ListMenuCallback
{
    public ButtonStateUpdater2(ScenarioEditorState state)
    {
        this.state = state;
    }

    @Override
    public void onChanged()
    {
        ScenarioEditorState state = this.state;
        ListMenu menu = state.list;

        // With 5 items the bound is 4, so index 4 enables both buttons and 0 to 3 disable them.
        // With no items the bound is -1, so any index of -1 or more enables them.
        if (menu.selectedIndex >= menu.getItemCount() - 1)
        {
            ((ImageButton)state.appendButton).setState(ButtonState.ENABLED);
            ((StateButton)state.finishButton).setState(ButtonState.ENABLED);
        }
        else
        {
            ((ImageButton)state.appendButton).setState(ButtonState.DISABLED);
            ((StateButton)state.finishButton).setState(ButtonState.DISABLED);
        }
    }

    public final ScenarioEditorState state;

    /** The widget whose button shows the chosen location; null until one is set. */
    public Owner owner;
}
