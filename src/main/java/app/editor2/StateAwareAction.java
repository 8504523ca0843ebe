/*
 * A button whose kind, fixed by the constructor used, picks one of two behaviours for the same
 * three Object fields. For kind 0, update shows the primary icon and stays enabled while the
 * editor state has a pending task. Otherwise it shows the secondary icon and enables only for a
 * selection strictly inside the item list. For kind 1, update shows or hides a widget group from
 * the play config's panelEnabled flag. A key press the button itself leaves unhandled can fire the
 * state listener's onToggleOff as a shortcut.
 */
package app.editor2;

import app.ui13.GameBase;
import app.boot.StatePlay;
import app.advice.InputRenderer;
import app.effects.ColoredImage;
import app.ui3.MultiListener;
import app.shortcuts.KeyCode;
import app.backend.BackendRegistry;
import app.graphics.Clock;
import app.editor.BaseNode;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui8.Button;
import app.ui8.StateListenerAdapter;
import app.editor3.UnitSelectionPanel;
import app.model4.WidgetGroup;

public final class StateAwareAction extends Button
{
    public StateAwareAction(ScenarioEditorState state, ColoredImage over, ColoredImage boundLeft)
    {
        this.kind = 0;
        this.target = state;
        this.primary = over;
        this.secondary = boundLeft;
    }

    @Override
    public void update(Clock timer)
    {
        switch (this.kind)
        {
            case 0:
            {
                ScenarioEditorState state_ = (ScenarioEditorState)this.target;
                // The first boolean of the task's payload marks it finished. Clearing it here lets
                // the check below switch to the idle look in the same update.
                BackendRegistry libs = (BackendRegistry)state_.pendingTask;

                // a finished task is dropped
                if (libs != null && ((boolean[])libs.payload)[0])
                {
                    state_.pendingTask = null;
                }

                if ((BackendRegistry)state_.pendingTask != null)
                {
                    setIconForAll((ColoredImage)this.primary);
                    setState(ButtonState.ENABLED);
                }
                else
                {
                    ColoredImage bg = (ColoredImage)this.secondary;
                    setIconForAll(bg);
                    setPressedIcon(app.editor.AbstractFontRenderer.createPressed(bg));
                    // The selection must be above 0 and below items.size: with 5 items, 1 to 4
                    // enable and 0 disables.
                    int sel = state_.list.selectedIndex;

                    if (sel > 0 && sel < state_.items.size)
                    {
                        setState(ButtonState.ENABLED);
                    }
                    else
                    {
                        setState(ButtonState.DISABLED);
                    }
                }

                break;
            }
            default:
            {
                // The flag is read through primary's c_2 field, a UnitSelectionPanel, and its
                // StatePlay delegate's config.
                boolean insert = ((StatePlay)((UnitSelectionPanel)((com.android.billingclient.api.d)this.primary).c_2).delegate).getConfig().panelEnabled;
                WidgetGroup panel_ = (WidgetGroup)this.secondary;

                if (insert)
                {
                    panel_.setVisibility(Visibility.VISIBLE);
                }
                else
                {
                    panel_.setVisibility(Visibility.INVISIBLE_GONE);
                }
            }
        }
    }

    @Override
    public boolean dispatchEvent(MultiListener input, KeyCode key, boolean repeated)
    {
        switch (this.kind)
        {
            case 1:
            {
                // The normal handling goes first. Only an unrepeated, uncaptured press of the
                // panel's selected key then fires onToggleOff and consumes the event.
                boolean handled = super.dispatchEvent(input, key, repeated);

                if (handled)
                {
                    return true;
                }
                else if (repeated || input.isCaptured() || key != GameBase.keyOf(((UnitSelectionPanel)this.target).selectedKey))
                {
                    return false;
                }
                else
                {
                    ((StateListenerAdapter)this.stateListener).onToggleOff();
                    return true;
                }
            }
            default:
            {
                return super.dispatchEvent(input, key, repeated);
            }
        }
    }

    /**
     * The decal goes to the Button constructor, with null for its other three arguments.
     */
    public StateAwareAction(UnitSelectionPanel editor, InputRenderer decal, com.android.billingclient.api.d scene, WidgetGroup group)
    {
        super(decal, null, null, null);
        this.kind = 1;
        this.target = editor;
        this.primary = scene;
        this.secondary = group;
    }

    /**
     * Meaning depends on kind: editor state, busy icon and idle icon for kind 0, and selection
     * panel, c_2 holder and widget group for kind 1.
     */
    public final Object target;
    public final Object primary;
    public final Object secondary;
    public final int kind;
}
