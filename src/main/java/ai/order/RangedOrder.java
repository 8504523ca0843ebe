package ai.order;

import actor.Actor;
import ai.RealmAi;
import ai.TerrainSettings;
import app.arena.MapGrid;
import app.arena.Node;
import app.codec.ActionType;
import app.codec.RouteState;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.hud.SessionContext;
import app.model5.Piece;
import app.squad.Squad;
import app.squad.Squad2;
import app.squad.SquadRole;
import app.util.ArrayUtils;
import game.mission.World;

/**
 * The target rule of one squad order: it picks where the squad goes and what it does there, and
 * puts that into the squad's task, which the route rules then follow. The kind is the order, in
 * the order of their names: 0 attack (also the other fighting orders and ranged fire), 1 banner,
 * 2 convey, 3 defend, 4 detain, 5 fixing, 6 chrono, 7 looter, 8 making, 9 mining, 10 nuking,
 * 11 occupy, 12 output, 13 patrol, 14 royale, 15 survey (also spying).
 * <p>
 * evaluate returns 0x100000A when it gave the squad a new task, 0x300000A while the task that the
 * squad already holds is still the one this order would pick (the squad keeps working at it), and
 * 0x200000A when the order finds nothing to do.
 */
public final class RangedOrder extends TaskRule {

    /** Success: a new task was given. */
    private static final int GIVEN = 0x100000A;
    /** Failure: nothing to do for this order. */
    private static final int NONE = 0x200000A;
    /** Running: the squad keeps the task it holds. */
    private static final int KEPT = 0x300000A;

    /**
     * Nuking: foes within this planar distance of a target count toward its cluster (four
     * cells).
     */
    private static final long NUKE_RADIUS = 4L * Vec3i.scale;

    /** Which order this rule picks targets for, see the class comment. */
    public final int order;

    public RangedOrder(int order) {
        super(1);
        this.order = order;
    }

    @Override
    public final String label() {
        switch (this.order) {
            case 0: return "Order-Attack";
            case 1: return "Order-Banner";
            case 2: return "Order-Convey";
            case 3: return "Order-Defend";
            case 4: return "Order-Detain";
            case 5: return "Order-Fixing";
            case 6: return "Order-Chrono";
            case 7: return "Order-Looter";
            case 8: return "Order-Making";
            case 9: return "Order-Mining";
            case 10: return "Order-Nuking";
            case 11: return "Order-Occupy";
            case 12: return "Order-Output";
            case 13: return "Order-Patrol";
            case 14: return "Order-Royale";
            default: return "Order-Survey";
        }
    }

    /** The rule keeps no state between evaluations. */
    @Override
    public final void reset() {
    }

