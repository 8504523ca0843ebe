/*
 * Base for named squad tasks: evaluate prepares the squad and then calls the subclass's
 * evaluateSquad. Mode 0 purges dead units and hosts, activates every emptied role squad, and skips
 * the task when the MAIN squad was emptied. Any other mode first binds realm-bound squads to a
 * realm. After evaluateSquad it may send the squad toward that realm's origin, rewriting the top
 * byte of the result.
 */
package ai.order;

import app.codec.Vec3i;

import app.squad.AmoInfo;
import app.squad.Squad;
import app.squad.SquadRole;
import app.squad.Squad2;
import app.squad.SquadManager;

import app.hud.SessionContext;

import ai.RealmAi;
import ai.TerrainSettings;

import app.collect.ObjectList;

import app.util.ArrayUtils;

import app.crash.Diagnostics;

import game.mission.World;

import app.arena.Node;

public abstract class TaskRule extends NamedAction {
    /**
     * 0 selects the cleanup path; every other value selects the realm path.
     */
    public final int mode;

    public TaskRule(int mode) {
        super(0);
        this.mode = mode;
    }

    public abstract int evaluateSquad(SessionContext session, Squad squad);

    @Override
    public final int evaluate(Object state, Object entity) {
        switch (this.mode) {
            case 0: {
                SessionContext session = (SessionContext)state;
                Squad squad = (Squad)entity;
                boolean squadRemoved = false;
                for (int i = 0; i < SquadRole.allRoles.length; ++i) {
                    Squad2 squad2 = squad.getSquadByRole(SquadRole.allRoles[i]);
                    if (squad2 == null) continue;
                    squad2.removeDeadUnits(session);
                    squad2.removeDeadHosts(session);
                    if (squad2.unitCount() != 0) continue;
                    squad.activateSquad(session, squad2.mode);
                    if (squad2.mode != SquadRole.MAIN) continue;
                    squadRemoved = true;
                }
                // The early code is returned only if a MAIN role squad existed and had no units.
                return squadRemoved ? 33554433 : this.evaluateSquad(session, squad);
            }
            default: {
                SessionContext session = (SessionContext)state;
                Squad squad = (Squad)entity;
                if (squad.type.realmBound) {
                    SquadManager assigner = session.economy;
                    Node destination = squad.unit;
                    boolean selected = destination != null;
                    TerrainSettings battle = session.battle;
                    // A realm is chosen again when the squad has none or its node no longer has an
                    // entry in the battle.
                    if (!selected || battle.findEntry(destination) == null) {
                        AmoInfo desiredType = squad.type;
                        int maxUtility = Integer.MIN_VALUE;
                        Node bestUnit = null;
                        for (int realmIndex = 0; realmIndex < ((ObjectList)battle.entries).size; ++realmIndex) {
                            RealmAi bestRealm = battle.getEntry(realmIndex);
                            // Each realm with a positive score loses one point per squad of this
                            // type already bound to its node, and the highest strictly positive
                            // result wins, with ties going to the earlier entry; e.g. realm A
                            // scores 3 with two squads there (1) and realm B scores 2 with none
                            // (2), so B is chosen.
                            int score = desiredType.score(session, bestRealm);
                            if (score <= 0) continue;
                            Node area = bestRealm.realm;
                            // subtract utility for each existing squad in the area
                            for (int i = assigner.countSquadsOfType(desiredType) - 1; i >= 0; --i) {
                                Node task = assigner.findSquadOfType(desiredType, i).unit;
                                if (!ArrayUtils.equalsNullSafe(area, task)) continue;
                                --score;
                            }
                            if (score <= 0 || score <= maxUtility) continue;
                            bestUnit = area;
                            maxUtility = score;
                        }
                        if (bestUnit != null) {
                            squad.unit = bestUnit;
                        } else {
                            // With no realm found, the error is logged only when more than one
                            // squad of this type exists, and the task returns 33554433 without
                            // calling evaluateSquad.
                            int unitCount = assigner.countSquadsOfType(squad.type);
                            if (unitCount > 1) {
                                Diagnostics.logErrorArgs(squad.type, "No realm found for order \"{0}\" (total: {1}).", unitCount);
                            }
                            return 33554433;
                        }
                    }
                } else {
                    // Squads of non-realm-bound types never keep a realm node.
                    squad.unit = null;
                }
                int res = this.evaluateSquad(session, squad);
                // move toward the realm's rally point when the squad is not available at its realm
                int state2 = res & 0xFF000000;
                if (state2 != 16777216 && state2 != 50331648 && squad.unit != null) {
                    World world = session.core.getWorld();
                    Node current = squad.unit;
                    // A squad with no MAIN role squad counts as unavailable.
                    boolean unavailable = squad.getSquadByRole(SquadRole.MAIN) != null
                            ? !squad.isAvailable(world, current) : true;
                    if (unavailable) {
                        Node node = squad.unit;
                        RealmAi realm = session.battle.findEntry(node);
                        if (realm != null) {
                            Vec3i candidate = realm.origin;
                            if (candidate != null) {
                                squad.moveTo(candidate);
                                // The top byte becomes 1 and the low 24 bits are kept; e.g.
                                // 33554442 becomes 16777226.
                                return res & 0xFFFFFF | 0x1000000;
                            }
                        } else {
                            Diagnostics.logError("Focus/Order: no realm given for realm task (coding error?)");
                        }
                        // With no realm entry or no origin, the top byte is set to 2 instead.
                        res = res & 0xFFFFFF | 0x2000000;
                    }
                }
                return res;
            }
        }
    }
}
