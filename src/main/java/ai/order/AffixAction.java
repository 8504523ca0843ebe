/*
 * Task rule whose variant picks one of three steps on a squad's host assignments. Variant 0 pairs
 * each role squad's units with the best-scoring free host from the battle's candidate buffer.
 * Variant 1 releases hosts with no rallies and aborts if a ground host still carries a ground
 * passenger. Any other variant activates the SIDE squad. It is built with TaskRule mode 0, so the
 * inherited evaluate first purges dead units and hosts and activates emptied role squads, and it
 * only calls evaluateSquad when the MAIN squad was not found empty.
 */
package ai.order;

import app.codec.Vec3i;
import app.codec.Levels;
import app.codec.Altitude;

import app.squad.Squad;
import app.squad.SquadRole;
import app.squad.Squad2;
import app.squad.Endpoint;

import app.parse.TaskDispatcher;

import ai.TerrainSettings;
import ai.scoring.UnitKind;

import app.model5.Piece;

import app.model5.Model;

import app.hud.SessionContext;

import game.mission.World;

import app.collect.Builder;
import app.collect.Buffer2;
import app.collect.Reader;

import app.math2.SeededRandom;

import app.crash.Diagnostics;

import app.util.ArrayUtils;

import app.error2.ArenaException;

import app.arena.MapGrid;
import app.arena.Node;

public final class AffixAction extends TaskRule {
    /**
     * 0 selects Affix-Host-Add, 1 selects Affix-Host-Del, and every other value selects
     * Affix-Unit-Del, in both label() and evaluateSquad.
     */
    public final int variant;

    public AffixAction(int variant) {
        // Mode 0 selects the cleanup path in TaskRule.evaluate before it delegates to
        // evaluateSquad.
        super(0);
        this.variant = variant;
    }

    private final void resetHostAdd() {}

    private final void resetHostDel() {}

    private final void resetUnitDel() {}