    @Override
    public final int evaluateSquad(SessionContext session, Squad squad) {
        World world = session.core.currentWorld();
        MapGrid grid = world.grid;
        Actor own = session.core.currentActor();
        Vec3i home = homeOf(session, squad, world);

        switch (this.order) {
            case 0:
                // the nearest foe
                return give(squad, ActionType.AIM, nearest(squad, world, own, home));
            case 1: {
                // A banner is put half way from home toward the nearest foe.
                Piece foe = nearest(squad, world, own, home);
                if (foe == null || home == null) {
                    return NONE;
                }
                Vec3i to = foe.placed.position;
                Vec3i spot = grid.getPositionAt(((home.xTile() + to.xTile()) >> 1), ((home.yTile() + to.yTile()) >> 1));
                return give(squad, ActionType.PUT, spot);
            }
            case 2: {
                // A convoy drives to the own realm farthest from where it is.
                RealmAi best = null;
                long bestDist = -1L;
                ObjectList realms = (ObjectList) session.battle.entries;
                for (int i = 0; i < realms.size; ++i) {
                    RealmAi realm = session.battle.getEntry(i);
                    if (!realm.team || realm.origin == null || !realm.origin.isValid()) {
                        continue;
                    }
                    long dist = home != null ? home.planarDistSqTo(realm.origin) : 0L;
                    if (dist > bestDist) {
                        bestDist = dist;
                        best = realm;
                    }
                }
                return best != null ? give(squad, ActionType.MOV, best.origin) : NONE;
            }
            case 3: {
                // A foe inside the realm is fought; otherwise the squad holds the realm's rally point.
                Piece foe = nearest(squad, world, own, home);
                if (foe != null) {
                    return give(squad, ActionType.AIM, foe);
                }
                RealmAi realm = squad.unit != null ? session.battle.findEntry(squad.unit) : null;
                if (realm == null || realm.origin == null) {
                    return NONE;
                }
                return give(squad, ActionType.PUT, realm.origin);
            }
            case 4:
                return give(squad, ActionType.CAP, nearest(squad, world, own, home));
            case 5:
                return give(squad, ActionType.JOB_HEAL, nearest(squad, world, own, home));
            case 6: {
                // The time bomb is put beside the nearest foe building.
                Piece foe = nearest(squad, world, own, home);
                return foe != null ? give(squad, ActionType.PUT, foe.placed.position) : NONE;
            }
            case 7:
            case 9:
                return give(squad, ActionType.JOB_TAKE, nearest(squad, world, own, home));
            case 8:
                return give(squad, ActionType.JOB_MAKE_INI, nearest(squad, world, own, home));
            case 10:
                return give(squad, ActionType.AIM, densestFoe(world, own));
            case 11:
                return give(squad, ActionType.CAP, nearest(squad, world, own, home));
            case 12:
                return give(squad, ActionType.JOB_GIVE, nearest(squad, world, own, home));
            case 13: {
                // A patrol goes to one of the own realms picked at random, other than the one it
                // is in.
                ObjectList realms = (ObjectList) session.battle.entries;
                ObjectList spots = new ObjectList(realms.size, true);
                Node here = home != null ? grid.getAreaAtPos(home) : null;
                for (int i = 0; i < realms.size; ++i) {
                    RealmAi realm = session.battle.getEntry(i);
                    if (realm.team && realm.origin != null && realm.origin.isValid() && !ArrayUtils.equalsNullSafe(realm.realm, here)) {
                        spots.add(realm.origin);
                    }
                }
                if (spots.size == 0) {
                    return NONE;
                }
                return give(squad, ActionType.MOV, (Vec3i) spots.get(session.units.nextInt(spots.size)));
            }
            case 14: {
                // The royal escort stays with the commander.
                Piece commander = own.getTarget(world);
                if (commander == null || commander.placed == null) {
                    return NONE;
                }
                return give(squad, ActionType.MOV, commander.placed.position);
            }
            default: {
                // A survey goes to an area picked at random, other than the one it is in.
                Node here = home != null ? grid.getAreaAtPos(home) : null;
                ObjectList spots = new ObjectList(grid.areas.size, true);
                for (int i = 0; i < grid.areas.size; ++i) {
                    Node area = (Node) grid.areas.get(i);
                    if (area.owner != null && area.owner.isValid() && !area.equals(here)) {
                        spots.add(area.owner);
                    }
                }
                if (spots.size == 0) {
                    return NONE;
                }
                return give(squad, ActionType.MOV, (Vec3i) spots.get(session.units.nextInt(spots.size)));
            }
        }
    }

    /**
     * Whether the piece is a target of this order: foes for the fighting orders (only inside the
     * squad's realm for defend, only moving ones for detain, only standing ones for chrono), own
     * damaged pieces for fixing, own pieces still being built for making, own crafters not done
     * for output, resources not ours for looter, free or own resources in the realm for mining, and
     * forges not ours for occupy.
     */
    private boolean accepts(Squad squad, World world, Actor own, Piece piece) {
        Actor owner = piece.ownership != null ? piece.ownership.owner : null;
        boolean foe = owner != null && own.canTarget(owner) && owner.isAlive();
        boolean mine = owner != null && owner.equals(own);
        switch (this.order) {
            case 0:
            case 1:
                return foe;
            case 3:
                return foe && inRealm(squad, world, piece);
            case 4:
                return foe && piece.hasMovement;
            case 5:
                return mine && inRealm(squad, world, piece) && piece.hasHitProfile && piece.combatant != null
                        && piece.combatant.isDamaged();
            case 6:
                return foe && !piece.hasMovement;
            case 7:
                return piece.hasResource && !mine;
            case 8:
                // Non-positive progress is the start phase: the piece is still being built.
                return mine && inRealm(squad, world, piece) && piece.hasDefinition && piece.progress != null
                        && piece.progress.position < 0;
            case 9:
                return piece.hasResource && (owner == null || mine) && inRealm(squad, world, piece);
            case 11:
                return piece.hasForge && !mine && (owner == null || foe);
            case 12:
                return mine && inRealm(squad, world, piece) && piece.hasCraft && piece.craftState != null
                        && !piece.craftState.isFinished();
            default:
                return false;
        }
    }

