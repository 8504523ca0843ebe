/*
 * Routes each unit of a squad toward its target for the load or the unload leg, chosen by the load
 * flag, and reports whether the squad can go on. findRoute marks each unit not already moving,
 * routes those whose target has a modus through routeUnitTo and reissues their orders, then checks
 * the move rules and, if they pass, sets every unit back to WAIT.
 */
package ai.order;

import app.codec.Vec3i;
import app.crash.Diagnostics;
import app.hud.SessionContext;
import app.squad.StepType;
import app.squad.Squad;
import app.squad.Squad2;
import app.squad.SquadRole;
import game.ObjectPool;
import game.mission.World;

// ═══════════════════════════════════════════════════════════════════════════
// Move-Load / Move-Unload route: sends each squad of an order to its location
// ═══════════════════════════════════════════════════════════════════════════
public final class RouteMoveOrder extends RouteBase {
   public final boolean load;

   public RouteMoveOrder(boolean load) {
      this.load = load;
   }

   @Override
   public final String label() {
      return "Route-Move/" + (this.load ? "Load" : "LoadOut");
   }

   @Override
   public final int findRoute(SessionContext context, Squad squad) {
      World world = context.core.getWorld();
      ObjectPool pool = world.pool;
      short minDistance = squad.getMinDistance(world);

      for(int roleIndex = 0; roleIndex < SquadRole.allRoles.length; ++roleIndex) {
         Squad2 unit = squad.getSquadByRole(SquadRole.allRoles[roleIndex]);
         // Units already in MOVE or MOVE_OUT are skipped, so repeated calls during a move do not
         // reroute them; the order is set even when the target has no modus.
         if (unit != null
            && unit.order != StepType.MOVE
            && unit.order != StepType.MOVE_OUT) {
            unit.order = this.load ? StepType.MOVE : StepType.MOVE_OUT;
            if (unit.target.hasModus()) {
               Vec3i location = pool.obtainRect();
               location.assign(unit.target.position);
               routeUnitTo(context, unit, this.load, location);
               // On a valid location the target and all unit and host tasks are cleared before the
               // MOV modus is set and orders are reissued; unload also sets the unit's priority
               // from the squad's minimum distance, read once before the loop.
               if (location.isValid()) {
                  unit.target.reset();
                  unit.clearUnitTasks(context);
                  unit.clearHostTasks(context);
                  unit.target.setModusAtPosition(app.codec.ActionType.MOV, location);
                  unit.issueOrders(context);
                  if (!this.load) {
                     unit.setPriority(world, minDistance);
                  }
               } else {
                  if (unit.mode == SquadRole.MAIN) {
                     Diagnostics.logErrorArgs(
                        this.load ? "load" : "unload", "Movement ({0}): no location found for main-squad and order {1}.", squad
                     );
                  }

                  // With no location only a MAIN unit logs an error, but every such unit's role is
                  // activated on the squad.
                  squad.activateSquad(context, unit.mode);
               }

               pool.releaseRect(location);
            }
         }
      }

      // Load needs every unit to pass the MOVE rules; unload checks only MAIN, and a missing MAIN
      // passes. A failed check returns before the reset to WAIT, so units keep their move order
      // and the next call skips them.
      if (this.load) {
         for(int index = squad.getSquadCount() - 1; index >= 0; --index) {
            Squad2 member = squad.getSquad(index);
            if (!member.checkRules(StepType.MOVE, world, null)) {
               return 50331658;
            }
         }
      } else {
         Squad2 mainUnit = squad.getSquadByRole(SquadRole.MAIN);
         if (mainUnit != null && !mainUnit.checkRules(StepType.MOVE, world, null)) {
            return 50331658;
         }
      }

      for(int index = squad.getSquadCount() - 1; index >= 0; --index) {
         squad.getSquad(index).order = StepType.WAIT;
      }

      // All three return values have 10 in their low 24 bits and differ only in the top byte: 1
      // with MAIN present, 2 without, 3 on a failed check.
      return squad.squadsByRole.order.contains(SquadRole.MAIN) ? 16777226 : 33554442;
   }

   @Override
   public final void resetState() {
   }
}
