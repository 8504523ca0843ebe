/*
 * Turns toggle requests into input actions that carry the ids of the currently selected units, and
 * submits them to the play session's input queue. Each public method gets its host view through
 * the dispatcher's second slot and does nothing unless that host is ready. It then copies the
 * selected unit ids into a fresh action, sets one boolean on it and submits it. After submitting,
 * each method chooses between a pair of arena sound slots based on the requested state. The
 * dispatcher passed at construction is the only state the methods share, and they keep nothing
 * between calls.
 */
package app.editor3;

import arena.FxArena;
import app.parse.TaskDispatcher;
import effect.FlagEffect;
import effect.RenameEffect;
import effect.SetFlagAction;
import effect.SetFlagEffect;
import effect.SetMarkerEffect;
import effect.SetPassiveFlagEffect;
import effect.SetStunnedAction;
import effect.SetUnitsFlagAction;
import app.boot.StatePlay;
import ai2.InputQueue;
import app.model5.Piece;
import app.overlay.SelectionManager;
import game.sfx.SfxSlot;
import app.math.MathUtil;

public final class InputQueueActions
{
    /**
     * Read afresh on every call rather than cached, so each call sees the host view that the
     * second slot holds at that moment.
     */
    public final TaskDispatcher context;


    public InputQueueActions(TaskDispatcher context)
    {
        this.context = context;
    }