    /** Whether the piece stands in the squad's realm; a squad without a realm takes any place. */
    private static boolean inRealm(Squad squad, World world, Piece piece) {
        return squad.unit == null || ArrayUtils.equalsNullSafe(world.grid.getAreaAtPos(piece.placed.position), squad.unit);
    }

    /** The accepted piece nearest to home (the first one found when there is no home). */
    private Piece nearest(Squad squad, World world, Actor own, Vec3i home) {
        Piece best = null;
        long bestDist = Long.MAX_VALUE;
        for (int i = world.getPieceCount() - 1; i >= 0; --i) {
            Piece piece = world.getPiece(i);
            if (piece == null || piece.placed == null || !piece.placed.position.isValid() || !accepts(squad, world, own, piece)) {
                continue;
            }
            long dist = home != null ? home.planarDistSqTo(piece.placed.position) : 0L;
            if (dist < bestDist) {
                bestDist = dist;
                best = piece;
            }
        }
        return best;
    }

    /** Nuking: the foe with the most other foes around it; a tie keeps the one found first. */
    private Piece densestFoe(World world, Actor own) {
        ObjectList foes = new ObjectList(64, true);
        for (int i = world.getPieceCount() - 1; i >= 0; --i) {
            Piece piece = world.getPiece(i);
            Actor owner = piece != null && piece.ownership != null ? piece.ownership.owner : null;
            if (owner != null && piece.placed != null && piece.placed.position.isValid() && own.canTarget(owner) && owner.isAlive()) {
                foes.add(piece);
            }
        }
        long radiusSq = NUKE_RADIUS * NUKE_RADIUS;
        Piece best = null;
        int bestCount = -1;
        for (int i = 0; i < foes.size; ++i) {
            Piece piece = (Piece) foes.get(i);
            int count = 0;
            for (int j = 0; j < foes.size; ++j) {
                if (((Piece) foes.get(j)).placed.position.planarDistSqTo(piece.placed.position) <= radiusSq) {
                    ++count;
                }
            }
            if (count > bestCount) {
                bestCount = count;
                best = piece;
            }
        }
        return best;
    }

    /**
     * Where the squad is: its main group's units, else its realm's rally point, else the
     * commander; null when none of them is known.
     */
    private static Vec3i homeOf(SessionContext session, Squad squad, World world) {
        Squad2 main = squad.getSquadByRole(SquadRole.MAIN);
        if (main != null) {
            Vec3i at = main.findUnitLocation(world);
            if (at != null) {
                return at;
            }
        }
        TerrainSettings realms = session.battle;
        RealmAi realm = squad.unit != null ? realms.findEntry(squad.unit) : null;
        if (realm != null && realm.origin != null && realm.origin.isValid()) {
            return realm.origin;
        }
        Piece commander = session.core.currentActor().getTarget(world);
        if (commander != null && commander.placed != null && commander.placed.position.isValid()) {
            return commander.placed.position;
        }
        return null;
    }

    /** Gives the squad the action on the piece, or keeps the task when it already is that. */
    private static int give(Squad squad, ActionType action, Piece target) {
        if (target == null) {
            return NONE;
        }
        RouteState task = squad.task;
        if (task.modus == action && task.matchesRoute(target)) {
            return KEPT;
        }
        task.assignFromRoute(action, target, target.placed.position);
        return GIVEN;
    }

    /** Gives the squad the action at the position, or keeps the task when it already is that. */
    private static int give(Squad squad, ActionType action, Vec3i position) {
        if (position == null || !position.isValid()) {
            return NONE;
        }
        RouteState task = squad.task;
        if (task.modus == action && task.routeId == 0L && task.position.equals(position)) {
            return KEPT;
        }
        task.setModusAtPosition(action, position);
        return GIVEN;
    }
}
