/*
 * Implements five bot unit behaviours behind one NamedAction, with the branch chosen by the kind
 * value given at construction. evaluate casts its two arguments to a SessionContext and a Piece,
 * then either returns early or issues a command through the session's Controller. Commands are
 * RouteState overlays sent with sendSingleInput, toggle inputs, or SetOwnerAction inputs passed to
 * submitInput. Place reads and updates the shared Blackboard counts and reads its cell marks, so
 * its choices depend on what earlier evaluations recorded there. Each result combines a high flag
 * of 0x1000000 or 0x2000000 with a low code of 1 or 10, the same composition the Place branch
 * builds explicitly.
 */
package app.action;

import app.collect.CountMap;
import app.collect.LongValueMap;
import app.collect.ObjectList;

import app.codec.Vec3i;
import app.codec.FixMode;
import app.codec.RouteState;
import app.codec.Altitude;
import app.codec.CardinalDirection;
import app.codec.BoxLayout;

import app.combat.HitProfile;
import app.combat.ObjectDefinition;
import app.combat.UnitOrders;

import combat.AttackKind;

import app.squad.StepType;
import app.geometry3.Region;
import app.squad.Squad;
import app.squad.Squad2;

import app.model5.Piece;
import app.model5.Model;

import app.hud.SessionContext;

import ai.order.NamedAction;

import ai.Controller;

import actor.Actor;
import actor.VisionMap;

import app.math.MathUtil;

import app.math2.SeededRandom;

import effect.SetOwnerAction;

import app.planning.Blackboard;
import app.planning.CellMarks;
import app.planning.RegionPlan;

import app.build.BuildRequest;

import app.rules.ExploreRule;

import app.arena.Cell;
import app.arena.Entity;
import app.arena.MapGrid;

import game.GameState;
import game.ObjectPool;
import game.mission.World;

/**
 * Bot unit steps selected by kind: Await, Chase, Evade, Patch and Place.
 */
public final class BotTask extends NamedAction {

  /**
   * Selects the branch in both evaluate and label; 0 to 3 pick Await, Chase, Evade and Patch, and
   * any other value, including negatives, falls through to Place.
   */
  public final int kind16;

  public BotTask(int kind) {
    super(1);
    this.kind16 = kind;
  }

  private void hookOne() {}

  private void hookTwo() {}

  private void hookThree() {}

  private void hookFour() {}

  private void hookFive() {}