    /**
     * Sends a SetFlagAction whose flag equals enabled for every selected unit, up to the cap
     * below.
     */
    public void sendShiftState(boolean enabled)
    {
        // The dispatcher's second slot must hold a CellState, or this cast throws
        // ClassCastException on every call.
        SwapHost host = ((CellState)this.context.second).view;

        // When the host is not ready, the call is a no-op: nothing is queued and no sound slot is
        // touched.
        if (host.isReady())
        {
            StatePlay play = host.state;
            InputQueue queue = play.session.tracker;
            SelectionManager selection = play.getSettings().selectionState.manager;

            SetFlagAction action = new SetFlagAction();
            int count = selection.getSelectedCount();
            int[] table = MathUtil.table;
            // The array length is the selected count capped at Short.MAX_VALUE. With 40000 units
            // selected, only the first 32767 selection indices are copied. With none selected, an
            // empty array is still submitted.
            action.targetIds = new long[count > Short.MAX_VALUE ? Short.MAX_VALUE : count];

            // Fills ids by selection index, so the array order follows the selection manager's
            // order.
            for (int i = 0; i < action.targetIds.length; ++i)
            {
                action.targetIds[i] = selection.getUnitAt(i).id;
            }

            action.flag = enabled;
            // The action is queued before any sound is considered, so the sound handling cannot
            // change what is sent.
            queue.submitInput(action);

            // enabled picks the on slot playGuided, otherwise the off slot playGuidedOFF; each
            // slot is null-checked before use.
            if (enabled)
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playGuided;

                if (sound != null && sound.isPlaying())
                {
                    arena.playGuided.play();
                }
            }
            else
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playGuidedOFF;

                if (sound != null && sound.isPlaying())
                {
                    arena.playGuidedOFF.play();
                }
            }
        }

        return;
    }

    /**
     * Same flow as sendShiftState, but builds a FlagEffect and fills its targets array; enabled
     * arrives as a boxed Boolean here.
     */
    public void sendCtrlState(Boolean enabled)
    {
        SwapHost host = ((CellState)this.context.second).view;

        if (host.isReady())
        {
            StatePlay play = host.state;
            InputQueue queue = play.session.tracker;
            SelectionManager selection = play.getSettings().selectionState.manager;

            FlagEffect action = new FlagEffect();
            int count = selection.getSelectedCount();
            int[] table = MathUtil.table;
            action.targets = new long[count > Short.MAX_VALUE ? Short.MAX_VALUE : count];

            for (int i = 0; i < action.targets.length; ++i)
            {
                action.targets[i] = selection.getUnitAt(i).id;
            }

            action.flag = enabled;
            // Submitted before the sound check, as in the other toggles.
            queue.submitInput(action);

            if (enabled == Boolean.TRUE)
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playGuided;

                if (sound != null && sound.isPlaying())
                {
                    arena.playGuided.play();
                }
            }
            else
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playGuidedOFF;

                if (sound != null && sound.isPlaying())
                {
                    arena.playGuidedOFF.play();
                }
            }
        }

        return;
    }

    /**
     * Same flow as sendShiftState with a SetStunnedAction; the guided sound pair is shared with
     * the shift and ctrl toggles.
     */
    public void sendAltState(boolean enabled)
    {
        SwapHost host = ((CellState)this.context.second).view;

        if (host.isReady())
        {
            StatePlay play = host.state;
            InputQueue queue = play.session.tracker;
            SelectionManager selection = play.getSettings().selectionState.manager;

            SetStunnedAction action = new SetStunnedAction();
            int count = selection.getSelectedCount();
            int[] table = MathUtil.table;
            action.targetIds = new long[count > Short.MAX_VALUE ? Short.MAX_VALUE : count];

            for (int i = 0; i < action.targetIds.length; ++i)
            {
                action.targetIds[i] = selection.getUnitAt(i).id;
            }

            action.flag = enabled;
            queue.submitInput(action);

            if (enabled)
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playGuided;

                if (sound != null && sound.isPlaying())
                {
                    arena.playGuided.play();
                }
            }
            else
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playGuidedOFF;

                if (sound != null && sound.isPlaying())
                {
                    arena.playGuidedOFF.play();
                }
            }
        }

        return;
    }

    /**
     * Sends a SetFlagEffect whose flagFlag is the inverse of enabled, while the sound choice still
     * follows enabled itself.
     */
    public void sendSpaceState(boolean enabled)
    {
        SwapHost host = ((CellState)this.context.second).view;

        if (host.isReady())
        {
            StatePlay play = host.state;
            InputQueue queue = play.session.tracker;
            SelectionManager selection = play.getSettings().selectionState.manager;
            // Example: enabled true sends flagFlag false and selects playPaused; enabled false
            // sends true and selects playPausedOFF.
            boolean inverted = !enabled;

            SetFlagEffect action = new SetFlagEffect();
            int count = selection.getSelectedCount();
            int[] table = MathUtil.table;
            // Ids go into clusterHandle, capped at Short.MAX_VALUE entries as in the other
            // toggles.
            action.clusterHandle = new long[count > Short.MAX_VALUE ? Short.MAX_VALUE : count];

            for (int i = 0; i < action.clusterHandle.length; ++i)
            {
                action.clusterHandle[i] = selection.getUnitAt(i).id;
            }

            action.flagFlag = inverted;
            queue.submitInput(action);

            if (enabled)
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playPaused;

                if (sound != null && sound.isPlaying())
                {
                    arena.playPaused.play();
                }
            }
            else
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playPausedOFF;

                if (sound != null && sound.isPlaying())
                {
                    arena.playPausedOFF.play();
                }
            }
        }

        return;
    }

    /**
     * Like sendSpaceState: marked is the inverse of enabled, so enabled true queues marked false,
     * and the same paused sound pair is used.
     */
    public void sendTabState(boolean enabled)
    {
        SwapHost host = ((CellState)this.context.second).view;

        if (host.isReady())
        {
            StatePlay play = host.state;
            InputQueue queue = play.session.tracker;
            SelectionManager selection = play.getSettings().selectionState.manager;
            boolean inverted = !enabled;

            SetMarkerEffect action = new SetMarkerEffect();
            int count = selection.getSelectedCount();
            int[] table = MathUtil.table;
            action.targets = new long[count > Short.MAX_VALUE ? Short.MAX_VALUE : count];

            for (int i = 0; i < action.targets.length; ++i)
            {
                action.targets[i] = selection.getUnitAt(i).id;
            }

            action.marked = inverted;
            queue.submitInput(action);

            if (enabled)
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playPaused;

                if (sound != null && sound.isPlaying())
                {
                    arena.playPaused.play();
                }
            }
            else
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playPausedOFF;

                if (sound != null && sound.isPlaying())
                {
                    arena.playPausedOFF.play();
                }
            }
        }

        return;
    }

    /**
     * Queues a RenameEffect carrying name for the given piece, but only while some unit is
     * selected. The rename sound slot is handled whenever the host is ready, even if nothing was
     * queued.
     */
    public void sendNamedInput(Piece piece, final String name)
    {
        SwapHost host = ((CellState)this.context.second).view;

        if (host.isReady())
        {
            if (host.state.getSettings().selectionState.manager.hasSelection())
            {
                InputQueue queue = host.state.session.tracker;

                RenameEffect effect = new RenameEffect();
                // The target is the piece argument's id, not a selected unit, so the selection
                // only decides whether anything is sent.
                effect.target = piece.id;
                effect.text = name;
                // No selection ids are copied here; the effect names a single target.
                queue.submitInput(effect);
            }

            FxArena arena = host.state.session.network.arena;
            SfxSlot sound = arena.playRename;

            if (sound != null && sound.isPlaying())
            {
                arena.playRename.play();
            }
        }

        return;
    }

    /**
     * Sends a SetPassiveFlagEffect and uses the repeat sound pair.
     */
    public void sendZoomState(boolean enabled)
    {
        SwapHost host = ((CellState)this.context.second).view;

        if (host.isReady())
        {
            StatePlay play = host.state;
            InputQueue queue = play.session.tracker;
            SelectionManager selection = play.getSettings().selectionState.manager;

            SetPassiveFlagEffect action = new SetPassiveFlagEffect();
            int count = selection.getSelectedCount();
            int[] table = MathUtil.table;
            action.targets = new long[count > Short.MAX_VALUE ? Short.MAX_VALUE : count];

            for (int i = 0; i < action.targets.length; ++i)
            {
                action.targets[i] = selection.getUnitAt(i).id;
            }

            // passive is copied from enabled without inversion, unlike the space and tab toggles.
            action.passive = enabled;
            queue.submitInput(action);

            if (enabled)
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playRepeat;

                if (sound != null && sound.isPlaying())
                {
                    arena.playRepeat.play();
                }
            }
            else
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playRepeatOFF;

                if (sound != null && sound.isPlaying())
                {
                    arena.playRepeatOFF.play();
                }
            }
        }

        return;
    }

    /**
     * Sends a SetUnitsFlagAction with flag equal to enabled and uses the revive sound pair.
     */
    public void sendFocusState(boolean enabled)
    {
        SwapHost host = ((CellState)this.context.second).view;

        if (host.isReady())
        {
            StatePlay play = host.state;
            InputQueue queue = play.session.tracker;
            SelectionManager selection = play.getSettings().selectionState.manager;

            SetUnitsFlagAction action = new SetUnitsFlagAction();
            int count = selection.getSelectedCount();
            int[] table = MathUtil.table;
            action.targetIds = new long[count > Short.MAX_VALUE ? Short.MAX_VALUE : count];

            for (int i = 0; i < action.targetIds.length; ++i)
            {
                action.targetIds[i] = selection.getUnitAt(i).id;
            }

            action.flag = enabled;
            queue.submitInput(action);

            if (enabled)
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playRevive;

                if (sound != null && sound.isPlaying())
                {
                    arena.playRevive.play();
                }
            }
            else
            {
                FxArena arena = host.state.session.network.arena;
                SfxSlot sound = arena.playReviveOFF;

                if (sound != null && sound.isPlaying())
                {
                    arena.playReviveOFF.play();
                }
            }
        }

        return;
    }
}
