/*
 * A single Button subclass whose behaviour is chosen by an integer kind fixed at construction.
 * Each constructor stores the object the button watches or drives in target, and takes kind either
 * from the caller or as a fixed value (0, 7, 8, 16 or 17). The overridden dispatchEvent,
 * measurePreferredHeight, setState, update and render methods each switch on kind, cast target to
 * the type that kind expects, and hand unhandled kinds to Button. update polls the target on each
 * tick and pushes a disabled, enabled or highlighted state through setState, so the kind and the
 * target's runtime type must agree or the casts throw ClassCastException.
 */
package app.editor2;

import app.editor3.SwapHost;
import app.editor6.BalloonPropertiesPage;
import app.profile2.ClanScreen;
import app.profile2.LoginScreen;
import app.shortcuts.KeyCode;
import app.ui.state.ButtonState;
import app.ui2.TournamentPopup;
import app.ui3.ControlsScreen;
import app.ui3.MultiListener;
import app.ui4.ControlPanel;
import app.ui8.Button;
import app.ui8.ListMenu;
import app.ui8.StateListenerAdapter;
import app.ui8.TextEditor;
import app.ui13.GameBase;
import app.graphics.Batch;
import app.graphics.Clock;
import app.boot.StatePlay;
import app.behavior.ForwardingHandle;
import app.advice.InputRenderer;
import app.effects.ColoredImage;
import app.effects.IndexedWrapper;
import app.effects.InsetWrapper;
import app.effects.NodeGroup;
import app.editor3.ItemSpec;
import app.editor3.PaletteHost;
import app.editor3.ShortcutHost;
import app.editor3.SwapHost;
import app.client.DownloadQueue;
import app.client.GameSettings;
import app.state.GameRegistry;
import app.widget.BaseOverlay;
import app.overlay.SelectionManager;
import app.overlay.ToolMode;
import app.model5.Piece;
import app.account.Account;
import app.network.AppState;
import app.network.NetworkManager;
import app.view4.RoomRegistry;
import app.time.DateTime;
import app.flags.AccessPolicy;
import app.ui11.EmailSearchSaver;
import chess.Game;
import chess.GameState2;
import app.codec5.Play;
import app.ui12.DetailScreen;
import app.ui12.Summary;
import app.serverlist.PromptDialog;
import app.serverlist.TransferPanel;
import balloon.Balloon;
import app.frames.LayerManager;
import app.hud3.HighlightRow;
import app.codec.RouteState;
import app.codec.ActionType;
import game.mission.World;
import actor.Actor;
import spawn.SteerMode;
import ai.TerrainSettings;

public final class ToolbarAction extends Button {
    // selects which target type and which behaviour this button has
    public final int kind;
    /**
     * Object read by the kind-specific branches; its runtime type must match the cast used by the
     * branch for this kind.
     */
    public final Object target;

    /**
     * The caller supplies kind, so the overlay target must suit whichever branches that kind
     * reaches.
     */
    public ToolbarAction(BaseOverlay owner, String label, int kind) {
        super(label);
        this.kind = kind;
        this.target = owner;
    }

    /**
     * Kind is fixed at 0, so update enables the button only once the first slot of this array is
     * non-null.
     */
    public ToolbarAction(InsetWrapper renderer, IndexedWrapper inset, TerrainSettings[] owner) {
        super(renderer, inset);
        this.kind = 0;
        this.target = owner;
    }

    public ToolbarAction(String label, ListMenu owner, int kind) {
        super(label);
        this.kind = kind;
        this.target = owner;
    }

    public ToolbarAction(ForwardingHandle owner, InputRenderer renderer, String label, int kind) {
        super(renderer, label, null, null);
        this.kind = kind;
        this.target = owner;
    }

    /**
     * Kind 7, so dispatchEvent compares keys against this queue's shortcuts.
     */
    public ToolbarAction(InputRenderer renderer, NodeGroup inset, DownloadQueue owner) {
        super(renderer, null, inset, null);
        this.kind = 7;
        this.target = owner;
    }

