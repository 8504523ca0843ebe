/*
 * Decides and issues one step for a piece each time evaluate runs. It may first force the piece's
 * toggle on or off and cancel an order that disagrees with its definition's cancelAtGoal setting.
 * Then, for mode 0 to 4, it has the piece's squad fill a pooled RouteState for the matching
 * StepType and sends it as a single input, unless the piece already runs a matching command. The
 * result is an int built by OR-ing 1 or 10 with high-byte constants, and label gives each mode its
 * name.
 */
package app.action;

import app.codec.RouteState;

import app.collect.LongHashSet;

import app.combat.ObjectDefinition;

import app.squad.StepType;
import app.squad.Squad;
import app.squad.Squad2;

import ai.order.NamedAction;

import effect.ResetUnitsAction;

import app.model5.Piece;

import app.hud.SessionContext;

import ai2.InputQueue;

import game.mission.World;

import game.ObjectPool;

public final class StepAction extends NamedAction {

    /**
     * Selects the branch in evaluate and the name in label; values outside 0 to 4 take the
     * fallback result and the name FWait.
     */
    public final int mode;
    /**
     * Three states: null leaves the toggle alone, Boolean.TRUE turns it on, and any other value
     * turns it off.
     */
    public final Boolean forced;

    public StepAction(Boolean forced, int mode) {
        super(1);
        this.mode = mode;
        this.forced = forced;
    }

    @Override
    public final void reset() {
        int i = mode;
    }