  @Override
  public int evaluate(Object A, Object B) {
    switch (kind16) {

      // ── Task 0: Await ──
      case 0: {
        SessionContext c0 = (SessionContext) A;
        Piece p0 = (Piece) B;
        // detachIfFree runs before any check, so it happens even for an inactive piece or one
        // without a definition.
        detachIfFree(c0, p0);
        if (p0.active && p0.hasDefinition) {
          ObjectDefinition model0 = p0.definition;
          if (model0.inModChain && model0.modBase.seeObjects) {
            // The cancel input is sent only when the piece is active, its definition is in a mod
            // chain without a proc, the mod base sees objects and the pose code is 0; the return
            // value is the same either way.
            if (p0.pose.code == 0)
              if (!model0.modChainHasProc)
                c0.core.sendCancelInput(p0);
          }
        }
        // 16777217 is 0x1000000 | 1.
        return 16777217;
      }

      // ── Task 1: Chase ──
      // Aim at a foe found on the primary layer.
      case 1: {
        SessionContext c1 = (SessionContext) A;
        Piece p1 = (Piece) B;
        World m1 = c1.core.currentWorld();
        // Each of these guards returns 33554433 (0x2000000 | 1) without sending any input.
        if (p1.engaged && p1.engagement.isBlockedBy(m1)) return 33554433;
        if (p1.stunned) return 33554433;
        if (p1.orders.mountState >= 1) return 33554433;
        if (p1.hasDefinition && p1.definition.inModChain) return 33554433;
        if (p1.unit.removed) return 33554433;
        if (!p1.status.isIdle()) return 33554433;
        if (p1.plan.ready) return 33554433;

        ObjectPool pl1 = m1.pool;

        Piece foe1 = m1.grid.primaryLayer.findNearest(AttackKind.FOE, p1, null);
        if (foe1 != null) {
          // The overlay comes from the world's pool; 16777226 (0x1000000 | 10) is returned when a
          // foe was aimed at, 33554442 (0x2000000 | 10) when none was found.
          RouteState ai1 = pl1.obtainOverlay();
          app.codec.ActionType response = app.codec.ActionType.AIM;
          ai1.assignFromRoute(response, foe1, foe1.placed.position);
          c1.core.sendSingleInput(p1, ai1, false);
          return 16777226;
        }
        return 33554442;
      }

      // ── Task 2: Evade ──
      // Move away from a FOE_EVADE target, trying shorter steps until one is enterable.
      case 2: {
        SessionContext c2 = (SessionContext) A;
        Piece p2 = (Piece) B;
        // The squad lookup is null-safe: a piece without a squad skips the GOAL check and goes on
        // to the other guards.
        Squad ag2 = c2.economy.findSquadAt(p2);
        Squad2 st2 = ag2 != null ? ag2.findSquadAt(p2) : null;
        if (st2 != null) {
          StepType on = st2.order;
          if (on == StepType.GOAL) return 33554433;
        }
        if (p2.unit.removed) return 33554433;
        if (p2.orders.mountState >= 1) return 33554433;
        if (!p2.targetable) return 33554433;
        if (p2.hitProfile.seeObjects != null) return 33554433;
        if (p2.hasDefinition && p2.definition.inModChain) return 33554433;
        if (p2.status.isIdle() && p2.plan.locked) return 33554433;
        // A stunned piece is refused only when its mount definition holds at least one entry.
        if (p2.stunned && p2.mountDef.count > 0) return 33554433;

        Controller h2 = c2.core;
        World m2 = h2.currentWorld();
        ObjectPool g2 = m2.pool;
        MapGrid w2 = m2.grid;
        Piece foe2 = w2.primaryLayer.findNearest(AttackKind.FOE_EVADE, p2, null);
        if (foe2 != null) {
          // Because && binds tighter than ||, a live foe always passes, while a dead one passes
          // only when its profile has no end alter and computeFlags is false.
          if (!foe2.dead || !foe2.profile.hasEndAlter() && !foe2.profile.computeFlags()) {
            Vec3i buf2 = g2.obtainRect();
            buf2.assign(foe2.placed.position);
            buf2.subtract(p2.placed.position);
            // buf2 first holds foe minus self; 0xB4 is added to that vector's heading relative to
            // the piece's angle, and the cosine and negated sine of the result, scaled by
            // Vec3i.scale, become the per-step X and Y offsets.
            int heading2 = buf2.heading(p2.placed.angle) + 0xB4;
            // Grid width and height are counted in cells; shifting by 10 turns them into position
            // units, matching the gx << 10 cell positions used by Place.
            int limitX2 = w2.width << 10;
            int limitY2 = w2.height << 10;
            int shape2 = Vec3i.scale;
            int mul2 = MathUtil.cosScaled(heading2, shape2);
            int mul3 = -MathUtil.sinScaled(heading2, shape2);
            // Tries six steps down to one, so the farthest point that is in bounds and enterable
            // wins, and the first success sends a MOV and breaks; for example, if steps 6 and 5
            // leave the map, step 4 is tried next.
            for (int dist2 = 6; dist2 > 0; dist2--) {
              buf2.assign(p2.placed.position);
              buf2.offsetXY(mul2 * dist2, mul3 * dist2);
              int dest2X = buf2.xPos;
              int dest2Y = buf2.yPos;
              if (dest2X < 0 || dest2X >= limitX2) continue;
              if (dest2Y < 0 || dest2Y >= limitY2) continue;
              if (!p2.orders.canEnterCell(m2, dest2X, dest2Y, null)) continue;
              RouteState route2 = g2.obtainOverlay();
              route2.setModusAtPosition(app.codec.ActionType.MOV, buf2);
              h2.sendSingleInput(p2, route2, true);
              break;
            }
            // The rect is released on every path through this block, including when no step was
            // enterable, and 16777226 is returned in both cases.
            g2.releaseRect(buf2);
            return 16777226;
          }
        }
        return 33554442;
      }

      // ── Task 3: Patch ──
      // Set FIX when a unit of a forge agent type is available, otherwise NON.
      case 3: {
        SessionContext c3 = (SessionContext) A;
        Piece p3 = (Piece) B;
        if (p3.unit.removed) return 33554433;
        if (p3.orders.mountState >= 1) return 33554433;
        if (!p3.targetable) return 33554433;
        // Patching is considered only for a fixable profile with zero fix force and a charge below
        // 20 percent; a charge of 19 passes, while 20 returns.
        if (!p3.hitProfile.hasFix()) return 33554433;
        if (p3.hitProfile.fixForce != 0) return 33554433;
        int armor3 = p3.charge.getPercent();
        if (armor3 >= 20) return 33554433;
        if (c3.economy.findSquadAt(p3) != null) return 33554433;
        if (p3.orders.hasOrder()) return 33554433;
        if (p3.stunned && p3.mountDef.isFull()) return 33554433;
        if (p3.hitProfile.forgeAgents.isNotEmpty()) {
          Controller h3 = c3.core;
          World m3 = h3.currentWorld();
          Actor p3actor = h3.currentActor();
          Entity an3;
          // Air pieces get a null area, which lets a matching agent count wherever it stands.
          if (p3.spec.alt != Altitude.AIR) {
            an3 = m3.grid.getAreaAtPos(p3.placed.position);
          } else {
            an3 = null;
          }
          // Scans the current actor's buffs from last to first, so when several agents qualify,
          // the one with the highest index triggers FIX; pinned pieces are skipped.
          for (int act3 = p3actor.buffs.size - 1; act3 >= 0; act3--) {
            Piece cur3 = p3actor.getBuff(act3);
            if (!cur3.pinned) {
              HitProfile bar3 = p3.hitProfile;
              Model dest3 = cur3.model;
              // Target type matched a forge agent in the same area
              if (bar3.forgeAgents.list.contains(dest3)
                  && (an3 == null || an3.equals(cur3.mountDef.locate(m3, null)))) {
                FixMode mode3 = FixMode.FIX;
                // The action targets only this piece's id, with the mode as owner, and goes
                // through submitInput rather than as a route overlay.
                SetOwnerAction game3 = new SetOwnerAction();
                long[] target3 = new long[1];
                game3.targetIds = target3;
                target3[0] = p3.id;
                game3.owner = mode3;
                h3.submitInput(game3);
                return 16777226;
              }
            }
          }
          // Reached when no agent matched, so NON is submitted and 33554442 is returned; a profile
          // with no forge agents returns 33554433 without submitting anything.
          FixMode game3 = FixMode.NON;
          SetOwnerAction buf3 = new SetOwnerAction();
          long[] damage3 = new long[1];
          buf3.targetIds = damage3;
          damage3[0] = p3.id;
          buf3.owner = game3;
          h3.submitInput(buf3);
          return 33554442;
        }
        return 33554433;
      }

      // ── Task 4: Place ──
      default: {
        SessionContext c4 = (SessionContext) A;
        Piece p4 = (Piece) B;
        int result4;
        // Removed pieces look for a unit to mount; all other pieces look for a cell to move to.
        if (p4.unit.removed) {
          // Already ordered to mount a unit that can take it
          int mounted4;
          // mounted4 becomes 1 here only when the current order is MNT or MNT_FUEL toward a
          // stunned piece whose mount definition can build for this one and which is not already
          // its mounted unit; the branch then returns 16777217 and sends nothing.
          if (p4.orders.hasOrder()) {
            RouteState ai4 = p4.orders.currentOrder;
            app.codec.ActionType duration4 = ai4.modus;
            if (duration4 == app.codec.ActionType.MNT || duration4 == app.codec.ActionType.MNT_FUEL) {
              Piece p32 = ai4.resolveRoute(c4.core.currentWorld());
              if (p32 != null && p32.stunned && p32.mountDef.canBuildFor(p4, true)
                  && (!p4.orders.isMounted() || !p4.orders.mountedUnit.equals(p32))) {
                mounted4 = 1;
              } else {
                mounted4 = 0;
              }
            } else {
              mounted4 = 0;
            }
          } else {
            mounted4 = 0;
          }
          if (mounted4 != 0) {
            result4 = 16777217;
          } else {
            Actor co4 = c4.core.currentActor();
            Controller fc4 = c4.core;
            ObjectPool duration5 = fc4.currentWorld().pool;
            boolean canAct4 = fc4 != null && p4.unit.canAct();
            boolean isMounted4 = p4.orders.isMounted();
            Blackboard board4 = c4.blackboard;
            // free4 is true when the piece is not mounted or its mount is hidden. For a pinned
            // mount it equals canAct4. For an unpinned mount it is true only when the piece cannot
            // act and that unit's board count is below 2.
            boolean free4;
            if (isMounted4) {
              Piece obj4 = p4.orders.mountedUnit;
              if (!obj4.hidden) {
                if (obj4.pinned) {
                  free4 = canAct4;
                } else if (!canAct4) {
                  long id4 = obj4.id;
                  if (board4.counts.countOf(id4, 0) < 2) {
                    free4 = true;
                  } else {
                    free4 = false;
                  }
                } else {
                  free4 = false;
                }
              } else {
                free4 = true;
              }
            } else {
              free4 = true;
            }
            if (free4) {
              int i7 = co4.buffs.size - 1;
              Piece next4 = null;
              // Starts at MIN_VALUE and uses a strict comparison, so a candidate scored MIN_VALUE
              // can never be chosen.
              int stance4 = Integer.MIN_VALUE;
              for (; i7 >= 0; i7--) {
                Piece arm4 = co4.getBuff(i7);
                if (arm4.stunned && arm4.definition.hasIniMount(p4.model) && (!arm4.active || arm4.pose.code >= 0)
                    && !arm4.hidden) {
                  // When the piece cannot act, candidates beyond its unit range are skipped.
                  if (!canAct4 && arm4.placed.position.distanceTo(p4.placed.position) > p4.unit.range) {
                    continue;
                  }
                  long armId4 = arm4.id;
                  // Counts default to 0 and only positive counts are scored. A pinned candidate is
                  // shut out when the piece can act; otherwise it scores 100 minus its count, so a
                  // pinned count of 3 gives 97 while an unpinned count of 3 gives 3.
                  int score4 = board4.counts.countOf(armId4, 0);
                  if (score4 > 0) {
                    if (arm4.pinned) {
                      if (canAct4) {
                        score4 = Integer.MIN_VALUE;
                      } else {
                        score4 = 100 - score4;
                      }
                    }
                    // Ties keep the first candidate found, which in this backward scan is the one
                    // with the higher index.
                    if (score4 > stance4) {
                      stance4 = score4;
                      next4 = arm4;
                    }
                  }
                }
              }
              if (next4 != null) {
                if (p4.orders.forced) {
                  fc4.sendToggleInput(p4, false);
                }
                // When switching mounts, the previous unit's count goes up by one before the new
                // unit's count goes down by one, so each switch moves one count between them.
                if (p4.orders.isMounted()) {
                  Piece previous4 = p4.orders.mountedUnit;
                  long previousId4 = previous4.id;
                  CountMap previousCounts4 = board4.counts;
                  previousCounts4.addCount(1, previousId4);
                }
                RouteState route4 = duration5.obtainOverlay();
                route4.assignFromRoute(app.codec.ActionType.MNT, next4, next4.placed.position);
                fc4.sendSingleInput(p4, route4, true);
                CountMap nextCounts4 = board4.counts;
                long nextId4 = next4.id;
                nextCounts4.addCount(-1, nextId4);
                mounted4 = 1;
              }
            }
            // A mounted piece that found no new mount sends the toggle with true, unless its mount
            // is hidden or it is already forced.
            if (mounted4 == 0 && p4.orders.isMounted()) {
              UnitOrders orders4 = p4.orders;
              if (!orders4.mountedUnit.hidden && !orders4.forced) {
                fc4.sendToggleInput(p4, true);
              }
            }
            int code4;
            int flag4;
            // The flag is 0x1000000 when a mount order was sent and 0x2000000 otherwise; the code
            // is 10 when free4 held and 1 otherwise. For example, a free piece with no candidate
            // gives 33554442.
            if (mounted4 != 0) {
              code4 = free4 ? 10 : 1;
              flag4 = 16777216;
            } else {
              code4 = free4 ? 10 : 1;
              flag4 = 33554432;
            }
            result4 = flag4 | code4;
          }
        } else {
          detachIfFree(c4, p4);
          search4: {
            // Searching needs the piece at or below zero height, with no order and no mount state;
            // an engaged, forced piece whose stance flags are set is left alone.
            if (p4.placed.position.zPos <= 0 && !p4.orders.hasOrder() && p4.orders.mountState < 1
                && (!p4.engaged || !p4.stance.computeFlags() || !p4.orders.forced)) {
              VisionMap vision4 = c4.core.currentActor().renderer;
              Controller h4 = c4.core;
              World w3 = h4.currentWorld();
              GameState state4 = w3.state;
              ObjectPool pool4 = w3.pool;
              MapGrid grid4 = w3.grid;
              int width4 = grid4.width;
              int height4 = grid4.height;
              Blackboard board4 = c4.blackboard;
              CellMarks marks4 = board4.marks;
              boolean stunned4 = p4.stunned;
              // Both unshared4 and exclusive4 apply only to stunned pieces; for other pieces they
              // are 0, so neither coverage nor centre objects affect the search.
              int unshared4 = stunned4 && !p4.definition.shared ? 1 : 0;
              int exclusive4;
              if (stunned4 && p4.definition.exclusive) {
                exclusive4 = 1;
              } else {
                exclusive4 = 0;
              }
              Vec3i tile4 = p4.placed.position;
              Cell cell4 = grid4.getCellAt(tile4);
              if (cell4 != null) {
                int cellX4 = tile4.xTile();
                int cellY4 = tile4.yTile();
                boolean claimed4 = marks4.isClaimed(cellX4, cellY4);
                Region home4 = c4.homeArea;
                SeededRandom random4 = c4.units;
                // If the current cell is unclaimed, in the home area, not dangerous and
                // threat-free, not covered for an unshared piece and free of a centre object for
                // an exclusive one, the piece stays unless exploration applies.
                if (!claimed4) {
                  if (home4.contains(tile4.xPos, tile4.yPos) && !grid4.isDangerous(cellX4, cellY4)
                      && (!marks4.isCovered(cellX4, cellY4) || unshared4 == 0)
                      && grid4.threatAt(cellX4, cellY4) <= 0 && (cell4.centerObject == null || exclusive4 == 0)) {
                    ExploreRule rule4 = state4.exploreRule;
                    // Breaking search4 yields 33554433. Exploration continues only when the rule
                    // is enabled or its trigger is active, and the piece is engaged with an
                    // end-alter stance.
                    if (!rule4.enabled && !rule4.trigger.isActive() || !p4.engaged || !p4.stance.hasEndAlter()) {
                      break search4;
                    }
                    // Look for a free cell around the planned build sites of this region
                    RegionPlan plan4 = board4.planFor(cell4.region);
                    if (plan4 != null) {
                      ObjectList requests4 = plan4.requests;
                      int slot4 = requests4.size - 1;
                      long bestScore4 = Long.MIN_VALUE;
                      Cell bestCell4 = null;
                      for (; slot4 >= 0; slot4--) {
                        // Only request slots with a zero claim and a non-null site are used; each
                        // rotated model footprint is widened by one tile on every side and clamped
                        // to the map.
                        if (plan4.claims.get(slot4) == 0L) {
                          ObjectList sites4 = plan4.sites;
                          if ((Vec3i) sites4.get(slot4) != null) {
                            Model model4 = ((BuildRequest) requests4.get(slot4)).model();
                            Vec3i site4 = (Vec3i) sites4.get(slot4);
                            int rotation4 = plan4.rotations.get(slot4);
                            CardinalDirection orientation4 = model4.layout.mode.getDirection(rotation4);
                            BoxLayout footprint4 = model4.layout.kind;
                            int minX4 = footprint4.getTileX(orientation4, site4.xPos) - 1;
                            if (minX4 <= 0) {
                              minX4 = 0;
                            }
                            int rawMinY4 = footprint4.getTileY(orientation4, site4.yPos) - 1;
                            int minY4 = rawMinY4 <= 0 ? 0 : rawMinY4;
                            int rawMaxX4 = footprint4.getMaxX(orientation4, site4.xPos) + 1;
                            int maxX4 = width4 - 1;
                            if (rawMaxX4 <= maxX4) {
                              maxX4 = rawMaxX4;
                            }
                            int maxY4 = footprint4.getMaxY(orientation4, site4.yPos) + 1;
                            int lastRow4 = height4 - 1;
                            if (maxY4 > lastRow4) {
                              maxY4 = lastRow4;
                            }
                            for (; minY4 <= maxY4; minY4++) {
                              for (int x4 = minX4; x4 <= maxX4; x4++) {
                                Cell near4 = grid4.getCell(x4, minY4);
                                if (!marks4.isClaimed(x4, minY4) && p4.orders.canEnterAt(w3, near4.position, null)) {
                                  // Unrevealed cells get a random bonus of nextInt(4000000) plus
                                  // 4000000 and revealed cells get 0, minus the distance shifted
                                  // right by 20, so unrevealed cells strongly outrank revealed
                                  // ones.
                                  long score4 = (vision4.isRevealedAt(x4, minY4, -536870912) ? 0
                                      : random4.nextInt(4000000) + 4000000)
                                      - (tile4.distanceTo(near4.position) >> 20);
                                  if (score4 > bestScore4) {
                                    bestScore4 = score4;
                                    bestCell4 = near4;
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                      if (bestCell4 != null) {
                        // Random point inside the chosen cell
                        int baseX4 = bestCell4.position.xPos;
                        int range4 = Vec3i.scaleMinus1;
                        int jitterX4 = random4.nextInt(range4) + baseX4;
                        int offset4 = Vec3i.halfScaleMinus1;
                        int baseY4 = bestCell4.position.yPos;
                        int jitterY4 = random4.nextInt(range4) + baseY4 - offset4;
                        RouteState route4 = pool4.obtainOverlay();
                        // X has its halfScaleMinus1 offset subtracted here while Y already has it,
                        // so both coordinates are spread the same way around the cell position.
                        route4.assign(app.codec.ActionType.MOV, null, jitterX4 - offset4, jitterY4, 0);
                        h4.sendSingleInput(p4, route4, true);
                        return 16777226;
                      }
                    }
                    // Having no plan, no free slot or no enterable cell around the sites returns
                    // 33554442 without moving.
                    return 33554442;
                  }
                }
                // Score the cells within 8 of the current cell
                int fromX4 = cellX4 - 8;
                if (fromX4 <= 0) {
                  fromX4 = 0;
                }
                int fromY4 = cellY4 - 8;
                if (fromY4 <= 0) {
                  fromY4 = 0;
                }
                int toX4 = cellX4 + 8;
                int lastX4 = width4 - 1;
                if (toX4 > lastX4) {
                  toX4 = lastX4;
                }
                int toY4 = cellY4 + 8;
                int lastY4 = height4 - 1;
                if (toY4 > lastY4) {
                  toY4 = lastY4;
                }
                int bestValue4 = Integer.MIN_VALUE;
                Cell chosen4 = null;
                for (; fromY4 <= toY4; fromY4++) {
                  int posY4 = fromY4 << 10;
                  for (int gx4 = fromX4; gx4 <= toX4; gx4++) {
                    int posX4 = gx4 << 10;
                    // Excludes only the current cell itself.
                    if ((gx4 != cellX4 || fromY4 != cellY4) && !marks4.isClaimed(gx4, fromY4)
                        && p4.orders.canEnterCell(w3, posX4, posY4, null)) {
                      Cell candidateCell4 = grid4.getCell(gx4, fromY4);
                      // For unshared pieces, covered cells add three times their coverage and
                      // uncovered cells subtract it; shared pieces ignore coverage.
                      int coverage4 = unshared4 != 0 ? marks4.isCovered(gx4, fromY4)
                          ? marks4.coverage(gx4, fromY4) * 3 : -marks4.coverage(gx4, fromY4)
                          : 0;
                      // Threat (-1000) and a centre object for an exclusive piece (-10000)
                      // outweigh danger (-200) and home (+100). Distance is shifted right by 10,
                      // so a home cell 3072 units away scores 100 - 3 = 97 before coverage.
                      int value4 = (home4.contains(posX4, posY4) ? 100 : 0)
                          + (grid4.isDangerous(gx4, fromY4) ? -200 : 0) + coverage4
                          + (grid4.threatAt(gx4, fromY4) > 0 ? -1000 : 0)
                          + (candidateCell4.centerObject != null && exclusive4 != 0 ? -10000 : 0)
                          - (tile4.planarDistance(posX4, posY4) >> 10);
                      if (value4 > bestValue4) {
                        chosen4 = candidateCell4;
                        bestValue4 = value4;
                      }
                    }
                  }
                }
                // If every cell in the window is claimed or unenterable, 33554442 is returned
                // without moving.
                if (chosen4 == null) {
                  return 33554442;
                }
                // Random point inside the chosen cell
                int baseX5 = chosen4.position.xPos;
                int range5 = Vec3i.scaleMinus1;
                int jitterX5 = random4.nextInt(range5) + baseX5;
                int offset5 = Vec3i.halfScaleMinus1;
                int baseY5 = chosen4.position.yPos;
                int jitterY5 = random4.nextInt(range5) + baseY5 - offset5;
                RouteState route5 = pool4.obtainOverlay();
                route5.assign(app.codec.ActionType.MOV, null, jitterX5 - offset5, jitterY5, 0);
                h4.sendSingleInput(p4, route5, true);
                return 16777226;
              }
            }
          }
          // Reached when a search precondition fails, when the piece's cell is null, or when
          // search4 is broken.
          result4 = 33554433;
        }
        return result4;
      }
    }
  }

  @Override
  public void reset() {
    int current = kind16;
  }

  /**
   * Names match the switch in evaluate, with every value outside 0 to 3 reported as Place.
   */
  @Override
  public String label() {
    switch (kind16) {
      case 0: return "Await";
      case 1: return "Chase";
      case 2: return "Evade";
      case 3: return "Patch";
      default: return "Place";
    }
  }
}
