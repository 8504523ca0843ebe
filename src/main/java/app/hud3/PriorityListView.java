package app.hud3;

import actor.Actor;
import app.account.Account;
import app.boot.DispatchTask;
import app.boot.StatePlay;
import app.collect.ByteBuffer2;
import app.editor2.ListEntryModel;
import app.editor3.UnitSelectionPanel;
import app.game.ui.TitlePanel;
import app.graphics.Clock;
import app.stats.view.TranslatorView;

/**
 * List view whose selection follows the player's own actor among the actors
 * without a user. The menu selection is cleared when there is no own actor or
 * the session is joined.
 */
public final class PriorityListView extends TranslatorView {
    public final UnitSelectionPanel host;
    public final DispatchTask[] items;
    public final TranslatorView listView;
    public final ByteBuffer2 firstBuffer = new ByteBuffer2(64);
    public final ByteBuffer2 secondBuffer = new ByteBuffer2(64);
    public final ListEntryModel updater;

    public PriorityListView(final UnitSelectionPanel host, final TranslatorView listView, final DispatchTask[] items) {
        super(16);
        this.updater = new ListEntryModel(this, this, 9);
        this.host = host;
        this.items = items;
        this.listView = listView;
    }

    @Override
    public final void update(final Clock clock) {
        updater.sync();
        final UnitSelectionPanel host = this.host;
        final Actor selectionPanel = ((StatePlay) host.delegate).session.findViewByAccount();
        final TitlePanel showMenu = ((TitlePanel) target);
        if (selectionPanel == null) {
            // With no own actor the menu has nothing to point at.
            showMenu.list.requestFocus();
        } else {
            if (((StatePlay) host.delegate).session.isJoined()) {
                showMenu.list.requestFocus();
            } else {
                final Account local = ((StatePlay) host.delegate).session.host.getSettingsAccount();
                if (local != null) {
                    // A user other than the local account's key marks the own actor as another
                    // player's; the list takes the focus and is redrawn only if the selection is
                    // not already on entry 0.
                    if (selectionPanel.user != null && !selectionPanel.user.equals(local.key)) {
                        // the own actor belongs to another user
                        if (getSelectedIndex() != 0) {
                            showMenu.list.requestFocus();
                            showMenu.list.adapter.notifyChanged();
                        }
                    } else {
                        final int targetIndex = getSelectedIndex();
                        // Entry 0 precedes the actors, so list index n maps to actor n - 1.
                        final Actor local0 = UnitSelectionPanel.findNthFreeSpawner(host, targetIndex - 1);
                        if (selectionPanel != local0) {
                            // position of the own actor among the actors without a user, or -1
                            int newTargetIndex = 0;
                            int i = 0;
                            while (true) {
                                if (newTargetIndex < ((StatePlay) host.delegate).session.tracker.currentWorld().getActorCount()) {
                                    final Actor candidate = ((StatePlay) host.delegate).session.tracker.currentWorld().getActor(newTargetIndex);
                                    if (candidate.autoSpawn && candidate.user == null) {
                                        if (candidate == selectionPanel) {
                                            newTargetIndex = i;
                                            break;
                                        } else {
                                            i++;
                                        }
                                    }
                                    newTargetIndex++;
                                } else {
                                    newTargetIndex = -1;
                                    break;
                                }
                            }
                            // entry 0 comes before the actors
                            newTargetIndex++;

                            if (newTargetIndex != getSelectedIndex()) {
                                setSelectedIndex(newTargetIndex);
                                // The adapter is notified only when the selection actually moved.
                                showMenu.list.adapter.notifyChanged();
                            }
                        }
                    }
                }
            }
        }
        super.update(clock);
    }

}