    @Override
    public final int evaluate(Object ctx, Object target) {
        // Both arguments are cast without checks, so a context that is not a SessionContext or a
        // target that is not a Piece throws ClassCastException here.
        SessionContext context = (SessionContext) ctx;
        Piece piece = (Piece) target;

        // Force the toggle state
        Boolean inp = forced;
        if (inp != null) {
            InputQueue ev = context.core;
            // An input is sent only when the current toggle state differs from the requested one,
            // so repeated calls don't queue duplicates.
            if (inp == Boolean.TRUE) {
                if (piece.traits.toggleable && !piece.status.toggled)
                    ev.sendToggleInput(piece, true);
            } else {
                if (piece.traits.toggleable && piece.status.toggled)
                    ev.sendToggleInput(piece, false);
            }
        }

        // Cancel orders that do not fit the goal setting
        if (piece.hasDefinition) {
            ObjectDefinition deft = piece.definition;
            if (deft.managed) {
                // Only pieces whose definition is managed and enabled and that hold no current
                // order are checked.
                if (deft.behavior.enabled && !piece.orders.hasOrder()) {
                    boolean cancelAtGoal = deft.cancelAtGoal;
                    Squad db = context.economy.findSquadAt(piece);
                    // A cancel is sent when the squad's order being GOAL agrees with cancelAtGoal:
                    // a GOAL order with cancelAtGoal true, or any other order with it false.
                    if (db.findSquadAt(piece).order == StepType.GOAL) {
                        if (cancelAtGoal)
                            context.core.sendCancelInput(piece);
                    } else {
                        if (!cancelAtGoal)
                            context.core.sendCancelInput(piece);
                    }
                }
            }
        }

        // Every branch looks up the piece's Squad and then its Squad2; when that unit's target has
        // no modus, the branch returns 0x0200_0001 without touching the pool.
        switch (mode) {
            case 0: { // FGoal
                InputQueue ev = context.core;
                World world = ev.currentWorld();
                ObjectPool netPlayer = world.objectPool;

                Squad db = context.economy.findSquadAt(piece);
                Squad2 unit = db.findSquadAt(piece);
                if (unit.target.hasModus()) {
                    // A reached goal ends the step at once with 0x0300_0001, before any overlay is
                    // taken from the pool.
                    if (piece.hasGoal && piece.goal.isReached(world))
                        return 1 | 0x0000_0000 | 0x0300_0000;

                    // The overlay comes from the world's object pool; every path below either
                    // releases it back or hands it to sendSingleInput.
                    RouteState settings = netPlayer.obtainOverlay();
                    // Only the GOAL rule receives the Squad; the other modes pass null.
                    unit.applyRule(StepType.GOAL, world, db, piece, settings);

                    int iterations;
                    if (settings.hasModus()) {
                        // Don't waste an input
                        if (piece.status.hasCommand() && piece.status.command.matches(settings) && piece.status.timer >= -20) {
                            // The current command already matches and its timer is at least -20,
                            // so the overlay goes back to the pool and no input is spent.
                            netPlayer.releaseOverlay(settings);
                        } else {
                            ev.sendSingleInput(piece, settings, true);
                        }
                        // Both sub-branches give 0x0300_000A, that is 10 | 0x0300_0000.
                        iterations = 10 | 0x0000_0000 | 0x0300_0000;
                    } else {
                        // No step was produced, so a piece still holding a command gets a
                        // ResetUnitsAction aimed at its id alone.
                        if (piece.status.hasCommand()) {
                            ResetUnitsAction action = new ResetUnitsAction();
                            action.targetIds = new long[]{piece.id};
                            ev.submitInput(action);
                        }

                        netPlayer.releaseOverlay(settings);
                        // Gives 0x0100_000A.
                        iterations = 10 | 0x0000_0000 | 0x0100_0000;
                    }
                    // Runs after both outcomes: the id goes to unitFlags if the unit's secondary
                    // set holds it, and to hostFlags otherwise.
                    if (((LongHashSet) unit.units.secondary).contains(piece.id))
                        unit.unitFlags.add(piece.id);
                    else
                        unit.hostFlags.add(piece.id);
                    return iterations;
                } else {
                    return 1 | 0x0200_0000 | 0x0000_0000;
                }
            }
            case 1: { // FLoad
                InputQueue ev = context.core;
                World world = ev.currentWorld();
                ObjectPool netPlayer = world.objectPool;

                Squad db = context.economy.findSquadAt(piece);
                Squad2 unit = db.findSquadAt(piece);
                if (unit.target.hasModus()) {
                    RouteState settings = netPlayer.obtainOverlay();
                    unit.applyRule(StepType.LOAD, world, null, piece, settings);
                    // Unlike GOAL and MOVE, the match check for LOAD ignores the timer, and no
                    // reset is sent when the rule yields nothing.
                    if (settings.hasModus()) {
                        // Don't waste an input
                        if (piece.status.hasCommand() && piece.status.command.matches(settings)) {
                            netPlayer.releaseOverlay(settings);
                            return 10 | 0x0000_0000 | 0x0300_0000;
                        }
                        ev.sendSingleInput(piece, settings, true);
                        return 10 | 0x0000_0000 | 0x0300_0000;
                    } else {
                        netPlayer.releaseOverlay(settings);
                        return 10 | 0x0000_0000 | 0x0100_0000;
                    }
                } else {
                    return 1 | 0x0200_0000 | 0x0000_0000;
                }
            }
            case 2: { // FLoadOut
                InputQueue ev = context.core;
                World world = ev.currentWorld();
                ObjectPool netPlayer = world.objectPool;

                Squad db = context.economy.findSquadAt(piece);
                Squad2 unit = db.findSquadAt(piece);
                if (unit.target.hasModus()) {
                    RouteState settings = netPlayer.obtainOverlay();
                    // Same flow as LOAD, using StepType.LOAD_OUT.
                    unit.applyRule(StepType.LOAD_OUT, world, null, piece, settings);
                    if (settings.hasModus()) {
                        // Don't waste an input
                        if (piece.status.hasCommand() && piece.status.command.matches(settings)) {
                            netPlayer.releaseOverlay(settings);
                            return 10 | 0x0000_0000 | 0x0300_0000;
                        }
                        ev.sendSingleInput(piece, settings, true);
                        return 10 | 0x0000_0000 | 0x0300_0000;
                    } else {
                        netPlayer.releaseOverlay(settings);
                        return 10 | 0x0000_0000 | 0x0100_0000;
                    }
                } else {
                    return 1 | 0x0200_0000 | 0x0000_0000;
                }
            }
            case 3: { // FMove
                InputQueue ev = context.core;
                World world = ev.currentWorld();
                ObjectPool netPlayer = world.objectPool;

                Squad db = context.economy.findSquadAt(piece);
                Squad2 unit = db.findSquadAt(piece);
                if (unit.target.hasModus()) {
                    // A piece carrying any cargo (cargo of 1 or more) skips the move and returns
                    // 0x0100_0001.
                    if (piece.status.cargo >= 1)
                        return 1 | 0x0000_0000 | 0x0100_0000;

                    RouteState settings = netPlayer.obtainOverlay();
                    unit.applyRule(StepType.MOVE, world, null, piece, settings);
                    if (settings.hasModus()) {
                        // Don't waste an input
                        if (piece.status.hasCommand() && piece.status.command.matches(settings) && piece.status.timer >= -20) {
                            // As in GOAL, a matching command must also have a timer of at least
                            // -20 for the input to be skipped.
                            netPlayer.releaseOverlay(settings);
                            return 10 | 0x0000_0000 | 0x0300_0000;
                        }
                        ev.sendSingleInput(piece, settings, true);
                        return 10 | 0x0000_0000 | 0x0300_0000;
                    } else {
                        if (piece.status.hasCommand()) {
                            ResetUnitsAction action = new ResetUnitsAction();
                            action.targetIds = new long[]{piece.id};
                            ev.submitInput(action);
                        }
                        netPlayer.releaseOverlay(settings);
                        return 10 | 0x0000_0000 | 0x0100_0000;
                    }
                } else {
                    return 1 | 0x0200_0000 | 0x0000_0000;
                }
            }
            case 4: { // FPort
                InputQueue ev = context.core;
                World world = ev.currentWorld();
                ObjectPool netPlayer = world.objectPool;

                Squad db = context.economy.findSquadAt(piece);
                Squad2 unit = db.findSquadAt(piece);
                if (unit.target.hasModus()) {
                    RouteState settings = netPlayer.obtainOverlay();
                    // Same flow as LOAD, using StepType.PORT.
                    unit.applyRule(StepType.PORT, world, null, piece, settings);
                    if (settings.hasModus()) {
                        // Don't waste an input
                        if (piece.status.hasCommand() && piece.status.command.matches(settings)) {
                            netPlayer.releaseOverlay(settings);
                            return 10 | 0x0000_0000 | 0x0300_0000;
                        }
                        ev.sendSingleInput(piece, settings, true);
                        return 10 | 0x0000_0000 | 0x0300_0000;
                    } else {
                        netPlayer.releaseOverlay(settings);
                        return 10 | 0x0000_0000 | 0x0100_0000;
                    }
                } else {
                    return 1 | 0x0200_0000 | 0x0000_0000;
                }
            }
        }

        // Reached only for modes outside 0 to 4; 0x0100_0000 OR-ed with itself stays 0x0100_0000,
        // so the result is 0x0100_0001.
        return 1 | 0x0100_0000 | 0x0100_0000;
    }

    private final void onEnterState(){
    }

    private final void onExitState(){
    }

    private final void onUpdateState(){
    }

    private final void initHooks(){
    }

    private final void resetHooks(){
    }

    @Override
    public final String label() {
        // These names match the case comments in evaluate; any other mode falls through to FWait.
        switch (mode){
            case 0:
                return "FGoal";
            case 1:
                return "FLoad";
            case 2:
                return "FLoadOut";
            case 3:
                return "FMove";
            case 4:
                return "FPort";
        }

        return "FWait";
    }

    private final void releaseHooks(){
    }
}