    public ToolbarAction(InputRenderer renderer, String label, Object owner, int kind) {
        super(renderer, label, null, null);
        this.kind = kind;
        this.target = owner;
    }

    public ToolbarAction(Object owner, InputRenderer renderer, int kind) {
        super(renderer, null, null, null);
        this.kind = kind;
        this.target = owner;
    }

    /**
     * Kind 16, so update watches the page's fontPicker.pendingRender balloon.
     */
    public ToolbarAction(BalloonPropertiesPage owner, InputRenderer label, ColoredImage renderer, ColoredImage parent) {
        super(label, null, renderer, parent);
        this.kind = 16;
        this.target = owner;
    }

    /**
     * Kind 17, so this wrapper sets the height in measurePreferredHeight and render paints a
     * backdrop.
     */
    public ToolbarAction(InputRenderer label, InsetWrapper parent) {
        super(label, null, null, null);
        this.kind = 17;
        this.target = parent;
    }

    /**
     * Kind 8 stores the ItemSpec as target rather than the row passed to Button; update's mode
     * switch reads it.
     */
    public ToolbarAction(HighlightRow owner, IndexedWrapper inset, IndexedWrapper renderer, ItemSpec parent) {
        super(owner, null, inset, renderer);
        this.kind = 8;
        this.target = parent;
    }

    @Override
    public boolean dispatchEvent(MultiListener l, KeyCode shortcut, boolean gamepad) {
        // Kinds 7, 9, 10 and 6 give the base Button the first chance at the event; if it is not
        // consumed, the button tests its own shortcut and, on a match, calls onToggleOff on the
        // state listener and reports the event as handled.
        switch (this.kind) {
            case 7: {
                boolean matched = super.dispatchEvent(l, shortcut, gamepad);
                if (matched) {
                    return true;
                }
                // Gamepad events never match here; only a keyboard key equal to
                // GameBase.shortcutFor of the queue's shortcuts fires the toggle.
                if (gamepad || shortcut != GameBase.shortcutFor((KeyCode) ((DownloadQueue) this.target).shortcuts)) {
                    return false;
                }
                ((StateListenerAdapter) this.stateListener).onToggleOff();
                return true;
            }
            case 9: {
                boolean matched = super.dispatchEvent(l, shortcut, gamepad);
                if (matched) {
                    return true;
                }
                // The toggle fires when KeyCode.matchesEvent accepts the key and the
                // keyboardMappingMenuViaEsc setting is on (gamepad or not), or when a non-gamepad
                // key equals the host's shortcut.
                if (!(KeyCode.matchesEvent(shortcut, l) && ((GameSettings) GameRegistry.context.settingsProvider).keyboardMappingMenuViaEsc)
                        && (gamepad || shortcut != GameBase.shortcutFor(((ShortcutHost) this.target).shortcut))) {
                    return false;
                }
                ((StateListenerAdapter) this.stateListener).onToggleOff();
                return true;
            }
            case 10: {
                boolean matched = super.dispatchEvent(l, shortcut, gamepad);
                if (matched) {
                    return true;
                }
                // Same rule as kind 9, using the ShortcutHost shortcut.
                if (!(KeyCode.matchesEvent(shortcut, l) && ((GameSettings) GameRegistry.context.settingsProvider).keyboardMappingMenuViaEsc)
                        && (gamepad || shortcut != GameBase.shortcutFor(((ShortcutHost) this.target).shortcut))) {
                    return false;
                }
                ((StateListenerAdapter) this.stateListener).onToggleOff();
                return true;
            }
            case 6: {
                boolean matched = super.dispatchEvent(l, shortcut, gamepad);
                if (matched) {
                    return true;
                }
                // Same rule again, but the key is compared against the PaletteHost palette
                // shortcut.
                if (!(KeyCode.matchesEvent(shortcut, l) && ((GameSettings) GameRegistry.context.settingsProvider).keyboardMappingMenuViaEsc)
                        && (gamepad || shortcut != GameBase.shortcutFor(((PaletteHost) this.target).palette))) {
                    return false;
                }
                ((StateListenerAdapter) this.stateListener).onToggleOff();
                return true;
            }
            default:
                return super.dispatchEvent(l, shortcut, gamepad);
        }
    }

