/*
 * Rebuilds the editor's object list and its matching panel list when the world, the selected
 * settings, the settings' id or the faction selector index differ from the values cached at the
 * last rebuild; otherwise it only syncs the entry model. A rebuild clears both lists held by the
 * owner, walks the world's board, applies the filters and adds each passing model with its own map
 * view. It then restores the earlier selection if that model is still listed and notifies the
 * owner's update handler. Setting cachedMode to -1 through stateListener forces a rebuild on the
 * next update.
 */
package app.editor2;

import actor.Actor;
import app.advice.BlinkingLabel;
import app.collect.ObjectList;
import app.combat.MovementConfig;
import app.combat.UnitValidator;
import app.effects.InsetWrapper;
import app.graphics.Clock;
import app.ids.IntCode;
import app.menu2.ActionCallback;
import app.model5.Model;
import app.overlay.MapView;
import app.ui8.TextEditor;
import game.mission.World;

/// Keeps the editor's object list in sync with the current world and selection.
public final class ActiveSpriteTracker extends TextEditor {

    /**
     * The map editor whose palette, selectors and lists this tracker reads and fills.
     */
    public final MapEditor owner12;

    /**
     * Values seen at the last rebuild, which update compares with the live ones; -1 in cachedMode
     * marks the mode as unknown.
     */
    public World cachedLevel = null;
    public Actor cachedSelection = null;
    public IntCode cachedKey = null;
    public int cachedMode = -1;

    /// Refreshed after each update.
    public final ListEntryModel refreshTask;

    /// Told when a tool changes what the list shows: forgets the cached mode, so the next update
    /// rebuilds the lists.
    public final ActionCallback stateListener = () -> this.cachedMode = -1;


    /// Creates an observer with a given window pointer.
    public ActiveSpriteTracker(MapEditor w, BlinkingLabel tip) {
        super(tip, 512);
        this.owner12 = w;
        this.refreshTask = new ListEntryModel(this,
                this, 2);
    }

