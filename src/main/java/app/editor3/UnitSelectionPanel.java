/*
 * Lookup helpers for the unit-selection panel: a shortcut key chosen by panel type, the n-th match
 * among free auto-spawning units or available buttons, a button's position among the available
 * ones, a placement test and an icon lookup. The methods that read the world cast delegate to
 * StatePlay.
 */
package app.editor3;

import actor.Actor;
import actor.ActorDef;
import app.behavior.ForwardingHandle;
import app.boot.DispatchTask;
import app.boot.StatePlay;
import app.color.ArgbSource;
import app.pixel.Canvas;
import app.setup.GameOptions;
import app.shortcuts.KeyCode;
import game.mission.World;

public final class UnitSelectionPanel extends ForwardingHandle {
    public final KeyCode selectedKey;

    public UnitSelectionPanel(int type) {
        // Types 1 and 2 use the home key; 0 and every other value fall back to the u key.
        switch (type) {
            case 0:
            default:
                this.selectedKey = GameOptions.uKey;
                break;
            case 1:
            case 2:
                this.selectedKey = GameOptions.homeKey;
                break;
        }
    }

    /**
     * Returns the n-th auto-spawning unit without a user in the current world, or null.
     */
    public static Actor findNthFreeSpawner(UnitSelectionPanel panel, int n) {
        // n counts down at each match, so n = 0 returns the first free spawner and n = 2 the
        // third. A negative n never reaches zero and yields null.
        for (int i = 0; i < ((StatePlay) panel.delegate).session.tracker.currentWorld().getUnitCount(); i++) {
            Actor unit = ((StatePlay) panel.delegate).session.tracker.currentWorld().getUnitAt(i);
            if (unit.autoSpawn && unit.user == null) {
                if (n == 0) {
                    return unit;
                }
                n--;
            }
        }
        return null;
    }

    public static DispatchTask findNthMatchingButton(UnitSelectionPanel troopSelectionPanel, DispatchTask[] buttons, Actor building, int n) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isIdAvailable(building)) {
                if (n == 0) {
                    return buttons[i];
                }
                --n;
            }
        }
        return null;
    }

    /**
     * The inverse of findNthMatchingButton. It returns the rank, among available buttons, of the
     * one whose index matches; for example, 1 for the second available button. It returns -1 when
     * that button is unavailable or absent.
     */
    public static int findButtonIndex(UnitSelectionPanel troopSelectionPanel, DispatchTask[] buttons, Actor building, final int index) {
        int n = 0;
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isIdAvailable(building)) {
                if (buttons[i].index == index) {
                    return n;
                }
                ++n;
            }
        }
        return -1;
    }

    /**
     * With a building, returns true only when it has no info. With null, returns true only when
     * the debug upgrade setting is on and some auto-spawning unit's definition has no info.
     */
    public boolean canPlaceAt(Actor building) {
        if (building != null) {
            if (building.getInfo() == null) {
                return true;
            }
        } else {
            World battleState = ((StatePlay) delegate).session.tracker.currentWorld();
            if (battleState.state.settings.showDebugUpgrade) {
                final int total = battleState.getUnitCount();
                for (int i = 0; i < total; i++) {
                    final Actor model = battleState.getUnitAt(i);
                    if (model.autoSpawn && model.def.info == null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null actor gets the default definition's plain icon instead of an owner-resolved one.
     */
    public Canvas getIconFor(final Actor button, ArgbSource owner) {
        if (button != null) {
            return ((StatePlay) delegate).session.network.getRendererFor(button.def.id)
                    .resolve(owner);
        }
        return ((StatePlay) delegate).session.network.getRendererFor(ActorDef.DEFAULT_KEY).icon;
    }

}
