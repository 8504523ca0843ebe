/*
 * Routes an index picked in a list menu to one of three actions chosen by kind. Kind 0 builds a
 * new trigger from the chosen trigger type and the current piece. Kind 1 opens an existing trigger
 * that refers to the piece. Any other kind closes a user menu and opens a room for the chosen
 * entry. The meaning of target, source and value changes with kind, and each is cast when used, so
 * the constructor's arguments must match the kind.
 */
package app.editor2;

import app.collect.IntArray;
import app.crash.Diagnostics;
import app.menu2.IndexedClickListener;
import app.flags.AccessPolicy;
import app.model3.LayoutNode;
import app.model3.TriggerManager;
import app.model5.Piece;
import app.profile2.Refreshable;
import app.profile2.UserMenuScreen;
import app.screens.ScreenLauncher;
import app.ui11.PageFactory;
import app.ui13.GameBase;
import chat.UserManager;
import game.GameState;

/// Handles a picked list index for the trigger, trigger-list and user menus.
public final class ActionDispatcher implements IndexedClickListener {

    /**
     * Selects the branch in onIndexClick: 0, 1, or any other value.
     */
    public final int kind;
    /**
     * The owner of the menu: an ObjectEditDialog for kinds 0 and 1, and a UiActionTask for other
     * kinds.
     */
    public final Object target;
    /**
     * For kind 0 and other kinds, the IntArray that maps menu positions to codes; for kind 1, the
     * GameState whose cursor holds the triggers.
     */
    public final Object source;
    /**
     * The Piece being edited for kinds 0 and 1, or the UserManager for other kinds; for kind 0 it
     * may be null, and then an id of 0 is stored.
     */
    public final Object value;


    /// Creates a handler of the given kind for the given target, source and value.
    public ActionDispatcher(Object mm, Object ui, Object choice, int ix) {
        this.kind = ix;
        this.target = mm;
        this.source = ui;
        this.value = choice;
    }

    /** A click without an index chooses no entry; the menu reports picks through onIndexClick. */
    @Override
    public final void onClick() {
    }

    /**
     * For kinds other than 1, i is a menu position that is mapped to a code through source first;
     * for example, if source holds 3, 9 and i is 1, kind 0 gets code 9 and stores the piece as
     * mapShiftObject.
     */
    @Override
    public final void onIndexClick(int i) {
        int ln;

        switch (kind) {
        case 0: {
            // Starts from a fresh node, so only the one field chosen below is set.
            LayoutNode copy = LayoutNode.create();
            IntArray list = (IntArray) source;
            ln = list.get(i);
            Piece currObject = (Piece) value;
            switch (ln) {
            case 1:
                // Codes 1 to 8 store the piece's id, or 0 when no piece is given; codes 9 to 16
                // store the piece reference itself.
                copy.repairedObject = currObject != null ? currObject.id : 0L;
                break;
            case 2:
                copy.destroyedObject = currObject != null ? currObject.id : 0L;
                break;
            case 3:
                copy.aliveObject = currObject != null ? currObject.id : 0L;
                break;
            case 4:
                copy.proximityObject = currObject != null ? currObject.id : 0L;
                break;
            case 5:
                copy.startOffset = currObject != null ? currObject.id : 0L;
                break;
            case 6:
                copy.endOffset = currObject != null ? currObject.id : 0L;
                break;
            case 7:
                copy.transformObject = currObject != null ? currObject.id : 0L;
                break;
            case 8:
                copy.portalRelay = currObject != null ? currObject.id : 0L;
                break;
            case 9:
                copy.mapShiftObject = currObject;
                break;
            case 10:
                copy.movedObject = currObject;
                break;
            case 11:
                copy.alteredObject = currObject;
                break;
            case 12:
                copy.ownerChangeObject = currObject;
                break;
            case 13:
                copy.troopSpawnLocation = currObject;
                break;
            case 14:
                copy.objectSpawnLocation = currObject;
                break;
            case 15:
                copy.destroyTarget = currObject;
                break;
            case 16:
                copy.portalRelayEffect = currObject;
                break;
            default:
                // An unknown code still opens the dialog, with a node that has no field set.
                Diagnostics.logDebug("Trigger ID not implemented: " + ln);
            }
            ObjectEditDialog p = (ObjectEditDialog) target;
            GameBase.rootContainer.placeCentered(
                    new TriggerEditDialog(p.game, copy));
            p.close();
            return;
        }
        case 1: {
            GameState currLevel = (GameState) source;
            TriggerManager map = currLevel.cursor;
            Piece currObject = (Piece) value;
            // Open the i-th trigger that refers to the object.
            for (int ix2 = 0; ix2 < map.triggers.size; ix2++) {
                LayoutNode tm = map.getTrigger(ix2);
                if (tm.references(currObject)) {
                    if (i == 0) {
                        ObjectEditDialog p = (ObjectEditDialog) target;
                        GameBase.rootContainer.placeCentered(
                                new TriggerEditDialog(p.game, tm));
                        break;
                    }
                    i--;
                }
            }
            // The dialog closes even when fewer than i+1 triggers match and no trigger dialog was
            // opened.
            ObjectEditDialog p = (ObjectEditDialog) target;
            p.close();
            return;
        }
        default: {
            UiActionTask c1 = (UiActionTask) target;
            UserMenuScreen c = (UserMenuScreen) c1.context;
            // The menu page is closed and its parent refreshed before the choice is acted on.
            c.pageView.close();

            // Refresh the parent page, if any.
            PageFactory pf = (PageFactory) c.overlay.kind;
            // The callback may be null when the page has no parent to refresh.
            Refreshable p = (Refreshable) pf.callback;
            if (p != null) {
                p.refresh();
            }

            IntArray ids = (IntArray) source;
            UserManager info = (UserManager) value;
            // Codes 0 and 1 open the room for the user's clan team, and codes 2 and 3 use fixed
            // access policies; the target user comes from the menu screen in every case.
            switch (ids.get(i)) {
            case 3:
                ScreenLauncher.openRoomFor(AccessPolicy.CREW_LEAVE, c.targetUser);
                break;
            case 1:
                ScreenLauncher.openRoomFor(info.getClanTeam(), c.targetUser);
                break;
            case 2:
                ScreenLauncher.openRoomFor(AccessPolicy.CREW_CUTOFF, c.targetUser);
                break;
            case 0:
                ScreenLauncher.openRoomFor(info.getClanTeam(), c.targetUser);
                break;
            default:
                Diagnostics.logDebug("Mail index not implemented: " + ids.get(i));
            }
            return;
        }
        }
    }
}