    @Override
    public int measurePreferredHeight(int availableWidth) {
        switch (this.kind) {
            case 17:
                InsetWrapper wrapper = (InsetWrapper) this.target;
                // Keeps the wrapper's aspect ratio inside a 4-unit margin; for example, a 100x50
                // wrapper with availableWidth 204 gives 4 + 50*200/100 = 104. Integer division
                // truncates, and a zero wrapper width throws ArithmeticException.
                return 4 + ((wrapper.getHeight() * (availableWidth - 4)) / wrapper.getWidth());
            default:
                return super.measurePreferredHeight(availableWidth);
        }
    }

    @Override
    public void setState(ButtonState state) {
        switch (this.kind) {
            case 4:
                // When the new state differs from enabledState, the screen's backgroundAligned
                // child is swapped before the base class records the state: playPause for
                // ENABLED_HIGHLIGHTED, background otherwise.
                if (state != this.enabledState) {
                    ControlsScreen controlsScreen = (ControlsScreen) this.target;
                    controlsScreen.backgroundAligned.setChild(state == ButtonState.ENABLED_HIGHLIGHTED ? controlsScreen.playPause : controlsScreen.background);
                }
                super.setState(state);
                return;
            default:
                super.setState(state);
                return;
        }
    }

    @Override
    public void update(Clock clock) {
        ButtonState state;
        ButtonState state2;
        // Each case reads its target and calls setState. Kinds 3 and 11 can return without calling
        // it, which leaves the previous state in place, kind 13 only refreshes icons, and unlisted
        // kinds do nothing.
        switch (this.kind) {
            case 0:
                setState(((TerrainSettings[]) this.target)[0] == null ? ButtonState.DISABLED : ButtonState.ENABLED);
                return;
            case 1:
                // A negative selectedIndex means nothing is selected.
                setState(((ListMenu) this.target).selectedIndex < 0 ? ButtonState.DISABLED : ButtonState.ENABLED);
                return;
            case 2:
                // Unlike kind 1, a selection here yields the highlighted state.
                setState(((TextEditor) this.target).selectedIndex < 0 ? ButtonState.DISABLED : ButtonState.ENABLED_HIGHLIGHTED);
                return;
            case 3:
                // Telemetry is polled for AppState.FG; a null result leaves the button state
                // unchanged.
                RoomRegistry telemetry = ((NetworkManager) ((TournamentPopup) this.target).host.app).telemetry.poll(AppState.FG);
                if (telemetry != null) {
                    // Highlighted only when the telemetry is not at the same location and its
                    // summary has a step state.
                    if (!GameRegistry.isSameLocation(telemetry) && telemetry.computeSummary().stepState != null) {
                        state = ButtonState.ENABLED_HIGHLIGHTED;
                    } else {
                        state = ButtonState.DISABLED;
                    }
                    setState(state);
                }
                return;
            case 5:
                Game tutorialOverlay = (Game) ((ControlPanel) this.target).mainView.rules;
                chess.GameState play = tutorialOverlay.getPlayer(tutorialOverlay.currentBoard.sideToMove);
                // Disabled with fewer than two moves, or when the side to move has no owner while
                // the game is READY. For example, 5 moves, no owner and READY gives DISABLED; the
                // same with any other game state gives ENABLED.
                if (tutorialOverlay.history.moves.count < 2 || !(play.hasOwner() || tutorialOverlay.state != GameState2.READY)) {
                    state = ButtonState.DISABLED;
                } else {
                    state = ButtonState.ENABLED;
                }
                setState(state);
                return;
            case 8:
                ItemSpec sceneEntry = (ItemSpec) this.target;
                // The scene entry's mode picks the tool. Most branches ask selectMode.buttonState
                // for a ToolMode, and most gate on host.canSwap() first.
                switch (sceneEntry.mode) {
                    case 0:
                        // Mode 0 has no canSwap gate.
                        state2 = ((StatePlay) sceneEntry.host.delegate).getSettings().selectMode.buttonState(((StatePlay) sceneEntry.host.delegate).getSettings(), ToolMode.SELECT_MULTI);
                        break;
                    case 1: {
                        SwapHost host = sceneEntry.host;
                        state2 = host.canSwap() ? ((StatePlay) host.delegate).getSettings().selectMode.buttonState(((StatePlay) host.delegate).getSettings(), ToolMode.TARGET_MULTI) : ButtonState.DISABLED;
                        break;
                    }
                    case 2: {
                        SwapHost host = sceneEntry.host;
                        if (host.canSwap()) {
                            SelectionManager c = ((StatePlay) host.delegate).getSettings().selectionState.selection;
                            // Scans the selection from the last unit down and returns ENABLED
                            // immediately for the first piece that has a validator, an ability
                            // applying to the selection context's actor, and zero cooldown.
                            if (c.anyUnitMatches(SteerMode.SELF)) {
                                Actor actor = (Actor) c.context.getSettings();
                                for (int i = c.getSelectedCount() - 1; i >= 0; i--) {
                                    Piece piece = c.getUnitAt(i);
                                    if (piece.hasValidator && piece.ability.appliesTo(actor) && piece.stats.cooldown == 0) {
                                        setState(ButtonState.ENABLED);
                                        return;
                                    }
                                }
                            }
                        }
                        state2 = ButtonState.DISABLED;
                        break;
                    }
                    case 3: {
                        SwapHost host = sceneEntry.host;
                        state2 = host.canSwap() ? ((StatePlay) host.delegate).getSettings().selectMode.buttonState(((StatePlay) host.delegate).getSettings(), ToolMode.PATROL) : ButtonState.DISABLED;
                        break;
                    }
                    case 4: {
                        SwapHost host = sceneEntry.host;
                        if (!host.canSwap()) {
                            state2 = ButtonState.DISABLED;
                            break;
                        }
                        boolean result;
                        // A locked selection enables mode 4 outright. Otherwise the labelled block
                        // runs five unit tests in order, and the first unit that passes breaks out
                        // with true.
                        if (((StatePlay) host.delegate).getSettings().selectionState.selection.isLocked()) {
                            result = true;
                        } else {
                            check:
                            {
                                SelectionManager c2 = ((StatePlay) host.delegate).getSettings().selectionState.selection;
                                // The placement test, like the movement test, is skipped when the
                                // context has no game data.
                                if (c2.context.getGameData() != null) {
                                    World world = (World) c2.context.getGameData();
                                    for (int i = 0; i < c2.getSelectedCount(); i++) {
                                        Piece piece = c2.getUnitAt(i);
                                        if (piece.canPlace && piece.placed.fits(world)) {
                                            result = true;
                                            break check;
                                        }
                                    }
                                }
                                SelectionManager c3 = ((StatePlay) host.delegate).getSettings().selectionState.selection;
                                if (c3.context.getGameData() != null) {
                                    World world2 = (World) c3.context.getGameData();
                                    for (int i = c3.getSelectedCount() - 1; i >= 0; i--) {
                                        Piece piece = c3.getUnitAt(i);
                                        // Movement test: the unit must have movement allowed in
                                        // the world and be active.
                                        if (piece.hasMovement && piece.movement.allows(world2) && piece.active) {
                                            result = true;
                                            break check;
                                        }
                                    }
                                }
                                SelectionManager c4 = ((StatePlay) host.delegate).getSettings().selectionState.selection;
                                if (c4.anyUnitMatches(SteerMode.SELF)) {
                                    for (int i = c4.getSelectedCount() - 1; i >= 0; i--) {
                                        Piece piece = c4.getUnitAt(i);
                                        // Validator units pass if their stats are ready, or if
                                        // they are active with a route state whose modus is MOD.
                                        if (piece.hasValidator) {
                                            if (piece.stats.isReady()) {
                                                result = true;
                                                break check;
                                            }
                                            if (piece.active) {
                                                RouteState routeState = piece.route.state;
                                                if (routeState != null && routeState.modus == ActionType.MOD) {
                                                    result = true;
                                                    break check;
                                                }
                                            }
                                        }
                                    }
                                }
                                SelectionManager c5 = ((StatePlay) host.delegate).getSettings().selectionState.selection;
                                if (c5.anyUnitMatches(SteerMode.SELF)) {
                                    for (int i = c5.getSelectedCount() - 1; i >= 0; i--) {
                                        Piece piece = c5.getUnitAt(i);
                                        // Charged validator units also pass.
                                        if (piece.hasValidator && piece.stats.isCharged()) {
                                            result = true;
                                            break check;
                                        }
                                    }
                                }
                                SelectionManager c6 = ((StatePlay) host.delegate).getSettings().selectionState.selection;
                                if (c6.anyUnitMatches(SteerMode.SELF)) {
                                    // Spawn test: the world is cast from game data here without
                                    // the null check used by the first two tests.
                                    World world3 = (World) c6.context.getGameData();
                                    for (int i = c6.getSelectedCount() - 1; i >= 0; i--) {
                                        Piece piece = c6.getUnitAt(i);
                                        if (piece.canSpawn && piece.spawn.allows(world3)) {
                                            result = true;
                                            break check;
                                        }
                                    }
                                }
                                // Reached only when none of the five tests matched.
                                result = false;
                            }
                        }
                        state2 = result ? ButtonState.ENABLED : ButtonState.DISABLED;
                        break;
                    }
                    case 5: {
                        SwapHost host = sceneEntry.host;
                        // Enabled when anything is selected or the host has a selected unit.
                        // Otherwise it is enabled only when selectMode differs from the default
                        // for the mode: SELECT_MULTI when multiSelect is on, SELECT when it is
                        // off. For example, an empty selection with multiSelect on and mode
                        // SELECT_MULTI gives DISABLED.
                        if (((StatePlay) host.delegate).getSettings().selectionState.selection.getSelectedCount() > 0) {
                            state2 = ButtonState.ENABLED;
                        } else if (host.selectedUnit() != null) {
                            state2 = ButtonState.ENABLED;
                        } else if (((StatePlay) host.delegate).getSettings().multiSelect) {
                            if (((StatePlay) host.delegate).getSettings().selectMode != ToolMode.SELECT_MULTI) {
                                state2 = ButtonState.ENABLED;
                            } else {
                                state2 = ButtonState.DISABLED;
                            }
                        } else if (((StatePlay) host.delegate).getSettings().selectMode != ToolMode.SELECT) {
                            state2 = ButtonState.ENABLED;
                        } else {
                            state2 = ButtonState.DISABLED;
                        }
                        break;
                    }
                    case 6: {
                        SwapHost host = sceneEntry.host;
                        // Requires the current player's canBuild right and host.canUse(1), then a
                        // selected actor whose access permits that player; only then is the CREATE
                        // tool state asked for.
                        if (!((StatePlay) host.delegate).session.players.current().profile.rights.canBuild || !host.canUse(1)) {
                            state2 = ButtonState.DISABLED;
                        } else {
                            Actor actor = ((StatePlay) host.delegate).session.selectedActor();
                            if (actor == null || !actor.access.permits(((StatePlay) host.delegate).session.players.current())) {
                                state2 = ButtonState.DISABLED;
                            } else {
                                state2 = ((StatePlay) host.delegate).getSettings().selectMode.buttonState(((StatePlay) host.delegate).getSettings(), ToolMode.CREATE);
                            }
                        }
                        break;
                    }
                    case 7:
                        // Mode 7 has no canSwap gate and uses SELECT.
                        state2 = ((StatePlay) sceneEntry.host.delegate).getSettings().selectMode.buttonState(((StatePlay) sceneEntry.host.delegate).getSettings(), ToolMode.SELECT);
                        break;
                    default: {
                        SwapHost host = sceneEntry.host;
                        // Any other mode uses TARGET, gated on canSwap.
                        state2 = host.canSwap() ? ((StatePlay) host.delegate).getSettings().selectMode.buttonState(((StatePlay) host.delegate).getSettings(), ToolMode.TARGET) : ButtonState.DISABLED;
                        break;
                    }
                }
                setState(state2);
                return;
            case 11:
                DetailScreen detailScreen = (DetailScreen) this.target;
                // Returns with the state unchanged unless the player role has a match with at most
                // 12 turns, or the match's step is ready.
                if ((detailScreen.playerRole == null || detailScreen.playerRole.match == null || detailScreen.playerRole.match.progress.turns > 12) && (detailScreen.match == null || detailScreen.match.match == null || !detailScreen.match.match.step.isReady())) {
                    return;
                }
                // Highlights once the current time passes Summary.startedMillis plus a delay: 5000
                // when AccessPolicy grants access to the peer, otherwise 150000. The peer comes
                // from playerRole when it is present, else from match. Nothing here resets the
                // state afterwards.
                if (Summary.startedMillis + ((long) (AccessPolicy.canAccess(detailScreen.playerRole != null ? detailScreen.playerRole.getPeer() : detailScreen.match.getPeer(), true) ? 5000 : 150000)) < DateTime.currentMillis()) {
                    setState(ButtonState.ENABLED_HIGHLIGHTED);
                    return;
                }
                return;
            case 12:
                // Disabled while EmailSearchSaver is initialized; otherwise it needs a current
                // user whose title does not start with "Guest-".
                if (EmailSearchSaver.initialized) {
                    setState(ButtonState.DISABLED);
                } else {
                    Account currentAccount = ((NetworkManager) ((LoginScreen) this.target).session.contextProvider).session.currentUser;
                    if (currentAccount == null || currentAccount.title.startsWith("Guest-")) {
                        setState(ButtonState.DISABLED);
                    } else {
                        setState(ButtonState.ENABLED);
                    }
                }
                return;
            case 13:
                ((ClanScreen) this.target).refreshIcons();
                return;
            case 14:
                // Needs at least one layer.
                if (((LayerManager) this.target).layers.count < 1) {
                    setState(ButtonState.DISABLED);
                } else {
                    setState(ButtonState.ENABLED);
                }
                return;
            case 16:
                Balloon index = ((BalloonPropertiesPage) this.target).fontPicker.pendingRender;
                // Needs a pending balloon that is not unbounded.
                if (index == null || index.isUnbounded()) {
                    setState(ButtonState.DISABLED);
                } else {
                    setState(ButtonState.ENABLED);
                }
                return;
            case 18:
                ButtonState buttonState;
                TransferPanel transferPanel = (TransferPanel) this.target;
                // Needs a selected asset and an amount above zero; either failing disables the
                // button.
                if (transferPanel.assetMenu.selectedIndex < 0 || transferPanel.amountStepper.value <= 0) {
                    buttonState = ButtonState.DISABLED;
                } else {
                    buttonState = ButtonState.ENABLED_HIGHLIGHTED;
                }
                setState(buttonState);
                return;
            case 19:
                // Looks at the prompt dialog's input list selection.
                setState(((ListMenu) ((PromptDialog) this.target).input).selectedIndex < 0 ? ButtonState.DISABLED : ButtonState.ENABLED_HIGHLIGHTED);
                return;
            default:
                return;
        }
    }

    @Override
    public void render(Batch painter) {
        switch (this.kind) {
            case 17:
                // Kind 17 fills its full bounds with colour Integer.MIN_VALUE before the base
                // class draws on top.
                painter.fillRect(0.0f, 0.0f, this.width, this.height, Integer.MIN_VALUE);
                super.render(painter);
                return;
            default:
                super.render(painter);
                return;
        }
    }
}
