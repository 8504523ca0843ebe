/*
 * Turns keyboard shortcuts, pointer hover, motion and clicks over the map into selection changes
 * and commands on the PlaybackController, and on each frame picks the mouse cursor, scrolls or
 * recentres the view and plays out the world's queued game events. State is shared through fields
 * of the MapView and its GameState: the hover pixel, a two-finger formation gesture (ready,
 * scrollDeltaX/Y as its centre, lastTouchX as its angle, lastTouchY as its spread), the pending
 * and current unit selections, and the dragStart/dragEnd and areaStart/areaEnd anchors.
 * dispatchHover records the pointer and the gesture, then calls handlePointerAction, which
 * resolves the tool mode, converts pixels to tile units and branches to issueOrder,
 * dispatchTileAction or a selection change; update later reads the same fields. Pixels become tile
 * units by subtracting the margins, multiplying by Vec3i.scale and dividing by 64 across or 56
 * down, and shifting those right by 10 gives a grid cell index.
 */
package app.map;

import app.flags.AccessPolicy;
import app.GameApplication;
import app.ui13.GameBase;
import callbacks.CallbackDispatcher;
import ui.pager.ModeWidget;
import channels.ChannelEntry;
import model.value.ListValue;
import model.value.MessageKind;
import model.value.Level;
import client.ChannelKind;
import client.ClientApp;
import client.GameOverlay;
import client.Overlay;
import client.Session;
import app.graphics.Clock;
import collect.ChannelTable;
import app.collect.ObjectList;
import app.overlay.ToolMode;
import control.UnitSelection;
import controller.GameController;
import app.codec.ActionType;
import app.codec.LayStyle;
import core.Loadout;
import core.Mount;
import core.Loadout.Slot;
import app.codec.Vec3i;
import app.codec.Movement;
import cursors.CursorSet;
import app.android.MouseHandler;
import app.crash.Diagnostics;
import app.objects.Descriptor;
import app.gameui.GameHudView;
import app.editor7.MapValidatedBundle;
import errors.GameException;
import game.AlertLevel;
import game.mission.World;
import game.AlertRecord;
import game.EventKind;
import app.arena.Cell;
import app.arena.MapGrid;
import app.core.AppContext;
import app.input.MouseDevice;
import input.PointerButton;
import app.input.PointerTracker;
import app.geometry2.Point;
import app.shortcuts.ShortcutModifier;
import app.shortcuts.KeyCode;
import app.model4.MarginWidget;
import app.model4.ZoomGroup;
import text.markup.MarkupFormatter;
import app.math.Vector2;
import game.sfx.Cursor2;
import media.Sound;
import menu.PopupMenu;
import app.setup.GameOptions;
import options.Registry;
import app.platform.Platform;
import actor.Actor;
import popup.CommandPopup;
import popup.ContextMenu;
import app.editor.AbstractFontRenderer;
import app.config.ConfigReport;
import resources.Resources;
import app.gui.column.ScrollPhase;
import sound.SoundSet;
import stats.Stats;
import tasks.DeferredTask;
import timing.Countdown;
import tracking.Counter;
import tracking.Tracker;
import app.ui3.MultiListener;
import app.model5.Model;
import units.Unit;
import app.math.MathUtil;
import app.scene.SceneView;
import widget.Element;
import widget.AbstractContainer;

/**
 * Handles keyboard and pointer interaction for the map view.
 */
public final class MapInputController extends MarginWidget {
    /**
     * The MapView whose fields carry the hover, gesture, cursor and selection state that the
     * handlers here write and that update reads back.
     */
    public final MapView screen;
    /**
     * Source of the world (getGameData), the local player (getSettings) and resources; it is cast
     * to MapValidatedBundle on a vector map to set its coordinate title, and tested for
     * GameController by the start shortcut.
     */
    public final SceneView mapView;
    /**
     * Receiver of every command issued from keys, clicks and game events; handlePointerAction and
     * update both call its reset before issuing anything.
     */
    public final PlaybackController actions;
    /**
     * Together with screen.isVectorMap, gates the Ctrl grid and UI toggle shortcuts: when neither
     * is true the shortcut key is swallowed without toggling.
     */
    public final boolean locked;
    /**
     * Set on the first update, which then calls focusBest for the local player just once.
     */
    public boolean initialized = false;
    /**
     * Touch position of a placement drag in the screen's local frame, stored by
     * handlePointerAction for tool ordinals 5 and 6 and read by updateTouchTarget and by the edge
     * scrolling in update.
     */
    public int touchTileX;
    public int touchTileY;
    /**
     * True while a touch placement drag is moving the placement area; cleared by a tap in ordinal
     * 5, by a drag scroll phase, or when the mode is no longer CREATE.
     */
    public boolean touchActive;
    /**
     * Animation time of the previous update; it stays -1 until the first update, which blocks edge
     * scrolling on that first frame because no elapsed time can be measured yet.
     */
    public double lastTouchTime = -1.0;

    public MapInputController(MapView screen,
                              ScopeView chatView,
                              CallbackDispatcher dispatcher,
                              PlaybackController actions,
                              SceneView mapView,
                              boolean locked) {
        // The layer comes from the current game, which must be a GameApplication for the cast to
        // succeed; chatView and dispatcher go straight to MarginWidget.
        super(((GameApplication) Diagnostics.currentGame).createLayer(), chatView, dispatcher);
        this.screen = screen;
        this.actions = actions;
        this.mapView = mapView;
        this.locked = locked;
    }

    /**
     * Returning itself for every coordinate makes this widget the hit target for its whole area,
     * so no child is found here for pointer events.
     */
    @Override
    public final Element childAt(int x, int y) {
        return this;
    }

    /**
     * Undoes the hover feedback when the controller is removed: the drawn cursor is erased from
     * the hint panel and forgotten, pending and hovered selections are cleared, and a vector map
     * loses its coordinate title.
     */
    @Override
    public final void detach() {
        screen.dragging = false;
        Cursor2 panel = screen.selectedPanel;
        if (panel != null) {
            panel.eraseFrom(screen.hintPanel);
            screen.selectedPanel = null;
        }
        GameState selection = screen.selectionState;
        selection.pending.clear();
        selection.resetSelection();
        if (screen.isVectorMap) {
            ((MapValidatedBundle) mapView).title = null;
        }
    }

    /**
     * On gain a new hint panel is fetched first, so the old cursor reference is simply dropped; on
     * loss the shown cursor is erased from the current panel before it is forgotten. Both paths
     * set the hover pixel to 0 and the gesture to its idle values, with -1 as the no-angle,
     * no-spread value that issueOrder and update never read unless ready is true.
     */
    @Override
    public final void setActiveRecursive(boolean gained) {
        super.setActiveRecursive(gained);
        if (gained) {
            screen.hintPanel = AbstractFontRenderer.getConfig();
            screen.dragging = false;
            screen.zoomStep = 0;
            screen.cursorCol = 0;
            screen.interactive = false;
            screen.ready = false;
            screen.scrollDeltaX = 0;
            screen.scrollDeltaY = 0;
            screen.lastTouchX = -1;
            screen.lastTouchY = -1;
            screen.selectedPanel = null;
            return;
        }
        screen.dragging = false;
        screen.zoomStep = 0;
        screen.cursorCol = 0;
        screen.interactive = false;
        screen.ready = false;
        screen.scrollDeltaX = 0;
        screen.scrollDeltaY = 0;
        screen.lastTouchX = -1;
        screen.lastTouchY = -1;
        Cursor2 panel = screen.selectedPanel;
        if (panel != null) {
            panel.eraseFrom(screen.hintPanel);
            screen.selectedPanel = null;
        }
    }