    @Override
    public final void reset() {
        switch (this.variant) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
        }
        return;
    }

    @Override
    public final String label() {
        switch (this.variant) {
            case 0: {
                return "Affix-Host-Add";
            }
            case 1: {
                return "Affix-Host-Del";
            }
            default: {
                return "Affix-Unit-Del";
            }
        }
    }

    @Override
    public final int evaluateSquad(SessionContext state, Squad squad) {
        switch (this.variant) {
            case 0: {
                World world = state.core.getWorld();
                // Role squads are handled in SquadRole.allRoles order; the candidate buffer is
                // shared and consumed across roles, so earlier roles get first pick of hosts.
                for (int i = 0; i < SquadRole.allRoles.length; ++i) {
                    Squad2 squad2 = squad.getSquadByRole(SquadRole.allRoles[i]);
                    if (squad2 == null) continue;
                    squad2.removeDeadUnits(state);
                    squad2.removeDeadHosts(state);
                    // Each pass either attaches one found host and loops again, or releases the
                    // units still unassigned.
                    while (squad2.countUnits(world) > 0) {
                        Piece unit0 = squad2.findNextUnit(world);
                        Levels typus = squad2.hostTypus();
                        Vec3i field = squad2.target.position;
                        Vec3i area = squad2.findTargetLocation(world, null);
                        boolean respectBase = squad.type instanceof Endpoint;
                        TerrainSettings battle = state.battle;
                        // Candidate hosts, the grid and the allowed host models come from the
                        // SessionContext stored in battle.transportName; state's own world only
                        // supplies the squad's units.
                        SessionContext owner = (SessionContext)battle.transportName;
                        World ownerWorld = owner.core.getWorld();
                        MapGrid grid = ownerWorld.grid;
                        TaskDispatcher dispatcher = owner.pathing.level;
                        UnitKind type = UnitKind.FIELD_AMO;
                        // Only hosts whose model is in this array qualify.
                        Model[] models = ((Model[][])dispatcher.third)[36];
                        // picked stays 0 when no candidate qualifies, which is how the code below
                        // tells that no host was found.
                        long picked = 0L;
                        int maxScore = Integer.MIN_VALUE;
                        int j = 0;
                        Builder candidates;
                        // pick the best scoring free host, dropping stale candidates on the way
                        while (true) {
                            candidates = (Builder)battle.buffer;
                            Buffer2 ids = (Buffer2)candidates.primary;
                            if (j >= ids.size) break;
                            Piece merc = ownerWorld.getPiece(ids.get(j));
                            // removeAt shifts the next id into slot j, so j is not advanced; ids
                            // whose piece no longer exists are dropped from the buffer for good.
                            if (merc == null) {
                                candidates.removeAt(j);
                                continue;
                            }
                            // A host needs an allowed model and room for unit0's model. For
                            // Endpoint squads an engaged host that still has rallies is refused,
                            // and a required host typus must equal the host's run type.
                            if (ArrayUtils.indexOfObject(models, merc.model) >= 0 && merc.capacity.accepts(unit0.model)
                                    && (!respectBase || !merc.engaged || !merc.rally.hasRallies())
                                    && (typus == null || typus == merc.model.mountData.getRunType())) {
                                boolean req;
                                // Reachability by run type ordinal: 3 accepts any position. 2
                                // needs both areas to exist with equal rank. 1 needs the same area
                                // at the host and target positions. 0 compares against the area at
                                // the target location's tile and refuses when there is no
                                // location. Other ordinals throw.
                                switch (merc.model.mountData.getRunType().ordinal()) {
                                    case 3: {
                                        req = true;
                                        break;
                                    }
                                    case 2: {
                                        Node hostArea = grid.getAreaAtPos(merc.placed.position);
                                        Node targetArea = grid.getAreaAtPos(field);
                                        req = hostArea != null && targetArea != null && hostArea.rank == targetArea.rank;
                                        break;
                                    }
                                    case 1: {
                                        req = ArrayUtils.equalsNullSafe(grid.getAreaAtPos(merc.placed.position), grid.getAreaAtPos(field));
                                        break;
                                    }
                                    case 0: {
                                        if (area != null) {
                                            req = ArrayUtils.equalsNullSafe(grid.getAreaAtPos(merc.placed.position), grid.getAreaAt(area.xTile(), area.yTile()));
                                        } else {
                                            req = false;
                                        }
                                        break;
                                    }
                                    default: {
                                        throw new ArenaException("Host typus not implemented: " + merc.model.mountData.getRunType(), 0);
                                    }
                                }
                                if (req) {
                                    SeededRandom random = owner.units;
                                    // Score is a roll below 20480, minus a roll below 51200 for
                                    // air hosts, minus distance to the target position, plus a
                                    // naval-match bonus; e.g. a land unit, a non-naval ground host
                                    // 1000 away and a roll of 10000 give 10000 - 1000 + 40960 =
                                    // 49960.
                                    int score = random.nextInt(20480) - (merc.spec.alt == Altitude.AIR ? random.nextInt(51200) : 0) - field.distanceTo(merc.placed.position);
                                    // Units that are neither naval nor escorted under a leader
                                    // favour non-naval hosts by 40960; naval units, and escorted
                                    // units with a leader, favour naval hosts by the larger
                                    // 102400.
                                    if (!unit0.traits.naval && (!unit0.escorted || unit0.escort.leader == null)) {
                                        if (!merc.traits.naval) {
                                            score += 40960;
                                        }
                                    } else if (merc.traits.naval) {
                                        score += 102400;
                                    }
                                    // Strict comparison keeps the earlier candidate on ties.
                                    if (score > maxScore) {
                                        picked = merc.id;
                                        maxScore = score;
                                    }
                                }
                            }
                            ++j;
                        }
                        Piece host;
                        if (picked != 0L) {
                            // The chosen id leaves the shared buffer, so no later unit or role can
                            // claim the same host.
                            candidates.removeValue(picked);
                            host = ownerWorld.getPiece(picked);
                            battle.collectAddedIds(host);
                        } else {
                            host = null;
                        }
                        if (host != null) {
                            // An accepted host continues the loop for the next unit; a refused
                            // host ends the whole step with 33554442.
                            if (squad2.addHost(world, host)) continue;
                            return 33554442;
                        }
                        // With no host available, every unit not listed in the squad's assigned
                        // set is handed back through enqueueIfReady and removed; walking from the
                        // end keeps the indices still to visit valid during removal.
                        for (int k = squad2.unitCount() - 1; k >= 0; --k) {
                            Piece member = squad2.unitAt(k, world);
                            Builder pending = squad2.assigned;
                            long memberId = member.id;
                            if (((Reader)pending.secondary).contains(memberId)) continue;
                            battle.enqueueIfReady(member);
                            squad2.removeUnitEntry(state, member);
                        }
                    }
                    // A role squad left with no units is activated by its mode.
                    if (squad2.unitCount() > 0) continue;
                    squad.activateSquad(state, squad2.mode);
                }
                // The returned code depends only on whether a MAIN squad still exists after those
                // activations.
                return squad.getSquadByRole(SquadRole.MAIN) != null ? 16777226 : 33554442;
            }
            case 1: {
                World world = state.core.getWorld();
                // Squads and their hosts are scanned from the last index down, so removals do not
                // shift entries still to be visited.
                int count = squad.getSquadCount() - 1;
                for (int i = count; i >= 0; --i) {
                    Squad2 squad2 = squad.getSquad(i);
                    squad2.removeDeadUnits(state);
                    squad2.removeDeadHosts(state);
                    for (int j = squad2.hostCount() - 1; j >= 0; --j) {
                        Piece pickup = world.getPiece(((Buffer2)squad2.hosts.primary).get(j));
                        // A host with no rallies is removed from the squad and queued again.
                        if (!pickup.rally.hasRallies()) {
                            state.battle.enqueueIfReady(pickup);
                            squad2.removeUnit(state, pickup);
                            continue;
                        }
                        // Air hosts are skipped, and only non-air passengers of ground hosts
                        // count; the first one found logs an error and aborts with 33554433 before
                        // later squads are checked.
                        if (pickup.spec.alt == Altitude.AIR) continue;
                        for (int u = pickup.rally.rallyPoints.size - 1; u >= 0; --u) {
                            Piece passenger = pickup.rally.getRallyAt(u);
                            if (passenger.spec.alt == Altitude.AIR) continue;
                            Diagnostics.logErrorArgs(squad, "AI/Detaching Hosts for {0}: transport {1} is not empty.", pickup);
                            return 33554433;
                        }
                    }
                }
                return 16777217;
            }
            default: {
                // Only the SIDE role squad is activated, when present; the same code is returned
                // either way.
                SquadRole sideSlot = SquadRole.SIDE;
                if (squad.getSquadByRole(sideSlot) != null) {
                    squad.activateSquad(state, sideSlot);
                }
                return 16777217;
            }
        }
    }
}
