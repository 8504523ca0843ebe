/*
 * Runs when a PromptDialog is dismissed, and handles one of two dialog kinds fixed at
 * construction. Kind 0 commits a rename: it compares the edited text with the pending piece's
 * cached name and sends it through the ActionsHolder's actions. When label display is off, it
 * shows an enable-labels inquiry instead, unless the piece has a validator and a local owner.
 * Other kinds take the actor picked in a list and submit a TransferTroopsEffect carrying the ids
 * of the currently selected units. Both paths empty the dialog input and hide the dialog, so it
 * can be reused.
 */
package app.serverlist;

import app.collect.ActionTask;
import app.overlay.SelectionManager;
import app.ui8.EditorBase;
import app.ui8.ListMenu;
import app.ui8.StateListenerAdapter;
import app.ui.state.MessageType;
import app.editor.AbstractFontRenderer;
import app.editor3.ActionsHolder;
import app.editor3.Slot;
import app.editor3.SwapHost;
import app.boot.StatePlay;
import arena.FxArena;
import app.widget.BaseOverlay;
import game.sfx.SfxSlot;
import app.collect.ObjectList;
import app.model5.Piece;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import ui.ClientProvider;
import effect.TransferTroopsEffect;
import ai2.InputQueue;
import app.math.MathUtil;
import actor.Actor;

public final class ServerActionTask extends StateListenerAdapter {


    public final int kind;
    public final BaseOverlay owner;
    public final Object target;


    public ServerActionTask( BaseOverlay owner, Object target, int kind ) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onToggleOff() {
        // Loop counter for copying unit ids in the transfer branch.
        int i = 0;
        Object arg = target;
        BaseOverlay overlay = owner;
        switch( this.kind ) {
        case 0:
        {
            PromptDialog dialog = (PromptDialog)overlay;
            String text = ((EditorBase)dialog.input).getTextString();
            // An unchanged name, including both being null, sends nothing and only resets the
            // dialog.
            if( !ArrayUtils.equalsNullSafe(text, ((Piece)dialog.pending).cachedName) ) {
                Piece piece = (Piece) dialog.pending;
                ActionsHolder holder = (ActionsHolder) arg;
                if( !ClientProvider.getOptions().labels ) {
                    if( !piece.hasValidator || !piece.ownership.owner.isLocal() ) {
                        // The text, holder and piece go to the inquiry's ActionTask, and this path
                        // returns without calling sendNamedInput.
                        AbstractFontRenderer.showDialogNoResult(
                            MessageType.INQUIRY,
                            GameBase.tr("EnableLabels[i18n]: Enable Labels"),
                            GameBase.tr("EnableLabelsETC[i18n]: Label display is currently disabled due to possible performance problems. Do you want to enable them?"),
                            new ActionTask(holder, piece, text, 21, false),
                            new CharSequence[] { GameBase.tr("Enable[i18n]: Enable"), GameBase.tr("Cancel[i18n]: Cancel") }
                        );
                        ((EditorBase) dialog.input).replaceText("");
                        dialog.hide();
                        return;
                    }
                }
                holder.actions.sendNamedInput(piece, text);
            }
            ((EditorBase) dialog.input).replaceText("");
            dialog.hide();
            return;
        }
        default:
        {
            PromptDialog dialog = (PromptDialog) overlay;
            int selected = ((ListMenu) dialog.input).selectedIndex;
            ObjectList actors = (ObjectList) dialog.pending;
            // A negative index means nothing was picked, so no transfer is sent, but the menu and
            // the actor list are still cleared below.
            if( selected >= 0 ) {
                Actor actor = (Actor)actors.get(selected);
                // The swap host comes from the actions context, and nothing happens unless it is
                // shown.
                SwapHost host = ((app.editor3.CellState)((ActionsHolder)arg).actions.context.second).view;
                if( host.isShown() ) {
                    // The transfer is skipped when no units are selected, but the host is still
                    // hidden.
                    if( host.screen.getSettings().selectionState.selection.hasSelection() ) {
                        StatePlay state = host.screen;
                        InputQueue queue = state.session.tracker;
                        SelectionManager selection = state.getSettings().selectionState.selection;
                        TransferTroopsEffect transfer = new TransferTroopsEffect();
                        int count = selection.getSelectedCount();
                        int[] table = MathUtil.table;
                        // The array length is capped at Short.MAX_VALUE: with 40000 selected units
                        // only the first 32767 ids are sent.
                        transfer.clusterHandle = new long[( count > Short.MAX_VALUE ? Short.MAX_VALUE : count )];
                        while( i < transfer.clusterHandle.length ) {
                            transfer.clusterHandle[i] = selection.getUnitAt(i).id;
                            i++;
                        }
                        // A null actor gives a null target reference.
                        transfer.targetRef = actor != null ? actor.def.id : null;
                        queue.submitInput(transfer);
                    }
                    FxArena arena = host.screen.session.network.arena;
                    SfxSlot sound = arena.playGiving;
                    if( sound != null && sound.isPlaying() ) {
                        arena.playGiving.play();
                    }
                    host.hide();
                }
            }
            ((ListMenu) dialog.input).clearAll();
            actors.clear();
            dialog.hide();
        }
        }
    }
}