    /**
     * Lets the superclass handle the key first and reports it as handled when it does. Otherwise a
     * key with ordinal 119 pauses playback when no modifier is held and isKeyDown reports it as
     * not down; every other shortcut is tested only when modifierState is false, and each matched
     * shortcut returns true. A set modifierState or an unmatched key returns false.
     */
    @Override
    public final boolean dispatchEvent(MultiListener listener, KeyCode key, boolean modifierState) {
        if (!super.dispatchEvent(listener, key, modifierState)) {
            KeyCode unknownKey = KeyCode.UNKNOWN;
            boolean togglePressed = key != null
                    && !listener.isShiftDown()
                    && !listener.isCtrlDown()
                    && !listener.isAltDown()
                    && key.ordinal() == 119 ? !listener.isKeyDown(key) : false;
            if (togglePressed) {
                actions.pause();
                return true;
            }
            if (!modifierState) {
                if (key == GameBase.shortcutFor(GameOptions.spaceKey)) {
                    actions.pause();
                    return true;
                }
                if (key == GameBase.shortcutFor(GameOptions.hKey)) {
                    actions.dispose();
                    return true;
                }
                // Sends the visible map rectangle: the camera offset divided by its scale gives
                // the map pixel at the view's top-left, the controller margins are taken off, and
                // the view size in map pixels plus one covers a partly visible tile. For example
                // camera x -640, scaleX 2 and leftMargin 20 give startX 300, and a width of 800
                // gives endX 701; both corners are then turned into tile units with scale/64
                // across and scale/56 down.
                if (key == GameBase.shortcutFor(GameOptions.bKey) && !listener.isCtrlDown()) {
                    float scaleX = screen.mapContainer.getScaleX();
                    ModeWidget camera = screen.mapContainer;
                    float scaleY = camera.getScaleY();
                    int left = -(int) (camera.getX() / scaleX);
                    MarginWidget controller = screen.mapController;
                    int startX = left - controller.leftMargin;
                    int startY = -(int) (camera.getY() / scaleY) - controller.topMargin;
                    int endX = (int) (screen.width / scaleX) + startX + 1;
                    int endY = (int) (screen.height / scaleY) + startY + 1;
                    int scale = Vec3i.scale;
                    actions.setBounds(startX * scale / 64, startY * scale / 56, endX * scale / 64, scale * endY / 56);
                    return true;
                }
                if (key == GameBase.shortcutFor(GameOptions.yKey)) {
                    actions.refresh();
                    return true;
                }
                // Control group keys follow the first group key in the action table
                for (int group = 0; group < 8; group++) {
                    // Group i uses the action table entry i places after n1Key's ordinal and
                    // attaches the local player's slot i; with no local player the key is not
                    // consumed here and falls through to the remaining shortcuts.
                    if (key == GameBase.shortcutFor(KeyCode.actionTable[GameOptions.n1Key.ordinal() + group])) {
                        Actor player = (Actor) mapView.getSettings();
                        if (player != null) {
                            actions.attachListener(player.getSlot(group));
                            return true;
                        }
                    }
                }
                if (key == GameBase.shortcutFor(GameOptions.fKey)) {
                    actions.start();
                    return true;
                }
                if (key == GameBase.shortcutFor(GameOptions.cKey)) {
                    actions.setVisible(false);
                    return true;
                }
                if (key == GameBase.shortcutFor(GameOptions.eKey)) {
                    screen.cycleSelection(true);
                    return true;
                }
                if (key == GameBase.shortcutFor(GameOptions.qKey)) {
                    screen.cycleSelection(false);
                    return true;
                }
                if (key == GameBase.shortcutFor(GameOptions.rKey)) {
                    actions.setLooping(listener.isShiftDown());
                    return true;
                }
                if (key == GameBase.shortcutFor(GameOptions.gKey)) {
                    actions.suspend();
                    return true;
                }
                if (key == GameBase.shortcutFor(GameOptions.vKey)) {
                    actions.invalidate();
                    return true;
                }
                if (key == GameBase.shortcutFor(GameOptions.xKey)) {
                    actions.resume();
                    return true;
                }
                if (key == GameBase.shortcutFor(GameOptions.zKey)) {
                    actions.finish();
                    return true;
                }
                if (key == GameBase.shortcutFor(GameOptions.tKey)) {
                    actions.flush();
                    return true;
                }
                if (key == GameBase.shortcutFor(GameOptions.xKey)) {
                    actions.stop();
                    return true;
                }
                // Swallowed in every case; the grid flag flips only when Ctrl is held and the map
                // is a vector map or the controller is locked.
                if (key == GameBase.shortcutFor(GameOptions.bShortcutKey)) {
                    if (!screen.isVectorMap && !locked || !listener.isCtrlDown()) {
                        return true;
                    }
                    GameBase.gridToggle ^= true;
                    return true;
                }
                // Same gating as the grid toggle, flipping the UI flag instead.
                if (key == GameBase.shortcutFor(GameOptions.uShortcutKey)) {
                    if (!screen.isVectorMap && !locked || !listener.isCtrlDown()) {
                        return true;
                    }
                    GameBase.uiToggle ^= true;
                    return true;
                }
                // Ctrl plus the start key on a GameController starts the game; outside debug
                // builds the lobby must exist and its owner must pass AccessPolicy.isAllowed,
                // otherwise false is returned and nothing starts.
                if (key == GameBase.shortcutFor(GameOptions.sKey)
                        && listener.isCtrlDown()
                        && mapView instanceof GameController) {
                    if (!ConfigReport.getApp().isDebug()) {
                        GameController controller = (GameController) mapView;
                        if (controller.host.getLobby() == null
                                || !AccessPolicy.isAllowed(controller.host.getLobby().getOwner(), true)) {
                            return false;
                        }
                    }
                    ((GameController) mapView).startGame();
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Motion is handled only when the scene has game data, and is passed on with released set to
     * false.
     */
    @Override
    public final boolean dispatchMotion(int buttons, boolean button1, float pressure, int x, int y, PointerTracker tracker) {
        return mapView.getGameData() != null && handlePointerAction(button1, false, x, y, tracker);
    }

    /**
     * Runs on every pointer update: it marks the screen as dragging, stores the pointer pixel in
     * zoomStep and cursorCol for update's cursor lookup, and clears interactive so
     * handlePointerAction can set it again. It then maintains the formation gesture, feeds the
     * event to handlePointerAction and, for a plain hover, decides which unit or cell is
     * highlighted. The result is what handlePointerAction reported, or false when there is no
     * world.
     */
    @Override
    public final boolean dispatchHover(boolean button1, boolean button2, int x, int y, PointerTracker tracker) {
        World world = (World) mapView.getGameData();
        screen.dragging = true;
        screen.zoomStep = x;
        screen.cursorCol = y;
        screen.interactive = false;
        boolean gestureActive = screen.ready;
        GameState selection = screen.selectionState;
        // Two-finger gesture on a selection of several mobile units sets a formation centre, angle and spread
        if ((gestureActive || tracker.rotating) && world != null && world.state.turn >= 13) {
            UnitSelection units = selection.units;
            int mobileCount;
            if (units.hasAny()) {
                mobileCount = 0;
                for (int i = units.size() - 1; i >= 0; i--) {
                    if (units.get(i).hasMovement) {
                        mobileCount++;
                    }
                }
            } else {
                mobileCount = 0;
            }
            if (mobileCount >= 2) {
                ZoomGroup camera = screen.mapContainer;
                float scaleX = camera.getScaleX();
                float scaleY = camera.getScaleY();
                screen.ready = true;
                int firstX = tracker.primaryPos.getX();
                Point second = tracker.secondaryPos;
                // The centre is the pointer position moved back by half the finger spread in map
                // pixels; for example fingers at x 300 and 100 with scaleX 1 give 100, so the
                // centre sits 100 pixels left of x.
                screen.scrollDeltaX = x - MathUtil.round((firstX - second.getX()) / (scaleX * 2.0F));
                Point first = tracker.primaryPos;
                screen.scrollDeltaY = y - MathUtil.round((first.getY() - second.getY()) / (2.0F * scaleY));
                int dx = first.getX() - second.getX();
                int dy = first.getY() - second.getY();
                int angle;
                if (dx == 0 && dy == 0) {
                    angle = 0;
                } else {
                    // A zero-length finger vector counts as angle 0; the angle is passed through
                    // MathUtil.wrap with 360, lowered by 90 and wrapped again before being kept in
                    // lastTouchX.
                    angle = MathUtil.wrap(MathUtil.angle(dx, -dy), 360);
                }
                angle -= 90;
                screen.lastTouchX = MathUtil.wrap(angle, 360);
                float scale = Vec3i.scale;
                // Each axis of the finger spread is converted from screen pixels to tile units
                // with the same 64 and 56 divisors as positions, and the Euclidean length of the
                // pair becomes the spread kept in lastTouchY.
                long distanceX = MathUtil.round((second.getX() - first.getX()) * (scale / (scaleX * 64.0F)));
                long distanceY = MathUtil.round((second.getY() - first.getY()) * (scale / (scaleY * 56.0F)));
                screen.lastTouchY = (int) MathUtil.sqrt(distanceY * distanceY + distanceX * distanceX);
            } else {
                screen.ready = false;
                screen.scrollDeltaX = 0;
                screen.scrollDeltaY = 0;
                screen.lastTouchX = -1;
                screen.lastTouchY = -1;
            }
        }
        boolean vectorMap = screen.isVectorMap;
        boolean handled;
        if (world != null) {
            MapGrid grid = world.grid;
            int pointerX;
            int pointerY;
            if (screen.isTransformed()) {
                Vector2 point = selection.transform(x, y, leftMargin, topMargin);
                pointerX = (int) point.x;
                pointerY = (int) point.y;
            } else {
                pointerX = x;
                pointerY = y;
            }
            // Margin-relative pixels times Vec3i.scale, divided by 64 across or 56 down, give tile
            // units; shifting those right by 10 gives the cell index, so a tile unit value of 3072
            // lies in cell 3.
            int localX = pointerX - leftMargin;
            int localY = pointerY - topMargin;
            int scale = Vec3i.scale;
            int tileX = localX * scale / 64;
            int tileY = scale * localY / 56;
            int cellX = tileX >> 10;
            int cellY = tileY >> 10;
            Cell cell = grid.getCell(cellX, cellY);
            // On a vector map the title shows the pointer's coordinates while the cell lies inside
            // the grid, and is cleared outside it.
            if (vectorMap) {
                if (cellX >= 0 && cellX < grid.width && cellY >= 0 && cellY < grid.height) {
                    ((MapValidatedBundle) mapView).title = Vec3i.formatCoord(tileX) + ":" + Vec3i.formatCoord(tileY);
                } else {
                    ((MapValidatedBundle) mapView).title = null;
                }
            }
            if (handlePointerAction(button1, button2, x, y, tracker)) {
                // A plain hover, with no button held and no click, sets the highlight according to
                // the resolved tool mode; any press or click clears it instead.
                if (!button1 && !button2 && !tracker.isClick(false)) {
                    ToolMode mode = screen.selectMode.resolve(screen, selection.selectedLayout != null);
                    // Selection-style modes highlight the best unit under the pointer unless it is
                    // a structure already in the selection. Off a vector map the unit must also be
                    // found by pickAt and be owned, controllable, a selectable structure, or an
                    // unowned container; on a vector map any such unit is highlighted.
                    if (mode.usesSelection) {
                        Unit unit = MapView.findBestTarget(screen, localX, localY, tracker);
                        if (unit != null && (!unit.structure || !selection.units.contains(unit))) {
                            boolean highlight;
                            if (!vectorMap) {
                                if (selection.units.pickAt(tileX, tileY, unit) != null) {
                                    boolean owned = unit.hasOwner;
                                    highlight = owned
                                            || unit.isControllable
                                            || unit.structure && unit.selectable
                                            || !owned && unit.isContainer;
                                } else {
                                    highlight = false;
                                }
                            } else {
                                highlight = true;
                            }
                            if (highlight) {
                                selection.hoveredId = unit.id;
                                selection.hoveredCell = null;
                                selection.hover.unit = unit;
                            } else {
                                selection.resetSelection();
                            }
                        } else {
                            selection.resetSelection();
                        }
                    } else if (mode != ToolMode.TILING && mode != ToolMode.TILING_MULTI) {
                        selection.resetSelection();
                    } else {
                        selection.hoveredId = 0L;
                        selection.hoveredCell = cell;
                        selection.hover.unit = null;
                    }
                } else {
                    selection.resetSelection();
                }
                handled = true;
            } else {
                selection.resetSelection();
                handled = false;
            }
        } else {
            if (vectorMap) {
                ((MapValidatedBundle) mapView).title = null;
            }
            handled = false;
        }
        // The gesture is cleared at the end of each non-rotating hover, so a formation computed on
        // the event where rotation ends is still set while handlePointerAction runs for that same
        // event and can reach issueOrder, and is gone afterwards.
        if (!tracker.rotating) {
            screen.ready = false;
            screen.scrollDeltaX = 0;
            screen.scrollDeltaY = 0;
            screen.lastTouchX = -1;
            screen.lastTouchY = -1;
        }
        return handled;
    }

    /**
     * Places the selected layout at a tile. SOLO with Shift switches to AREA when both the layout
     * and its build base are area capable. AREA works in two clicks: the first moves and commits
     * the area at the cursor tile and puts start and end on one point; the second, with areaStart
     * valid, fills the cells from areaStart to areaEnd into a pooled list and sends them with the
     * layout and rotation to setTracks. Any other style draws the scene at the tile with the best
     * unit under the screen point.
     */
    public final void dispatchTileAction(Cell entry, int cursorTileX, int cursorTileY,
                                         int screenX, int screenY, PointerTracker tracker) {
        LayStyle tool = screen.selectionState.layStyle;
        GameState selection = screen.selectionState;
        if (tool == LayStyle.SOLO && AbstractFontRenderer.getActiveScreen().eventBus.isShiftDown()) {
            Model layout = selection.selectedLayout;
            if (layout.areaCapable && layout.buildInfo.modBase.areaCapable) {
                tool = LayStyle.AREA;
            }
        }
        if (tool == LayStyle.AREA) {
            if (selection.areaStart.isValid()) {
                World world = (World) mapView.getGameData();
                ObjectList picked = world.pool.obtainArray();
                tool.fillCells(world, selection.areaStart, selection.areaEnd, picked);
                actions.setTracks((Vec3i[]) picked.toArray(Vec3i.class), selection.selectedLayout, selection.getRotation());
                // areaStart is cleared so the next click begins a new area, and the pooled list
                // goes back to the pool only after its contents have been turned into the array
                // for setTracks.
                selection.areaStart.clear();
                world.pool.releaseArray(picked);
                return;
            }
            if (selection.selectedLayout != null) {
                // The style is stored only when a layout is selected, so a Shift switch to AREA
                // carries over to the following click.
                selection.layStyle = tool;
            }
            selection.moveAreaTo(cursorTileX, cursorTileY);
            selection.commitArea();
            Vec3i end = selection.areaEnd;
            Vec3i start = selection.areaStart;
            // Start takes end's value and end is then assigned from start, so both anchors sit on
            // the committed point until the second click.
            start.assign(end);
            selection.areaEnd.assign(start);
            return;
        }
        actions.drawScene(entry, cursorTileX, cursorTileY, selection.selectedLayout,
                selection.getRotation(), MapView.findBestTarget(screen, screenX, screenY, tracker));
    }

    /**
     * Applies one pointer event to the current tool. While the tracker rotates it drops the drag
     * rectangle and returns false, leaving the event to the gesture. Otherwise it resets actions,
     * maps the pixel through the view transform, resolves the mode, computes tile units and the
     * cell, runs a gating switch that can reject drags, finds a free neighbour of a clicked
     * structure, and then runs the per-mode switch; after that switch it returns true.
     */
    public final boolean handlePointerAction(boolean button1, boolean released, int x, int y, PointerTracker tracker) {
        if (tracker.rotating) {
            screen.selectionState.dragStart.clear();
            screen.selectionState.dragEnd.clear();
            return false;
        }
        actions.reset();
        MapGrid grid = ((World) mapView.getGameData()).grid;
        boolean transformed = screen.isTransformed();
        GameState selection = screen.selectionState;
        if (transformed) {
            Vector2 point = selection.transform(x, y, leftMargin, topMargin);
            x = (int) point.x;
            y = (int) point.y;
        }
        ToolMode mode = screen.selectMode.resolve(screen, selection.selectedLayout != null);
        int localX = x - leftMargin;
        int localY = y - topMargin;
        int scale = Vec3i.scale;
        int tileX = localX * scale / 64;
        int tileY = scale * localY / 56;
        Cell cell = grid.getCell(tileX >> 10, tileY >> 10);
        boolean touchMode = MapView.isTouchMode();
        boolean vectorMap = screen.isVectorMap;
        // With a mouse, a press or an isClick(false) click in ordinals 2 to 4 acts as plain or
        // multi selection, and ordinal 6 becomes CREATE off a vector map; touch input keeps the
        // resolved mode.
        if (!touchMode && (button1 || tracker.isClick(false))) {
            int ordinal = mode.ordinal();
            if (ordinal != 2 && ordinal != 3 && ordinal != 4) {
                if (ordinal == 6 && !vectorMap) {
                    mode = ToolMode.CREATE;
                }
            } else {
                mode = screen.multiSelect ? ToolMode.SELECT_MULTI : ToolMode.SELECT;
            }
        }
        // Gating switch that returns false for drags the click logic must not see: ordinals 0 and
        // 2 to 4 reject any event once the primary pointer has moved, and ordinal 1 rejects only
        // while the primary pointer is tracked and has moved.
        switch (mode.ordinal()) {
            case 0:
            case 2:
            case 3:
            case 4: {
                boolean dragging = tracker.primaryMoved;
                if (dragging && !screen.multiSelect) {
                    return false;
                }
                if (dragging && tracker.primaryMoved) {
                    return false;
                }
                break;
            }
            case 1:
                if (tracker.primaryTracking && tracker.primaryMoved) {
                    return false;
                }
                break;
            case 5:
            case 6: {
                // On touch, a moved finger whose squared distance from the area end's screen
                // position is 7232 or more is rejected unless a placement drag is already running;
                // otherwise the finger is recorded for updateTouchTarget. With a mouse, any mode
                // but CREATE_MULTI rejects a moved pointer.
                if (MapView.isTouchMode()) {
                    if (!tracker.primaryMoved) {
                        break;
                    }
                    int dx = localX - Vec3i.scale64(selection.areaEnd.xPos);
                    int dy = localY - selection.areaEnd.screenOffsetYZ();
                    if (dy * dy + dx * dx >= 7232 && !touchActive) {
                        return false;
                    }
                } else if (mode != ToolMode.CREATE_MULTI) {
                    boolean dragging = tracker.primaryMoved;
                    if (dragging && !screen.multiSelect) {
                        return false;
                    }
                    if (dragging && tracker.primaryMoved) {
                        return false;
                    }
                }
                // The pointer is converted to stage coordinates and back into the screen's local
                // frame, the frame in which updateTouchTarget reads touchTileX and touchTileY.
                int stageX = computeAbsoluteX(x, y);
                int stageY = computeAbsoluteY(x, y);
                touchActive = true;
                touchTileX = screen.toLocalX(stageX, stageY);
                touchTileY = screen.toLocalY(stageX, stageY);
                updateTouchTarget();
                break;
            }
            default:
                break;
        }
        // A click on part of a structure may also target a free cell next to its root
        Cell root;
        Cell target;
        int targetX;
        int targetY;
        if (cell != null && cell.status.partOfStructure && (root = grid.findStructureRoot(cell.position)) != null) {
            Vec3i rootPosition = root.position;
            int rootTileX = rootPosition.xTile();
            int rootTileY = rootPosition.yTile();
            Cell rootCell = grid.getCell(rootTileX, rootTileY);
            // Only a root whose cell has level 1 gets a neighbour target; targetX and targetY then
            // hold that neighbour's position, while 0 with a null target means there is none.
            if (rootCell != null && rootCell.level == 1) {
                target = grid.findBestNeighbor(rootTileX, rootTileY, true, null);
            } else {
                target = null;
            }
            if (target != null) {
                Vec3i targetPosition = target.position;
                targetX = targetPosition.xPos;
                targetY = targetPosition.yPos;
            } else {
                targetX = 0;
                targetY = 0;
            }
        } else {
            targetX = 0;
            targetY = 0;
            target = null;
        }
        // A blocked cell under the pointer, or a blocked neighbour target, marks the screen
        // interactive, which update uses to show the build cursor when builders are selected;
        // dispatchHover clears the flag before each event.
        if (cell != null && cell.isBlocked() || target != null && target.isBlocked()) {
            screen.interactive = true;
        }
        // Per-mode switch. In several modes a call with no button held and nothing released is a
        // completed click, where isClick(false) manages selection and isClick(true) issues orders;
        // a held or released button edits pending or the drag rectangle instead.
        switch (mode.ordinal()) {
            case 0: {
                if (!button1 && !released) {
                    if (tracker.isClick(false)) {
                        // Two clicks call selectInRange with true and three with false; a
                        // non-empty pending then becomes the selection through setState and the
                        // click ends there. Otherwise a long press opens the context menu, and a
                        // short click calls pause.
                        if (tracker.getClickCount(false) == 2) {
                            MapView.selectInRange(screen, MapView.findBestTarget(screen, localX, localY, tracker), true);
                        } else if (tracker.getClickCount(false) == 3) {
                            MapView.selectInRange(screen, MapView.findBestTarget(screen, localX, localY, tracker), false);
                        }
                        if (selection.pending.size() > 0) {
                            actions.setState(selection.pending.manager);
                            selection.pending.clear();
                            break;
                        }
                        if (tracker.longPress) {
                            ContextMenu menu = screen.contextMenu;
                            if (menu != null) {
                                menu.open(screen, this, x, y, tileX, tileY);
                            }
                            break;
                        }
                        actions.pause();
                        break;
                    }
                    // In CREATE mode this click only calls setVisible(true). A SUB group modifier
                    // first drops the attached listener and the selection. The unit is picked with
                    // the first pending unit as hint, and the order goes to the clicked cell if it
                    // can move to, attack or enter it, else to the structure neighbour if it can
                    // move there, else to setOffset when the selection can be commanded, and
                    // failing all of those the context menu opens.
                    if (tracker.isClick(true)) {
                        if (screen.selectMode == ToolMode.CREATE) {
                            actions.setVisible(true);
                            break;
                        }
                        if (ShortcutModifier.findPressed(GameBase.groupSetting, AbstractFontRenderer.getActiveScreen().eventBus) == ShortcutModifier.SUB) {
                            actions.attachListener(null);
                            selection.units.clear();
                        }
                        Unit picked = selection.units.pickAt(tileX, tileY, selection.pending.first());
                        if (!selection.units.canMoveTo(picked, cell)
                                && !selection.units.canAttack(picked, cell)
                                && !selection.units.canEnter(picked, cell)) {
                            if (selection.units.canMoveTo(picked, target)) {
                                issueOrder(x, y, targetX, targetY, target,
                                        ToolMode.TARGET.resolve(screen, selection.selectedLayout != null), picked);
                                selection.pending.clear();
                                break;
                            }
                            if (selection.units.canCommand()) {
                                actions.setOffset(tileX, tileY);
                                selection.pending.clear();
                                break;
                            }
                            ContextMenu menu = screen.contextMenu;
                            if (menu != null) {
                                menu.open(screen, this, x, y, tileX, tileY);
                            }
                            break;
                        }
                        issueOrder(x, y, tileX, tileY, cell,
                                ToolMode.TARGET.resolve(screen, selection.selectedLayout != null), picked);
                        selection.pending.clear();
                    }
                    break;
                }
                selection.pending.clear();
                Unit unit = MapView.findBestTarget(screen, localX, localY, tracker);
                // The unit under the pointer replaces pending; on release an unselectable one is
                // left out, while during a press it is added anyway.
                if (!MapView.isSelectable(screen, (app.model5.Piece) unit) && released) {
                    break;
                }
                selection.pending.add(unit, true);
                break;
            }
            case 1:
                if (button1) {
                    if (!selection.dragStart.isValid()) {
                        selection.dragStart.set(tileX, tileY, 0);
                    }
                    // Until the pointer has moved at least `CELL_SCALE` from the anchor, the
                    // gesture counts as a click on the single unit under it. Beyond that,
                    // `pending` is rebuilt from the whole rectangle on every event.
                    if (selection.dragStart.planarDistance(tileX, tileY) < MapView.CELL_SCALE) {
                        selection.dragEnd.clear();
                        selection.pending.clear();
                        selection.pending.add(MapView.findBestTarget(screen, localX, localY, tracker), true);
                        break;
                    }
                    selection.dragEnd.set(tileX, tileY, 0);
                    selection.pending.clear();
                    selection.pending.addRect(selection.dragStart, selection.dragEnd);
                    break;
                }
                // A release replaces pending with the unit under the pointer, and only when that
                // unit is selectable.
                if (released) {
                    selection.pending.clear();
                    Unit unit = MapView.findBestTarget(screen, localX, localY, tracker);
                    if (MapView.isSelectable(screen, (app.model5.Piece) unit)) {
                        selection.pending.add(unit, true);
                    }
                    break;
                }
                // Completed clicks behave exactly as in ordinal 0.
                if (tracker.isClick(false)) {
                    if (tracker.getClickCount(false) == 2) {
                        MapView.selectInRange(screen, MapView.findBestTarget(screen, localX, localY, tracker), true);
                    } else if (tracker.getClickCount(false) == 3) {
                        MapView.selectInRange(screen, MapView.findBestTarget(screen, localX, localY, tracker), false);
                    }
                    if (selection.pending.size() > 0) {
                        actions.setState(selection.pending.manager);
                        selection.pending.clear();
                        break;
                    }
                    if (tracker.longPress) {
                        ContextMenu menu = screen.contextMenu;
                        if (menu != null) {
                            menu.open(screen, this, x, y, tileX, tileY);
                        }
                        break;
                    }
                    actions.pause();
                    break;
                }
                if (tracker.isClick(true)) {
                    if (screen.selectMode == ToolMode.CREATE) {
                        actions.setVisible(true);
                        break;
                    }
                    if (ShortcutModifier.findPressed(GameBase.groupSetting, AbstractFontRenderer.getActiveScreen().eventBus) == ShortcutModifier.SUB) {
                        actions.attachListener(null);
                        selection.units.clear();
                    }
                    Unit picked = selection.units.pickAt(tileX, tileY, selection.pending.first());
                    if (!selection.units.canMoveTo(picked, cell)
                            && !selection.units.canAttack(picked, cell)
                            && !selection.units.canEnter(picked, cell)) {
                        if (selection.units.canMoveTo(picked, target)) {
                            issueOrder(x, y, targetX, targetY, target,
                                    ToolMode.TARGET.resolve(screen, selection.selectedLayout != null), picked);
                            selection.pending.clear();
                            break;
                        }
                        if (selection.units.canCommand()) {
                            actions.setOffset(tileX, tileY);
                            selection.pending.clear();
                            break;
                        }
                        ContextMenu menu = screen.contextMenu;
                        if (menu != null) {
                            menu.open(screen, this, x, y, tileX, tileY);
                        }
                        break;
                    }
                    issueOrder(x, y, tileX, tileY, cell,
                            ToolMode.TARGET.resolve(screen, selection.selectedLayout != null), picked);
                    selection.pending.clear();
                }
                break;
            case 2:
            case 3:
            case 4: {
                // On touch, two or more clicks call selectInRange, with true for exactly two and
                // false for three or more, and pending is committed even when empty. Other clicks
                // order as in ordinal 0 but pass this mode unchanged and have no context menu
                // fallback.
                if (!button1 && !released) {
                    if (!tracker.isClick(false) && !tracker.isClick(true)) {
                        break;
                    }
                    if (MapView.isTouchMode() && tracker.getClickCount(false) >= 2) {
                        if (tracker.getClickCount(false) <= 2) {
                            MapView.selectInRange(screen, MapView.findBestTarget(screen, localX, localY, tracker), true);
                        } else if (tracker.getClickCount(false) >= 3) {
                            MapView.selectInRange(screen, MapView.findBestTarget(screen, localX, localY, tracker), false);
                        }
                        actions.setState(selection.pending.manager);
                        selection.pending.clear();
                        break;
                    }
                    Unit picked = selection.units.pickAt(tileX, tileY, selection.pending.first());
                    if (!selection.units.canMoveTo(picked, cell)
                            && !selection.units.canAttack(picked, cell)
                            && !selection.units.canEnter(picked, cell)) {
                        if (selection.units.canMoveTo(picked, target)) {
                            issueOrder(x, y, targetX, targetY, target, mode, picked);
                            selection.pending.clear();
                            break;
                        }
                        if (selection.units.canCommand()) {
                            actions.setOffset(tileX, tileY);
                            selection.pending.clear();
                        }
                        break;
                    }
                    issueOrder(x, y, tileX, tileY, cell, mode, picked);
                    selection.pending.clear();
                    break;
                }
                // Held or released, pending ends up holding at most the selectable unit under the
                // pointer.
                selection.pending.clear();
                Unit unit = MapView.findBestTarget(screen, localX, localY, tracker);
                if (MapView.isSelectable(screen, (app.model5.Piece) unit)) {
                    selection.pending.add(unit, true);
                }
                break;
            }
            case 5:
                // On touch a tap ends a running placement drag by committing the area; a tap
                // within squared distance 7232 of the area end places at the area end; a farther
                // tap moves the area there and commits it, so placing takes a positioning tap and
                // then a confirming tap. With a mouse the click places at the pointer tile at
                // once.
                if (tracker.isClick(false)) {
                    if (MapView.isTouchMode()) {
                        if (touchActive) {
                            touchActive = false;
                            selection.commitArea();
                            break;
                        }
                        int dx = localX - Vec3i.scale64(selection.areaEnd.xPos);
                        int dy = localY - selection.areaEnd.screenOffsetYZ();
                        if (dy * dy + dx * dx < 7232) {
                            Vec3i end = selection.areaEnd;
                            dispatchTileAction(cell, end.xPos, end.yPos, localX, localY, tracker);
                            break;
                        }
                        selection.moveAreaTo(tileX, tileY);
                        selection.commitArea();
                        break;
                    }
                    dispatchTileAction(cell, tileX, tileY, localX, localY, tracker);
                    break;
                }
                // The other click cancels a started area; failing that it calls setVisible(true)
                // off a vector map or cycles the selection forward on one.
                if (tracker.isClick(true)) {
                    if (selection.areaStart.isValid()) {
                        selection.areaStart.clear();
                        break;
                    }
                    if (!vectorMap) {
                        actions.setVisible(true);
                        break;
                    }
                    screen.cycleSelection(true);
                }
                break;
            case 6:
                // A completed click draws sprites toward the pointer tile from the dragStart
                // position, using the selected layout and rotation, and empties pending.
                if (!button1 && !released) {
                    if (!tracker.isClick(false) && !tracker.isClick(false)) {
                        break;
                    }
                    Model layout = selection.selectedLayout;
                    int rotation = selection.getRotation();
                    Vec3i start = selection.dragStart;
                    actions.drawSprites(tileX, tileY, layout, rotation, start.xPos, start.yPos);
                    selection.pending.clear();
                    break;
                }
                // Held or released, the drag rectangle is built just as in ordinal 1.
                if (!selection.dragStart.isValid()) {
                    selection.dragStart.set(tileX, tileY, 0);
                }
                if (selection.dragStart.planarDistance(tileX, tileY) < MapView.CELL_SCALE) {
                    selection.dragEnd.clear();
                    selection.pending.clear();
                    selection.pending.add(MapView.findBestTarget(screen, localX, localY, tracker), true);
                    break;
                }
                selection.dragEnd.set(tileX, tileY, 0);
                selection.pending.clear();
                selection.pending.addRect(selection.dragStart, selection.dragEnd);
                break;
            case 7:
                // Whether held or released, the cell under the pointer goes to setCanvas; with no
                // cell nothing happens.
                if (!button1 && !released || cell == null) {
                    break;
                }
                actions.setCanvas(cell);
                break;
            case 8:
                if (!button1 && !released) {
                    if (!tracker.isClick(false) && !tracker.isClick(false)) {
                        break;
                    }
                    // A completed click fills the whole drag rectangle: the two anchors' tile
                    // indices are ordered into min and max and each grid cell inside is sent to
                    // setCanvas row by row. For example anchors at tiles (5,2) and (3,4) give
                    // columns 3 to 5 and rows 2 to 4, nine cells; positions outside the grid are
                    // skipped.
                    if (selection.dragStart.isValid() && selection.dragEnd.isValid()) {
                        int minX = selection.dragStart.xTile();
                        int endX = selection.dragEnd.xTile();
                        if (minX > endX) {
                            minX = endX;
                        }
                        int minY = selection.dragStart.yTile();
                        int endY = selection.dragEnd.yTile();
                        if (minY > endY) {
                            minY = endY;
                        }
                        int maxX = selection.dragEnd.xTile();
                        int startX = selection.dragStart.xTile();
                        if (maxX < startX) {
                            maxX = startX;
                        }
                        int maxY = selection.dragEnd.yTile();
                        int startY = selection.dragStart.yTile();
                        if (maxY < startY) {
                            maxY = startY;
                        }
                        for (; minY <= maxY; minY++) {
                            for (int column = minX; column <= maxX; column++) {
                                if (grid.isInside(column, minY)) {
                                    actions.setCanvas(grid.getCell(column, minY));
                                }
                            }
                        }
                    }
                    selection.pending.clear();
                    break;
                }
                if (!selection.dragStart.isValid()) {
                    selection.dragStart.set(tileX, tileY, 0);
                }
                if (selection.dragStart.planarDistance(tileX, tileY) < MapView.CELL_SCALE) {
                    selection.dragEnd.clear();
                    selection.pending.clear();
                    selection.pending.add(MapView.findBestTarget(screen, localX, localY, tracker), true);
                    break;
                }
                selection.dragEnd.set(tileX, tileY, 0);
                selection.pending.clear();
                selection.pending.addRect(selection.dragStart, selection.dragEnd);
                break;
            default:
                // Every ToolMode ordinal must have a case here and in update's cursor switch; an
                // unhandled one throws.
                throw new GameException("Modus not implemented: " + mode, 0);
        }
        // With no button held the drag anchors are cleared so the next press starts a fresh
        // rectangle; the branches above have already read them by this point.
        if (!button1) {
            selection.dragStart.clear();
            selection.dragEnd.clear();
            return true;
        }
        return true;
    }

    /**
     * Sends an order for the selection to a target cell and tile. When a command popup exists, the
     * selected units are scanned from last to first, and the first one that qualifies fills the
     * popup with the cell, tile, target unit and mode and ends the method, whether or not the
     * popup is then shown. Without such a unit the order goes to drawLayer, carrying the formation
     * angle and spread when a gesture is ready, or -1 for both.
     */
    public final void issueOrder(int fromX, int fromY, int toX, int toY,
                                 Cell targetCell, ToolMode selectionType, Unit targetBinding) {
        if (screen.commandPopup != null) {
            UnitSelection units = screen.selectionState.units;
            if (units.hasAny()) {
                for (int i = units.size() - 1; i >= 0; i--) {
                    Unit unit = units.get(i);
                    // A ready nuke launcher is ordered directly; other units with a command menu open the popup
                    if (!unit.hasMovement || unit.ammo.amount > 0 || unit.kind.weapon != Movement.NUKE
                            || !unit.isControllable || !unit.launcher.isReady()) {
                        // A unit qualifies at once if it can move and its kind has a command menu.
                        // Otherwise it qualifies through a cargo unit whose kind has a command
                        // menu, or, given a target unit and either no owner or an ownership that
                        // accepts that target, through any mounted weapon model in its loadouts
                        // whose kind has a command menu; any other unit is skipped.
                        menuCheck: {
                            if (!unit.hasMovement || !unit.kind.hasCommandMenu) {
                                if (unit.isContainer) {
                                    for (int j = unit.cargo.units.size - 1; j >= 0; j--) {
                                        if (unit.cargo.unitAt(j).kind.hasCommandMenu) {
                                            break menuCheck;
                                        }
                                    }
                                }
                                if (unit.hasLoadouts && targetBinding != null
                                        && (!unit.hasOwner || unit.ownership.accepts(targetBinding))) {
                                    for (int j = unit.loadouts.size - 1; j >= 0; j--) {
                                        Loadout loadout = unit.loadouts.items[j];
                                        int length = Slot.ALL.length;
                                        for (int k = 0; k < length; k++) {
                                            Mount mount = loadout.get(Slot.ALL[k]);
                                            if (mount != null) {
                                                Model model = mount.model;
                                                if (model.isWeapon && model.kind.hasCommandMenu) {
                                                    break menuCheck;
                                                }
                                            }
                                        }
                                    }
                                }
                                continue;
                            }
                        }
                        CommandPopup popup = screen.commandPopup;
                        popup.cell = targetCell;
                        popup.tileX = toX;
                        popup.tileY = toY;
                        popup.target = targetBinding;
                        popup.mode = selectionType;
                        GameController controller = popup.controller;
                        World world = controller.tracker.currentWorld();
                        Actor player = controller.getSettings();
                        // The popup opens only for a playable local player while the world timer
                        // exists and is not finished: screen input is disabled, the content
                        // position saved, the menu placed at the stage point of the from pixel,
                        // and the open sound played if loaded.
                        if (player != null && player.state.isPlayable()) {
                            Countdown timer = world.settings.timer;
                            if (timer != null && !timer.isFinished()) {
                                popup.view = screen;
                                screen.inputEnabled = false;
                                popup.savedX = screen.content.getX();
                                popup.savedY = screen.content.getY();
                                int stageX = computeAbsoluteX(fromX, fromY);
                                int stageY = computeAbsoluteY(fromX, fromY);
                                AbstractContainer stage = GameBase.stage;
                                stage.placeChild(popup.menu.root, stageX, stageY);
                                SoundSet sounds = controller.resources.sounds;
                                Sound menuOpen = sounds.menuOpen;
                                if (menuOpen != null && menuOpen.isLoaded()) {
                                    sounds.menuOpen.play();
                                }
                            }
                        }
                        return;
                    }
                }
            }
        }
        int angle;
        int distance;
        // A ready gesture replaces the destination with the gesture centre in tile units, so the
        // toX and toY passed in are overwritten.
        if (screen.ready) {
            angle = screen.lastTouchX;
            distance = screen.lastTouchY;
            int localX = screen.scrollDeltaX - leftMargin;
            int localY = screen.scrollDeltaY - topMargin;
            int scale = Vec3i.scale;
            toX = localX * scale / 64;
            toY = localY * scale / 56;
        } else {
            angle = -1;
            distance = -1;
        }
        actions.drawLayer(toX, toY, angle, distance, targetCell, selectionType, (app.model5.Piece) targetBinding);
    }

    /**
     * Runs every frame: consumes a zoom reset, focuses the local player once, resets actions and
     * refreshes the touch placement, then picks the cursor and target marker, scrolls at the edges
     * during touch placement, follows the selection when enabled, drains world events into sounds,
     * chat, toasts and commands, counts selected units for statistics, sets the cursor scale and
     * last calls the superclass update.
     */
    @Override
    public final void update(Clock animation) {
        // resetZoom is a static flag cleared here, so each request sets the scale back to 1 once.
        if (MapView.resetZoom) {
            MapView.resetZoom = false;
            screen.mapContainer.setScale(1.0F);
        }
        if (!this.initialized) {
            this.initialized = true;
            screen.focusBest((Actor) mapView.getSettings());
        }
        actions.reset();
        updateTouchTarget();
        MouseDevice device = screen.hintPanel;
        GameState selection = screen.selectionState;
        // Cursor work needs a hint panel and a hover since the last activation change or detach,
        // because only dispatchHover sets dragging to true.
        if (device != null && screen.dragging) {
            CursorSet cursors = mapView.getResources().cursors;
            ToolMode mode = screen.selectMode.resolve(screen, selection.selectedLayout != null);
            // With a mouse, ordinal 0 or 1 over a commandable selection is treated as TARGET, so
            // the order cursors show without a tool change.
            if (!MapView.isTouchMode()) {
                int ordinal = mode.ordinal();
                if ((ordinal == 0 || ordinal == 1) && selection.units.canCommand()) {
                    mode = ToolMode.TARGET;
                }
            }
            int ordinal = mode.ordinal();
            // The target marker exists only for ordinals 2 to 4 with a ready gesture: it shows a
            // MOV at the gesture centre in tile units with the gesture angle and spread, flagged
            // multi for TARGET_MULTI; every other case resets it to idle values.
            if (ordinal != 2 && ordinal != 3 && ordinal != 4) {
                selection.marker.reset();
                selection.multi = false;
                selection.angle = -1;
                selection.distance = -1;
            } else if (screen.ready) {
                int localX = screen.scrollDeltaX - leftMargin;
                int localY = screen.scrollDeltaY - topMargin;
                int scale = Vec3i.scale;
                int tileX = localX * scale / 64;
                int tileY = localY * scale / 56;
                boolean multi = mode == ToolMode.TARGET_MULTI;
                int angle = screen.lastTouchX;
                int distance = screen.lastTouchY;
                ActionType type = ActionType.MOV;
                selection.marker.assign(type, null, tileX, tileY, 0);
                selection.multi = multi;
                selection.angle = angle;
                selection.distance = distance;
            } else {
                selection.marker.reset();
                selection.multi = false;
                selection.angle = -1;
                selection.distance = -1;
            }
            int targetOrdinal = mode.ordinal();
            Cursor2 cursor;
            if (targetOrdinal != 2 && targetOrdinal != 3 && targetOrdinal != 4) {
                cursor = null;
            } else {
                // For ordinals 2 to 4 the hovered unit picks the cursor in priority order: repair,
                // board, capture, supply. If the selection can neither enter nor attack it, attack
                // is shown when it can attack that unit, sees it, the unit is not shielded and its
                // cell is reachable, blocked when shielded or unreachable, and nothing otherwise;
                // if it can enter or attack, interact.
                Unit hovered = ((World) selection.scene.getGameData()).findPiece(selection.hoveredId);
                if (hovered != null) {
                    ((World) mapView.getGameData()).grid.getCellAt(hovered.placed.position);
                    cursor = selection.units.canRepair(hovered) ? cursors.repair
                            : selection.units.canBoard(hovered) ? cursors.board
                            : selection.units.canCapture(hovered) ? cursors.capture
                            : selection.units.canSupply(hovered) ? cursors.supply
                            : !selection.units.canEnter(hovered, null) && !selection.units.canAttack(hovered, null)
                            ? selection.units.canAttackUnit(hovered) && mapView.getCamera().isVisible((app.model5.Piece) hovered, false)
                            ? !selection.units.isShielded(hovered)
                                    && !selection.units.isUnreachable(((World) mapView.getGameData()).grid.getCellAt(hovered.placed.position))
                                    ? cursors.attack : cursors.blocked : null : cursors.interact;
                } else {
                    cursor = null;
                }
                // With no unit cursor, the cell under the last hover pixel decides: unreachable
                // gives blocked, builders over an interactive cell give build, and harvesters over
                // a harvestable structure cell give build too.
                if (cursor == null) {
                    int localX = screen.zoomStep - leftMargin;
                    int localY = screen.cursorCol - topMargin;
                    int scale = Vec3i.scale;
                    int tileX = localX * scale / 64;
                    int tileY = localY * scale / 56;
                    Cell cell = ((World) mapView.getGameData()).grid.getCell(tileX >> 10, tileY >> 10);
                    if (selection.units.isUnreachable(cell)) {
                        cursor = cursors.blocked;
                    } else if (selection.units.hasBuilders() && screen.interactive) {
                        cursor = cursors.build;
                    } else if (selection.units.hasHarvesters() && cell != null
                            && cell.status.partOfStructure && cell.resource.harvestable) {
                        cursor = cursors.build;
                    }
                }
            }
            // Fallback by mode; a hovered unit shows the SELECT cursor rather than the TARGET one.
            if (cursor == null) {
                Unit hovered = ((World) selection.scene.getGameData()).findPiece(selection.hoveredId);
                if (hovered != null && mode == ToolMode.TARGET) {
                    mode = ToolMode.SELECT;
                }
                modeSwitch:
                switch (mode.ordinal()) {
                    // Ordinal 0 shows own or enemy for an owned hovered unit that is active and
                    // not hidden from the local player, and pointer otherwise.
                    case 0:
                        if (hovered != null && hovered.hasOwner && hovered.ownership.isActive()
                                && !hovered.ownership.isHiddenFrom((Actor) mapView.getSettings())) {
                            if (hovered.ownership.isOwnedBy((Actor) mapView.getSettings())) {
                                cursor = cursors.own;
                                break;
                            }
                            cursor = cursors.enemy;
                            break;
                        }
                        cursor = cursors.pointer;
                        break;
                    case 1:
                        if (screen.multiSelect) {
                            cursor = cursors.pointer;
                            break;
                        }
                        cursor = cursors.selectBox;
                        break;
                    // Ordinal 2 looks at the selection, not the hover: a unit owned by the local
                    // player gives own, else a unit visible to and not hidden from that player
                    // gives enemy, else move.
                    case 2: {
                        UnitSelection units = selection.units;
                        Actor owner = (Actor) units.scene.getSettings();
                        if (owner != null) {
                            for (int i = units.size() - 1; i >= 0; i--) {
                                Unit unit = units.get(i);
                                if (unit.hasOwner && unit.ownership.isOwnedBy(owner)) {
                                    cursor = cursors.own;
                                    break modeSwitch;
                                }
                            }
                        }
                        UnitSelection others = selection.units;
                        Actor viewer = (Actor) others.scene.getSettings();
                        if (viewer != null) {
                            for (int i = others.size() - 1; i >= 0; i--) {
                                Unit unit = others.get(i);
                                if (unit.hasOwner && unit.ownership.isVisibleTo(viewer) && !unit.ownership.isHiddenFrom(viewer)) {
                                    cursor = cursors.enemy;
                                    break modeSwitch;
                                }
                            }
                        }
                        cursor = cursors.move;
                        break;
                    }
                    case 3:
                        cursor = cursors.attackMove;
                        break;
                    case 4:
                        cursor = cursors.patrol;
                        break;
                    case 5:
                        cursor = cursors.place;
                        break;
                    case 6:
                        cursor = cursors.line;
                        break;
                    case 7:
                        cursor = cursors.inspect;
                        break;
                    case 8:
                        cursor = cursors.area;
                        break;
                    default:
                        throw new GameException("Mouse modus not implemented: " + mode, 0);
                }
            }
            // An active drag rectangle turns no cursor, pointer or move into the box cursor.
            if ((cursor == null || cursor.sameKeyAs(cursors.pointer) || cursor.sameKeyAs(cursors.move))
                    && selection.dragStart.isValid()) {
                cursor = cursors.selectBox;
            }
            // The cursor is redrawn only on change: the old one is erased from the hint panel
            // before the new one is drawn, and selectedPanel remembers which one is shown.
            Cursor2 current = screen.selectedPanel;
            if (cursor != current) {
                if (current != null) {
                    current.eraseFrom(screen.hintPanel);
                }
                screen.selectedPanel = cursor;
                if (cursor != null) {
                    cursor.drawOnto(screen.hintPanel);
                }
            }
        } else {
            // Without cursor work the marker goes back to its idle values.
            selection.marker.reset();
            selection.multi = false;
            selection.angle = -1;
            selection.distance = -1;
        }
        // Scroll the view while a placement drag is held near an edge
        if (screen.selectMode == ToolMode.CREATE && touchActive && lastTouchTime >= 0.0 && MapView.isTouchMode()) {
            int width = screen.width;
            int height = screen.height;
            int touchX = touchTileX;
            int touchY = touchTileY;
            // Within 100 pixels of an edge the offset runs up to 100, negative toward the left and
            // top, and the step is offset/100 times elapsed time times 1.6 times the screen size.
            // For example touchX 40, width 1000 and elapsed 0.05 give edgeX -60 and a step of -48,
            // so the view's x grows by 48.
            int edgeX;
            if (touchX < 100) {
                edgeX = touchX - 100;
            } else {
                int limit = width - 100;
                edgeX = touchX >= limit ? touchX - limit : 0;
            }
            int edgeY;
            if (touchY < 100) {
                edgeY = touchY - 100;
            } else {
                int limit = height - 100;
                edgeY = touchY >= limit ? touchY - limit : 0;
            }
            float elapsed = (float) (animation.now() - lastTouchTime);
            float margin = 100;
            screen.scrollBy(screen.x - (float) MathUtil.round(edgeX / margin * elapsed * 1.6F * width),
                    screen.y - (float) MathUtil.round(elapsed * (edgeY / margin) * 1.6F * height), false, false);
        }
        // Camera follow centres on the mean of the valid selected positions, each taken as a
        // fraction of the map size; fractions 0.2 and 0.4 across give 0.3.
        if (screen.settings.cameraFollow && selection.units.canCommand()) {
            float sumX = 0.0F;
            float sumY = 0.0F;
            int count = 0;
            for (int i = 0; i < selection.units.size(); i++) {
                Vec3i position = selection.units.get(i).placed.position;
                if (position.isValid()) {
                    count++;
                    sumX = (float) Vec3i.scale64(position.xPos) / selection.mapWidth() + sumX;
                    sumY = (float) position.screenOffsetYZ() / selection.mapHeight() + sumY;
                }
            }
            if (count > 0) {
                float total = count;
                screen.centerOn(sumX / total, sumY / total, false);
            }
        }
        // Stored after the scrolling so the next frame's elapsed time spans one frame.
        lastTouchTime = animation.now();
        World world = (World) mapView.getGameData();
        // Drain the queued game events
        while (true) {
            AlertRecord event;
            // Each event is removed from the front together with the first entry of eventTimes,
            // keeping the two queues in step.
            if (world.events.notEmpty()) {
                event = (AlertRecord) world.events.get(0);
                world.events.removeIndex(0);
                world.eventTimes.removeFirst();
            } else {
                event = null;
            }
            if (event == null) {
                break;
            }
            Actor local = (Actor) mapView.getSettings();
            Actor player = event.alert;
            // An event with no player is always handled. An event with a player is skipped when
            // there is no local player. Otherwise `active` picks the direction. When it is true,
            // only the matching player handles the event, or that player's whole team if the event
            // is team-wide and the player has a team. When it is false, everyone except that match
            // handles it.
            if (player != null
                    ? local != null
                    ? event.active ? event.silent && player.hasGroup() ? event.alert.group.contains(local) : event.alert.equals(local)
                    : !(event.silent && player.hasGroup() ? event.alert.group.contains(local) : event.alert.equals(local)) : false : true) {
                Resources resources = mapView.getResources();
                EventKind voice = event.kind;
                if (voice != null) {
                    // Ordinals 2 and 3 let the alerting player play its own sound, with false and
                    // true; other known ordinals play a shared sound only when it is loaded, and
                    // an unknown one logs a warning.
                    switch (voice.ordinal()) {
                        case 0: {
                            SoundSet sounds = resources.sounds;
                            Sound sound = sounds.acknowledge;
                            if (sound != null && sound.isLoaded()) {
                                sounds.acknowledge.play();
                            }
                            break;
                        }
                        case 1: {
                            SoundSet sounds = resources.sounds;
                            Sound sound = sounds.affirmative;
                            if (sound != null && sound.isLoaded()) {
                                sounds.affirmative.play();
                            }
                            break;
                        }
                        case 2: {
                            Actor speaker = event.alert;
                            if (speaker != null) {
                                speaker.playSound(mapView.getTileSource(), false);
                            }
                            break;
                        }
                        case 3: {
                            Actor speaker = event.alert;
                            if (speaker != null) {
                                speaker.playSound(mapView.getTileSource(), true);
                            }
                            break;
                        }
                        case 4: {
                            SoundSet sounds = resources.sounds;
                            Sound sound = sounds.underAttack;
                            if (sound != null && sound.isLoaded()) {
                                sounds.underAttack.play();
                            }
                            break;
                        }
                        case 5: {
                            SoundSet sounds = resources.sounds;
                            Sound sound = sounds.baseUnderAttack;
                            if (sound != null && sound.isLoaded()) {
                                sounds.baseUnderAttack.play();
                            }
                            break;
                        }
                        case 6: {
                            SoundSet sounds = resources.sounds;
                            Sound sound = sounds.unitLost;
                            if (sound != null && sound.isLoaded()) {
                                sounds.unitLost.play();
                            }
                            break;
                        }
                        case 7: {
                            SoundSet sounds = resources.sounds;
                            Sound sound = sounds.buildingLost;
                            if (sound != null && sound.isLoaded()) {
                                sounds.buildingLost.play();
                            }
                            break;
                        }
                        case 8: {
                            SoundSet sounds = resources.sounds;
                            Sound sound = sounds.unitReady;
                            if (sound != null && sound.isLoaded()) {
                                sounds.unitReady.play();
                            }
                            break;
                        }
                        case 9: {
                            SoundSet sounds = resources.sounds;
                            Sound sound = sounds.buildingReady;
                            if (sound != null && sound.isLoaded()) {
                                sounds.buildingReady.play();
                            }
                            break;
                        }
                        case 10: {
                            SoundSet sounds = resources.sounds;
                            Sound sound = sounds.researchComplete;
                            if (sound != null && sound.isLoaded()) {
                                sounds.researchComplete.play();
                            }
                            break;
                        }
                        case 11: {
                            SoundSet sounds = resources.sounds;
                            Sound sound = sounds.lowPower;
                            if (sound != null && sound.isLoaded()) {
                                sounds.lowPower.play();
                            }
                            break;
                        }
                        case 12: {
                            SoundSet sounds = resources.sounds;
                            Sound sound = sounds.insufficientFunds;
                            if (sound != null && sound.isLoaded()) {
                                sounds.insufficientFunds.play();
                            }
                            break;
                        }
                        default:
                            Diagnostics.logWarn("Voice not implemented: " + event.kind);
                            break;
                    }
                }
                // Level ordinals 1 and 2 post the text as a high note and others as a plain note
                // into the overlay chat and, when the session has a GAME channel, into that
                // channel's view; HIGH_LARGE also starts a rising toast timed from the app clock.
                if (event.level != null) {
                    AppContext context = Platform.instance.getContext();
                    String message = event.text;
                    int ordinal = event.level.ordinal();
                    boolean high = ordinal == 1 || ordinal == 2;
                    ClientApp app = (ClientApp) context.app;
                    MessageKind kind = high ? MessageKind.NOTE_HIGH : MessageKind.NOTE;
                    ((GameOverlay) (Overlay) app.overlayHolder.current).chat.copyText(kind, message);
                    ChannelKind channel = ChannelKind.GAME;
                    Session session = app.session;
                    if (session != null) {
                        ChannelTable channels = session.getState().channels;
                        if (channels.entries.containsKey(channel)) {
                            ((ChannelEntry) channels.entries.get(channel)).view
                                    .append(ListValue.of(Level.NORM, null, null, message), true);
                        }
                    }
                    if (event.level == AlertLevel.HIGH_LARGE) {
                        screen.toastText = MarkupFormatter.replaceTokens("{RISE:1000}" + event.text + "{/RISE}");
                        screen.toastStartTime = ConfigReport.getApp().currentTime();
                    }
                }
                // A target location recentres the view, a source mutes actions and posts a
                // deferred task built from it, and a detail descriptor sets the actions listener.
                Vec3i location = event.target;
                if (location != null) {
                    screen.centerOnItem(location);
                }
                if (event.source != null) {
                    actions.setMuted(true);
                    Platform.get().post(new DeferredTask(this, screen, event.source.resolve(mapView.getTileSource()), 1));
                }
                Descriptor popup = event.detail;
                if (popup != null) {
                    actions.setListener(popup.buildState(mapView.getTileSource(), true));
                }
            }
        }
        // With a statistics sink present, each selected unit's id and its group's id are added to
        // the unit counter on every frame.
        if (Tracker.instance.sink != null) {
            UnitSelection units = selection.units;
            for (int i = 0; i < units.size(); i++) {
                Unit unit = units.get(i);
                if (unit != null) {
                    Counter counter = Registry.unitCounter;
                    Stats.add(counter, unit.id);
                    Stats.add(counter, unit.group.id);
                }
            }
        }
        // Reset each frame so the doubled scale lasts only while its condition holds.
        screen.cursorScale = 1.0F;
        GameHudView root = getOwner();
        if (root != null) {
            MouseDevice input = root.gameWorld;
            if (input != null) {
                PointerButton[] buttons = PointerButton.VALUES;
                MouseHandler mouse = (MouseHandler) input;
                boolean[] pressed = mouse.buttonDown;
                // Enlarge the cursor while the second button is held at the screen edge with nothing selected
                if (!pressed[0] && pressed[1] && !selection.units.canCommand() && !selection.pending.hasAny()) {
                    int mouseX = mouse.mouseX;
                    // With x strictly inside the width, y must be on the top or bottom row (at
                    // most 0 or at least height - 1); on the leftmost or rightmost column the
                    // cursor grows whatever y is.
                    if (mouseX > 0 && mouseX < root.width - 1) {
                        int mouseY = mouse.mouseY;
                        if (mouseY <= 0 || mouseY >= root.height - 1) {
                            screen.cursorScale = 2.0F;
                        }
                    } else {
                        screen.cursorScale = 2.0F;
                    }
                }
            }
        }
        // Called after this frame's cursor, scale and event handling are settled.
        super.update(animation);
    }

    /**
     * Keeps a touch placement attached to the finger. Only CREATE mode keeps touchActive, and a
     * drag scroll phase ends it. While active, the stored touch point goes to stage coordinates
     * through the screen, then into mapController's local frame less its margins, and the
     * resulting tile units move the placement area on each frame.
     */
    public final void updateTouchTarget() {
        if (screen.selectMode == ToolMode.CREATE) {
            if (screen.phase == ScrollPhase.DRAG) {
                touchActive = false;
                return;
            }
            if (touchActive) {
                int stageX = screen.computeAbsoluteX(touchTileX, touchTileY);
                int stageY = screen.computeAbsoluteY(touchTileX, touchTileY);
                MapInputController controller = screen.mapController;
                int localX = controller.toLocalX(stageX, stageY) - controller.leftMargin;
                int localY = controller.toLocalY(stageX, stageY) - controller.topMargin;
                int scale = Vec3i.scale;
                int tileX = localX * scale / 64;
                int tileY = localY * scale / 56;
                screen.selectionState.moveAreaTo(tileX, tileY);
            }
            return;
        }
        touchActive = false;
    }
}