    @Override
    public final void update(Clock clk) {
        // Each check runs only while no change has been found, so the later getters are skipped
        // once a change is detected.
        boolean objsChanged = false;

        // Detect changes to World/Settings; if present, register those as dirty.
        if (!objsChanged && cachedLevel != owner12.getPalette()
                                                  .getGameData()) {
            objsChanged = true;
        }
        if (!objsChanged && cachedSelection != owner12
                                                           .getPalette().getSettings()) {
            objsChanged = true;
        }
        // Catches a changed id on the same settings object, which the identity check above misses;
        // the check is skipped when no id was cached.
        if (!objsChanged && (cachedKey != null)
                && (!cachedKey
                        .equals(owner12.getPalette().getSettings().def.id))) {
            objsChanged = true;
        }
        if (!objsChanged && cachedMode != owner12.factionSelector.selectedIndex) {
            objsChanged = true;
        }
        // With no change, only the entry model is synced and the current lists are kept.
        if (!objsChanged) {
            refreshTask.sync();
            return;
        }

        // Remember selected object.
        Model currObject = null;
        // The selection is captured before the lists are cleared, so it can be restored after the
        // rebuild.
        if (owner12.objectPanel.selectedIndex >= 0) {
            currObject = (Model) owner12.undoStack
                    .get(selectedIndex);
        }

        // Refresh objects.
        ObjectList mutableObjs = owner12.undoStack;
        ObjectList mutablePanels = owner12.redoStack;
        // Both lists are cleared together and filled in step, so index i in one matches index i in
        // the other.
        mutableObjs.clear();
        mutablePanels.clear();
        cachedLevel = owner12.getPalette().getGameData();
        cachedSelection = owner12.getPalette().getSettings();
        cachedKey = ((cachedSelection != null)
                ? cachedSelection.def.id
                : null);
        cachedMode = owner12.factionSelector.selectedIndex;
        World w = cachedLevel;
        if (w != null) {
            // A selector index past the world's unit count lists owned objects without the
            // house-count and build checks below.
            boolean getDeadObjs = (owner12.factionSelector.selectedIndex > w
                    .getUnitCount());

            // Add objects that pass the filters.
            for (int i = 0; i < w.board.count(); i++) {
                Model rn = w.board.get(i);

                // Skips models whose position has eff set or a positive aim, and built models with
                // no run limit left.
                if (rn.position.eff || rn.position.aim > 0) {
                    continue;
                }
                if (rn.isBuilt && rn.flagData.runLimit <= 0) {
                    continue;
                }

                // An isAmo model is listed only if its target is movable and has a non-empty bay.
                if (rn.isAmo) {
                    Model target = rn.fightData.target;
                    if (!target.isMov
                            || !target.mountData.lenBay.isNotEmpty()) {
                        continue;
                    }
                }

                // Skips a generator that is disabled and has no base, unless it removes and no
                // settings are selected.
                if (rn.isGen) {
                    if (!rn.buildInfo.enabled
                            && !rn.buildInfo.hasBase()
                            && (!rn.buildInfo.removes || cachedSelection != null)) {
                        continue;
                    }
                }

                final boolean getNotifObjs;
                // With settings selected, only owned objects without capMulti can be listed;
                // without settings, owned objects are listed when nonOwner is set and all other
                // objects are listed.
                if (cachedSelection != null) {
                    if (rn.isOwn
                            && !rn.ownerData.capMulti) {
                        // Skip objects whose bay holds an active forge.
                        boolean impossible = true;
                        // A movable object whose bay holds a forge with ctl set is excluded.
                        if (rn.isMov) {
                            MovementConfig mc = rn.mountData;

                            for (int j = 0; j < mc.lenBay.list.size; j++) {
                                Model sub = (Model) mc.lenBay.list
                                        .get(j);
                                if (sub.isGenForge && sub.mapObject.ctl) {
                                    impossible = false;
                                    break;
                                }
                            }
                        }
                        if (!impossible) {
                            getNotifObjs = false;
                        } else {
                            if (getDeadObjs) {
                                getNotifObjs = true;
                            } else {
                                UnitValidator ownerData = rn.ownerData;
                                // Objects with a house are excluded; a generator is listed if it
                                // can be built for the settings or if its base is a generator that
                                // can be, and other objects are listed if a spawn or crate flag is
                                // set.
                                if (ownerData.houseCount > 0) {
                                    getNotifObjs = false;
                                } else {
                                    if (rn.isGen) {
                                        if (rn.buildInfo.canBuildFor(w,
                                                cachedSelection, true)) {
                                            getNotifObjs = true;
                                        } else if (rn.buildInfo.hasBase()) {
                                            Model base = rn.buildInfo.modBase;
                                            getNotifObjs = base.isGen && base.buildInfo
                                                    .canBuildFor(w, cachedSelection, false);
                                        } else {
                                            getNotifObjs = false;
                                        }
                                    } else if (ownerData.actSpawn || ownerData.ragSpawn || ownerData.ragCrate) {
                                        getNotifObjs = true;
                                    } else {
                                        getNotifObjs = false;
                                    }
                                }
                            }
                        }
                    } else {
                        getNotifObjs = false;
                    }
                } else {
                    if (rn.isOwn) {
                        getNotifObjs = rn.ownerData.nonOwner;
                    } else {
                        getNotifObjs = true;
                    }
                }

                // If applicable, add object and corresponding panel instance.
                if (getNotifObjs) {
                    // Each listed model gets its own map view, wrapped with fixed insets, at the
                    // same index in the panel list.
                    mutableObjs.add(rn);
                    MapView obj = new MapView(owner12.getPalette(),
                            rn);
                    mutablePanels.add(new InsetWrapper(obj, -6, 0, -8, -8));
                }
            }
        }
        refreshTask.sync();

        // Select the first entry, then the previously selected object if still listed.
        if (mutableObjs.size > 0) {
            // Falls back to the first entry when the earlier object is gone; an empty list leaves
            // the selection unchanged.
            owner12.objectPanel.setSelectedIndex(0);
        }
        for (int i1 = 0; i1 < mutableObjs.size; i1++) {
            Model rn = (Model) mutableObjs.get(i1);
            // If nothing was selected before, currObject is null, no entry matches, and the first
            // entry stays selected.
            if (rn.equals(currObject)) {
                owner12.objectPanel.setSelectedIndex(i1);
                break;
            }
        }
        // The owner is notified only after a rebuild, not on the early return.
        owner12.updateHandler.onAction();
    }
}
