package ai.order;

import app.behavior.Plan;

import app.combat.UnitOrders;

import app.squad.Squad;
import app.squad.SquadRole;
import app.squad.Squad2;

import app.model5.Piece;

import app.hud.SessionContext;

import locale.AppLocale;

/**
 * Plan that names itself through label(); both kinds give the same text.
 */
public abstract class NamedAction extends Plan {
    public final int kind;

    public NamedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final NamedAction current() {
        return this;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0: {
                AppLocale.getCurrent();
                return this.label();
            }
            default: {
                AppLocale.getCurrent();
                return this.label();
            }
        }
    }

    public abstract String label();

    /** Detaches the unit from the world when its model allows it, it is not forced
     * and it is not held by an engaged mount. */
    public static void detachIfFree(SessionContext state, Piece unit) {
        UnitOrders orders = unit.orders;
        // A mountState below 1 skips the engaged check, so mountedUnit is only read when
        // mountState is 1 or more.
        if ((orders.mountState < 1 || !orders.mountedUnit.engaged) && unit.model.detachable && !orders.forced) {
            state.core.detachPiece(unit, true);
        }
    }

    /** Cleans up the squad of every role and hands each squad left without units
     * to activateSquad. */
    public static void releaseEmptySquads(SessionContext state, Squad squad) {
        for (int i = 0; i < SquadRole.allRoles.length; ++i) {
            Squad2 squad2 = squad.getSquadByRole(SquadRole.allRoles[i]);
            if (squad2 == null) continue;
            squad2.removeDeadUnits(state);
            squad2.removeDeadHosts(state);
            if (squad2.unitCount() != 0) continue;
            squad.activateSquad(state, squad2.mode); continue;
        }
    }
}
