/*
 * Plans, places, builds and runs the economy of one map area (the realm Node) for a
 * computer-controlled actor, and orders its troops. All work happens in update, a state machine
 * driven by step: each call runs one phase, mostly advances step and returns false, and the
 * default branch resets step to 0 and returns true at the end of a cycle. The phases share six
 * parallel slot lists (piece id, line, position, direction, sub-realm and build time, all indexed
 * alike) plus lineCounts, which counts slots per line. Later phases also read the saturation
 * flags, budgets and focus that earlier phases set. canProduce and queueProduction reuse the same
 * slot lists to find forge pieces for unit orders.
 */
package ai;

import app.collect.OrderedStore;
import app.collect.ActionTask;
import app.collect.Builder;
import app.collect.IntArray;
import app.collect.Buffer2;
import app.collect.ObjectList;
import app.collect.Callbacks;
import app.collect.OwnerInfo;
import app.collect.LongHashSet;
import app.collect.ObjectHashSet;
import app.collect.RankedList;

import app.hud.SessionContext;

import app.codec.Vec3i;
import app.codec.PlacementError;
import app.codec.CardinalDirection;
import app.codec.BoxLayout;
import app.codec.TileType;
import app.codec.CompassPoint;
import app.codec.Levels;
import app.codec.UnitRecord;
import app.codec.XetcEntry;
import app.codec.CraftingRecipe;
import app.codec.Altitude;
import app.codec.WeaponSet;
import app.codec.SlotEntry;

import app.board.Blueprints;

import app.combat.MountBay;

import ai.scoring.ChainScore;
import ai.scoring.ResourceEntry;
import ai.scoring.UnitKind;

import app.squad.AmoInfo;
import app.squad.Squad;
import app.squad.Squad2;
import app.squad.SquadManager;
import app.squad.SquadRole;

import game.Scenario;
import game.GameState;
import game.ObjectPool;

import app.util.ArrayUtils;

import ai2.Commander;

import game.mission.World;

import app.log.Log;

import app.math.IntMath;

import actor.Actor;

import logging.LogLevel;

import stock.Asset;
import stock.ItemType;
import stock.StockItem;
import stock.ResourceAmount;

import effect.ReturnUnitsEffect;

import app.arena.Node;
import app.arena.Terminal;
import app.arena.Cell;
import app.arena.MapGrid;

import game2.AiDifficulty;

import app.parse.TaskDispatcher;

import app.ui13.DensityMap;

import zones.ZoneInfo;

import app.model5.Piece;
import app.model5.Model;

public final class RealmAi {
   /**
    * Area this AI plans for; its bounds limit every tile scan, and tiles count as inside only when
    * their tagInfo equals it.
    */
   public final Node realm;
   /**
    * Only team realms plan forge slots in phase 2 and compute forgeReadyPercent in phase 11; the
    * others keep it at 100.
    */
   public final boolean team;
   /**
    * Reference point that phase 15 measures upgrade candidates' tile distance from; the
    * constructor leaves it null.
    */
   public Vec3i origin;
   /**
    * Sub-areas of the realm; a forge line placed per realm gets one slot for each of them, and
    * that sub-area is stored in slotRealms.
    */
   public final ObjectList subRealms;
   // Parallel lists describing the planned building slots of this realm.
   public final Buffer2 pieceIds;
   /**
    * Production line (ChainScore) each slot was planned for; phases compare it by identity against
    * the dispatcher's group arrays to know what kind of slot it is.
    */
   public final ObjectList slotLines;
   /**
    * Placement of each slot; null until phase 4, 7, 8, 9, 10 or 16 assigns a Vec3i taken from the
    * pool, and phase 12 only builds slots that are not null.
    */
   public final ObjectList<Vec3i> slotPositions;
   /**
    * Facing index of each slot; -1 while unplaced, set from the direction returned by the layout
    * in phase 4 and 0 for positions that other phases pick directly.
    */
   public final IntArray slotDirections;
   /**
    * Sub-area bound to each slot, or null; per-realm forges take one here, and queueProduction
    * treats it as the harbor for sea units.
    */
   public final ObjectList slotRealms;
   /**
    * Turn at which construction of the slot was last started, Long.MIN_VALUE before that; phase 12
    * waits a delay after this before choosing the slot again.
    */
   public final Buffer2 slotBuildTimes;
   /**
    * Number of slots per line. Every add to the slot lists increments it and every removal
    * decrements it, so the planning limits in phases 2, 3 and 7 to 10 see the real number of
    * planned slots.
    */
   public final RankedList lineCounts;
   /**
    * Per-resource sum of computeCost over built power-fed pieces, rebuilt in phase 3 and raised in
    * phase 12 when a power-fed model is started; phase 12 compares it per 60 with powerSupply.
    */
   public final OwnerInfo powerDemand;
   /**
    * Per-resource yield of built crafting pieces that output the resource, rebuilt in phase 3 and
    * raised in phase 12.
    */
   public final OwnerInfo powerSupply;
   /**
    * Units waiting in forge queues plus realm structures still under construction, per model;
    * rebuilt in phase 11 and raised in phase 14 as orders are placed.
    */
   public final RankedList queuedCounts;
   /**
    * Finished pieces standing in the realm, per model; rebuilt in phase 11 and read by countBuilt
    * and phase 14.
    */
   public final RankedList builtCounts;
   /**
    * Current phase of update; values without a case, including the starting -4, fall to the
    * default branch, which sets it back to 0.
    */
   public int step;
   /**
    * Set in phase 11 when craft slots outnumber advanced-craft slots; phase 14 then keeps only the
    * miner role while the economy is not saturated.
    */
   public boolean hasCrafters;
   /**
    * Set in phase 12 only when nothing was started and both saturation flags hold; it gates the
    * field build in the default branch and changes how phase 11 splits the budgets.
    */
   public boolean canExpand;
   /**
    * True when a built craft piece sits in a zone with a shortage or has no power pole, or when
    * the realm has no crafters; it is half of the saturated test used by phases 11 to 15.
    */
   public boolean craftingSaturated;
   /**
    * Other half of the saturated test; phase 11 sets it from built miners or from the absence of
    * mining craft slots.
    */
   public boolean miningSaturated;
   /**
    * Share, 0 to 100, of forge slots that are finished; phase 11 uses it to scale the excess
    * assets and phase 14 to size per-model queue caps.
    */
   public int forgeReadyPercent;
   /**
    * FIXED sends budget to buildings and TROOP sends it to units; phases 11, 12 and 14 switch it.
    */
   public TroopKind focus;
   /**
    * Assets phase 12 may spend on buildings and phase 15 on upgrades; reassigned in phase 11 each
    * cycle.
    */
   public final Asset buildBudget;
   /**
    * Assets phase 14 may spend on troops; reassigned in phase 11 each cycle.
    */
   public final Asset troopBudget;
   /**
    * Increase of the actor's pendingCmds since the previous sample; phase 14 lets a model be
    * ordered when either this or troopBudget covers its price.
    */
   public final Asset income;
   /**
    * Snapshot of pendingCmds at the last income sample, subtracted to get income.
    */
   public final Asset lastEarned;
   /**
    * Turn count at or after which phase 11 takes the next income sample, 60 turns after the
    * previous one.
    */
   public long nextIncomeCheck;
   /**
    * Value of span times turns at the last field-build attempt in the default branch.
    */
   public long lastFieldBuild;
   /** Whether the realm's subscriptions attack what they find. */
   public boolean aggressive;
   /** Whether this realm's plan is ready to attack. */
   public boolean attackReady;

   /**
    * Sizes the slot containers for at least 128 entries, or the actor's buff count when larger.
    * All flags start false, focus FIXED, and step -4, so the first update call runs only the
    * default branch: canExpand is still false there, so it just sets step to 0 and returns true.
    */
   public RealmAi(SessionContext core, Node player, boolean isTeam) {
      Actor map = core.commander.actor();
      Scenario catalog = core.commander.world().catalog;
      this.realm = player;
      this.team = isTeam;
      this.origin = null;
      this.subRealms = new ObjectList(player.childCount, true);
      int mapTiles = Math.max(128, map.buffs.size);
      this.pieceIds = new Buffer2(mapTiles);
      this.slotLines = new ObjectList(mapTiles, true);
      this.slotPositions = new ObjectList(mapTiles, true);
      this.slotDirections = new IntArray(mapTiles);
      this.slotRealms = new ObjectList(mapTiles, true);
      this.slotBuildTimes = new Buffer2(mapTiles);
      this.lineCounts = new RankedList(mapTiles);
      this.powerDemand = new OwnerInfo(4);
      this.powerSupply = new OwnerInfo(4);
      this.queuedCounts = new RankedList(128);
      this.builtCounts = new RankedList(128);
      this.step = -4;
      this.hasCrafters = false;
      this.canExpand = false;
      this.craftingSaturated = false;
      this.miningSaturated = false;
      // Non-team realms never plan forges, so they are treated as fully forge-ready from the
      // start.
      this.forgeReadyPercent = isTeam ? 0 : 100;
      this.focus = TroopKind.FIXED;
      this.buildBudget = Asset.create(catalog);
      this.troopBudget = Asset.create(catalog);
      this.income = Asset.create(catalog);
      this.lastEarned = Asset.create(catalog);
      this.nextIncomeCheck = 0L;
      this.lastFieldBuild = 0L;
   }

   /**
    * Returns true at once when the model needs no forge. Otherwise it walks the slots from last to
    * first and returns true at the first built piece that has a forge, whose queue is not blocked,
    * whose rally queue accepts the model, and that has no definition or non-negative progress,
    * which is the same finished test phases 11 and 12 use. With no slots it returns false.
    */
   public final boolean canProduce(SessionContext core, Model model) {
      if (model.buildInfo.hasIniForge()) {
         World world = core.commander.world();
         int slot = this.slotLines.size;

         while(true) {
            --slot;
            if (slot < 0) {
               return false;
            }

            Piece piece = world.piece(this.pieceIds.get(slot));
            if (piece != null && piece.hasForge && !piece.queueState.blocked && piece.rallyQueue.canAddUnit(model) && (!piece.hasDefinition || piece.progress.position >= 0)) {
               return true;
            }
         }
      } else {
         return true;
      }
   }

   /**
    * Sums lineCounts only for lines whose head is generatable and mobile in the world. Phase 2
    * uses it so a mobile forge is only added while fewer than two such slots exist. An empty array
    * gives 0.
    */
   public final int countActiveLines(ChainScore[] lines, World world) {
      int total = 0;
      int index = lines.length;

      while(true) {
         --index;
         // The index is decremented before the test, so the loop visits length-1 down to 0 and
         // stops once the index reaches -1.
         if (index + 1 <= 0) {
            return total;
         }

         ChainScore line = lines[index];
         Model model = line.head();
         int count = 0;
         if (model.isGen && model.buildInfo.isMobile(world)) {
            count = this.lineCounts.rankOf(line);
         }

         total += count;
      }
   }

   /**
    * Adds builtCounts over every tier of every line, so for example a line with three tiers having
    * 2, 1 and 0 finished pieces contributes 3. Phase 11 uses this to learn whether any miner
    * exists.
    */
   public final int countBuilt(ChainScore[] lines) {
      int total = 0;
      int index = lines.length;

      while(true) {
         --index;
         if (index + 1 <= 0) {
            return total;
         }

         ChainScore line = lines[index];
         int lineTotal = 0;
         int tier = line.size();

         // Inner loop over the tiers of one line, using the same decrement-then-test pattern; the
         // line's total is added once its tiers are exhausted.
         while(true) {
            --tier;
            if (tier + 1 <= 0) {
               total += lineTotal;
               break;
            }

            Model model = line.unitAt(tier);
            lineTotal += this.builtCounts.rankOf(model);
         }
      }
   }

   /**
    * Sums queuedCounts over the given models; phase 14 adds it to built counts to get what a
    * shared role already has.
    */
   public final int countQueued(Model[] models) {
      int total = 0;
      int index = models.length;

      while(true) {
         --index;
         if (index + 1 <= 0) {
            return total;
         }

         Model model = models[index];
         total += this.queuedCounts.rankOf(model);
      }
   }

   /**
    * Returns false as soon as a slot for this exact line has no piece yet, that is, a planned
    * building is still waiting. Phases 7 to 9 use it so a resource never gets a second batch of
    * connectors or poles while one is pending. With no slots, or when every matching slot is
    * built, it returns true.
    */
   public final boolean noPendingSlot(SessionContext core, ChainScore line) {
      World world = core.commander.world();
      int slot = this.slotLines.size;

      do {
         --slot;
         if (slot < 0) {
            return true;
         }
      } while(world.piece(this.pieceIds.get(slot)) != null || !line.equals(this.slotLines.get(slot)));

      return false;
   }

   public final boolean isTeam() {
      return this.team;
   }

   // Runs one step of the planning cycle; returns true when the cycle starts over.
   public final boolean update(SessionContext core) {
      Commander commands = core.commander;
      World world = core.getGameState();
      GameState state = world.state();
      ObjectPool pool = world.pool();
      MapGrid map = world.getMap();
      int width = map.width();
      int height = map.height();
      Actor actor = core.getMap();
      SquadManager squads = core.getEconomy();
      TerrainSettings brain = core.getBattle();
      MapActions layout = brain.getConfig();
      Blueprints blueprints = core.blueprints;
      TaskDispatcher dispatcher = blueprints.dispatcher;
      ActionTask resources = blueprints.resources();
      ObjectList realms = (ObjectList) brain.entries;
      switch (this.step) {
         case 0:
            // Phases 0 and 1 let the layout start and then refresh against this realm; the
            // placement phases after them rely on its distance, core, perimeter and reserve data.
            layout.begin(core, this);
            this.step++;
            return false;
         case 1:
            layout.refresh(core);
            this.step++;
            return false;
         case 2: {
            // Plans slots for crafts, forges, mounts, radars, relays and defences.
            ChainScore[] crafts = dispatcher.getGroups(UnitKind.CRAFT);
            // Every craft line whose head is generatable and buildable gets a slot count; lines
            // already at that count are left alone.
            for (int index = 0; index < crafts.length; index++) {
               ChainScore line = crafts[index];
               Model model = line.head();
               if (model.isGen && model.buildInfo.isBuildable(world, actor)) {
                  int needed = 0;
                  // A missing input ends the scan with needed -1, which skips both the zero fix-up
                  // and the slot loop, so the line gets no slots.
                  for (int input = model.hitData.getValueCount() - 1; input >= 0; input--) {
                     if (!this.realm.hasWeight(((XetcEntry) model.hitData.values.getValue(input)).target)) {
                        needed = -1;
                        break;
                     }
                     // For models with cargo layouts, each cargo model overwrites needed, so the
                     // last one in the list decides. Normally it is the number of that cargo the
                     // realm holds; in realms larger than 1296 tiles that hold some, it is the
                     // number of realm tiles carrying that cargo within distance 25 of the layout.
                     if (model.hasLayout && model.layout.models.list.size > 0) {
                        for (int cargoSlot = 0; cargoSlot < model.layout.models.list.size; cargoSlot++) {
                           Model cargo = (Model) model.layout.models.list.get(cargoSlot);
                           int available = this.realm.countOf(cargo.volume.getType().target);
                           if (available > 0 && this.realm.count > 1296) {
                              int minX = this.realm.getMinX();
                              int minY = this.realm.getMinY();
                              int maxX = this.realm.getMaxX();
                              int maxY = this.realm.getMaxY();
                              int nearby = 0;
                              for (int y = minY; y <= maxY; y++) {
                                 for (int x = minX; x <= maxX; x++) {
                                    Cell tile = map.getCell(x, y);
                                    if (ArrayUtils.equalsNullSafe(tile.tagInfo, this.realm) && tile.rightObject != null
                                          && tile.getRightObject().model.equals(cargo)) {
                                       if (layout.distance(x, y) <= 25) {
                                          nearby++;
                                       }
                                    }
                                 }
                              }
                              needed = nearby;
                           } else {
                              needed = available;
                           }
                        }
                     } else {
                        // Without a cargo layout at least one slot is wanted; an earlier -1
                        // becomes 1 here once the following input passes.
                        needed = IntMath.max(1, needed);
                     }
                  }
                  // A count of 0 still asks for one slot, so every buildable line whose inputs are
                  // all present gets at least one building.
                  if (needed == 0) {
                     needed = 1;
                  }
                  // Adds empty slots until the line's slot count reaches needed; for example
                  // needed 3 with one existing slot adds two. Each new slot starts with id 0, no
                  // position, direction -1, no sub-area and build time Long.MIN_VALUE, the same
                  // defaults every planning step below uses.
                  while (needed > this.lineCounts.rankOf(line)) {
                     this.pieceIds.add(0L);
                     this.slotLines.add(line);
                     this.slotPositions.add(null);
                     this.slotDirections.add(-1);
                     this.slotRealms.add(null);
                     this.slotBuildTimes.add(Long.MIN_VALUE);
                     this.lineCounts.increment(line);
                  }
               }
            }
            // Forges are planned only for team realms.
            if (this.team) {
               ChainScore[] forges = dispatcher.getGroups(UnitKind.FORGE);
               for (int index = 0; index < forges.length; index++) {
                  ChainScore line = forges[index];
                  Model model = line.head();
                  if (model.isGen && model.buildInfo.isBuildable(world, actor)) {
                     ObjectList spots;
                     int wanted;
                     // Per-realm forges want one slot per sub-realm. The candidate list holds
                     // every sub-realm minus those already bound to a slot of this line, and each
                     // new slot takes the first remaining one.
                     if (model.placement.perRealm) {
                        spots = pool.obtainArray();
                        int count = this.subRealms.size;
                        for (int sub = count - 1; sub >= 0; sub--) {
                           spots.add((Node) this.subRealms.get(sub));
                        }
                        for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                           if (this.slotLines.get(slot) == line) {
                              spots.removeValue((Node) this.slotRealms.get(slot), true);
                           }
                        }
                        wanted = count;
                     } else {
                        // A mobile forge is wanted only while fewer than two mobile forge slots
                        // exist, and then only when a draw from 0 to 99 falls below 37, which
                        // happens for 37 of the 100 values. The draw is skipped when the count
                        // test already fails.
                        if (model.buildInfo.isMobile(world)) {
                           wanted = this.countActiveLines(forges, world) < 2 && core.getUnits().nextInt(100) < 37 ? 1 : 0;
                        } else {
                           wanted = 1;
                        }
                        spots = null;
                     }
                     // Tops up to the wanted number. The pooled candidate list is returned right
                     // afterwards, and only for the per-realm case that took one.
                     while (this.lineCounts.rankOf(line) < wanted) {
                        this.pieceIds.add(0L);
                        this.slotLines.add(line);
                        this.slotPositions.add(null);
                        this.slotDirections.add(-1);
                        if (spots != null) {
                           this.slotRealms.add((Node) spots.removeIndex(0));
                        } else {
                           this.slotRealms.add(null);
                        }
                        this.slotBuildTimes.add(Long.MIN_VALUE);
                        this.lineCounts.increment(line);
                     }
                     if (spots != null) {
                        pool.releaseArray(spots);
                     }
                  }
               }
            }
            // Adds at most one mount slot per cycle while slots times stand capacity stays below
            // 8. With capacity 3, counts 0, 1 and 2 give 0, 3 and 6, so a slot is added each time;
            // at 3 slots the product is 9 and planning stops.
            for (ChainScore line : dispatcher.getGroups(UnitKind.MOUNT)) {
               Model model = line.head();
               if (model.isGen && model.buildInfo.isBuildable(world, actor)) {
                  int capacity = model.trapData.getStandCount();
                  if (this.lineCounts.rankOf(line) * capacity < 8) {
                     this.pieceIds.add(0L);
                     this.slotLines.add(line);
                     this.slotPositions.add(null);
                     this.slotDirections.add(-1);
                     this.slotRealms.add(null);
                     this.slotBuildTimes.add(Long.MIN_VALUE);
                     this.lineCounts.increment(line);
                  }
               }
            }
            // Radars grow by one slot per cycle up to two per line, relays up to one and only when
            // the head has a tel relay, fence defences up to four and stage lines up to one.
            for (ChainScore line : dispatcher.getGroups(UnitKind.RADAR)) {
               Model model = line.head();
               if (model.isGen && model.buildInfo.isBuildable(world, actor) && this.lineCounts.rankOf(line) < 2) {
                  this.pieceIds.add(0L);
                  this.slotLines.add(line);
                  this.slotPositions.add(null);
                  this.slotDirections.add(-1);
                  this.slotRealms.add(null);
                  this.slotBuildTimes.add(Long.MIN_VALUE);
                  this.lineCounts.increment(line);
               }
            }
            for (ChainScore line : dispatcher.getGroups(UnitKind.RELAY)) {
               Model model = line.head();
               if (model.isGen && model.buildInfo.isBuildable(world, actor) && model.trapData.hasTelRelay() && this.lineCounts.rankOf(line) <= 0) {
                  this.pieceIds.add(0L);
                  this.slotLines.add(line);
                  this.slotPositions.add(null);
                  this.slotDirections.add(-1);
                  this.slotRealms.add(null);
                  this.slotBuildTimes.add(Long.MIN_VALUE);
                  this.lineCounts.increment(line);
               }
            }
            for (ChainScore line : dispatcher.getGroups(UnitKind.FENCE_DEF)) {
               Model model = line.head();
               if (model.isGen && model.buildInfo.isBuildable(world, actor) && this.lineCounts.rankOf(line) < 4) {
                  this.pieceIds.add(0L);
                  this.slotLines.add(line);
                  this.slotPositions.add(null);
                  this.slotDirections.add(-1);
                  this.slotRealms.add(null);
                  this.slotBuildTimes.add(Long.MIN_VALUE);
                  this.lineCounts.increment(line);
               }
            }
            for (ChainScore line : dispatcher.getGroups(UnitKind.STAGE)) {
               Model model = line.head();
               if (model.isGen && model.buildInfo.isBuildable(world, actor) && this.lineCounts.rankOf(line) < 1) {
                  this.pieceIds.add(0L);
                  this.slotLines.add(line);
                  this.slotPositions.add(null);
                  this.slotDirections.add(-1);
                  this.slotRealms.add(null);
                  this.slotBuildTimes.add(Long.MIN_VALUE);
                  this.lineCounts.increment(line);
               }
            }
            // Turret lines whose head needs a base are not planned here. Slots are added one per
            // cycle and left unplaced; phase 4 skips them and phase 16 places them.
            ChainScore[] turrets = dispatcher.getGroups(UnitKind.FENCE_ARM);
            for (int index = 0; index < turrets.length; index++) {
               ChainScore line = turrets[index];
               Model model = line.head();
               if (model.isGen && model.buildInfo.isBuildable(world, actor) && !model.buildInfo.hasBase()) {
                  int count = this.lineCounts.rankOf(line);
                  // A power-fed turret line with at least one slot stops growing once its link
                  // count has reached maxLinks.
                  if (count > 0 && model.isVolPower && model.amoData.links >= model.amoData.maxLinks()) {
                     continue;
                  }
                  int domains = model.agent.armMask;
                  int air = Altitude.AIR.bit;
                  // The shift binds tighter than the mask, so this tests the air bit: lines
                  // without it are capped at 4 slots and air-capable lines at 6.
                  if ((1 << air & domains) == 0 && count < 4 || (domains & 1 << air) != 0 && count < 6) {
                     this.pieceIds.add(0L);
                     this.slotLines.add(line);
                     this.slotPositions.add(null);
                     this.slotDirections.add(-1);
                     this.slotRealms.add(null);
                     this.slotBuildTimes.add(Long.MIN_VALUE);
                     this.lineCounts.increment(line);
                  }
               }
            }
            this.step++;
            return false;
         }
         case 3: {
            // Balances power production and storage against the planned demand.
            this.powerDemand.clear();
            this.powerSupply.clear();
            // Works out demand, storage and supply separately for each resource the blueprints
            // list.
            for (int index = 0; index < ((ObjectList) resources.source).size; index++) {
               StockItem resource = ((ResourceEntry) ((ObjectList) resources.source).get(index)).resource;
               int demand = 0;
               int stored = 0;
               int supply = 0;
               // Built slots count with their actual model and unbuilt ones with their line's
               // head. The three local sums therefore include planned buildings, while the two
               // member tables count only pieces that exist.
               for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                  Piece piece = world.piece(this.pieceIds.get(slot));
                  Model model;
                  if (piece != null) {
                     model = piece.model;
                     if (model.isVolPower && model.amoData.item.equals(resource)) {
                        this.powerDemand.add(model.amoData.computeCost(), resource);
                     }
                     if (model.isVolCraft && model.hitData.getMix().hasOutput(resource)) {
                        this.powerSupply.add(model.hitData.computeYield(resource), resource);
                     }
                  } else {
                     model = ((ChainScore) this.slotLines.get(slot)).head();
                  }
                  if (model.isVolPower && model.amoData.item.equals(resource)) {
                     demand = model.amoData.computeCost() + demand;
                  }
                  if (model.isVol && model.volume.isFor(resource)) {
                     stored = model.volume.getType().amount + stored;
                  }
                  if (model.isVolCraft && model.hitData.getMix().hasOutput(resource)) {
                     supply = model.hitData.computeYield(resource) + supply;
                  }
               }
               // Demand is divided by 60 with integer division, then 2 percent is added: demand
               // 3000 gives 50 per second and a target of 51; demand 59 gives 0, so nothing is
               // added.
               int perSecond = demand / 60;
               long target = perSecond * 102 / 100;
               int produced = supply;
               boolean found = true;
               // Adds producer slots one at a time, each adding its head's yield, until planned
               // supply reaches the target or no candidate line is left.
               while (produced < target && found) {
                  ChainScore[] producers = dispatcher.getGroups(UnitKind.POWER);
                  int bestScore = Integer.MIN_VALUE;
                  ChainScore best = null;
                  for (int candidate = 0; candidate < producers.length; candidate++) {
                     ChainScore line = producers[candidate];
                     Model model = line.head();
                     if (model.isGen && model.buildInfo.isBuildable(world, actor) && model.hitData.getMix().hasOutput(resource)) {
                        int score;
                        // Producers that consume inputs are considered only while the line has no
                        // slot. Their score is the number of realm tiles within 25 of the layout
                        // that offer the input, carry no center object and hold a deposit, minus
                        // 4. Inputs are scanned from last to first and each one with deposits
                        // overwrites the score, so the first-listed such input decides. Without
                        // any deposit the score stays at Integer.MIN_VALUE and the line cannot
                        // win.
                        if (model.hitData.getValueCount() >= 1) {
                           if (this.lineCounts.rankOf(line) <= 0) {
                              score = Integer.MIN_VALUE;
                              for (int input = model.hitData.getValueCount() - 1; input >= 0; input--) {
                                 StockItem needed = ((XetcEntry) model.hitData.values.getValue(input)).target;
                                 if (this.realm.hasWeight(needed)) {
                                    int minX = this.realm.getMinX();
                                    int minY = this.realm.getMinY();
                                    int maxX = this.realm.getMaxX();
                                    int maxY = this.realm.getMaxY();
                                    int deposits = 0;
                                    for (int y = minY; y <= maxY; y++) {
                                       for (int x = minX; x <= maxX; x++) {
                                          Cell tile = map.getCell(x, y);
                                          if (ArrayUtils.equalsNullSafe(tile.tagInfo, this.realm)) {
                                             Piece deposit = tile.rightObject;
                                             if (deposit != null && deposit.yields.offers(needed) && !tile.hasCenterObject()
                                                   && layout.distanceTo(tile.position) <= 25) {
                                                deposits++;
                                             }
                                          }
                                       }
                                    }
                                    if (deposits > 0) {
                                       score = deposits - 4;
                                    }
                                 }
                              }
                           } else {
                              score = Integer.MIN_VALUE;
                           }
                        } else {
                           // Producers without inputs score minus their slot count, spreading
                           // slots: lines with 0 and 2 slots score 0 and -2, so the first wins.
                           score = -this.lineCounts.rankOf(line);
                        }
                        // Strict comparison keeps the earlier line on ties.
                        if (score > bestScore) {
                           best = line;
                           bestScore = score;
                        }
                     }
                  }
                  if (best != null) {
                     this.pieceIds.add(0L);
                     this.slotLines.add(best);
                     this.slotPositions.add(null);
                     this.slotDirections.add(-1);
                     this.slotRealms.add(null);
                     this.slotBuildTimes.add(Long.MIN_VALUE);
                     this.lineCounts.increment(best);
                     produced = best.head().hitData.computeYield(resource) + produced;
                     found = true;
                  } else {
                     Log.warn("AI Realm: no power producer found.");
                     found = false;
                  }
               }
               int storedNow = stored;
               boolean more = true;
               // Storage target is 80 times the per-second demand, for example 50 gives 4000. Each
               // pass adds one slot of the first buildable accumulator for this resource and its
               // amount, and stops when none exists.
               long storageTarget = perSecond * 80;
               while (storedNow < storageTarget && more) {
                  ChainScore[] accumulators = dispatcher.getGroups(UnitKind.POWER_ACC);
                  more = false;
                  for (int candidate = 0; candidate < accumulators.length; candidate++) {
                     ChainScore line = accumulators[candidate];
                     Model model = line.head();
                     if (model.isGen && model.buildInfo.isBuildable(world, actor) && model.isVol && model.volume.isFor(resource)) {
                        this.pieceIds.add(0L);
                        this.slotLines.add(line);
                        this.slotPositions.add(null);
                        this.slotDirections.add(-1);
                        this.slotRealms.add(null);
                        this.slotBuildTimes.add(Long.MIN_VALUE);
                        this.lineCounts.increment(line);
                        storedNow = model.volume.getType().amount + storedNow;
                        more = true;
                        break;
                     }
                  }
               }
            }
            this.step++;
            return false;
         }
         case 4: {
            // Places up to two unplaced slots per call, most important first.
            ChainScore[] power = dispatcher.getGroups(UnitKind.POWER);
            ChainScore[] radars = dispatcher.getGroups(UnitKind.RADAR);
            ChainScore[] fenceDefs = dispatcher.getGroups(UnitKind.FENCE_DEF);
            ChainScore[] turrets = dispatcher.getGroups(UnitKind.FENCE_ARM);
            // Unplaced turret slots are put in the skip set first, so this phase leaves them for
            // phase 16.
            LongHashSet skipped = pool.obtainSink();
            for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
               if (this.slotPositions.get(slot) == null) {
                  if (ArrayUtils.indexOfObject(turrets, (ChainScore) this.slotLines.get(slot)) >= 0) {
                     skipped.add(slot);
                  }
               }
            }
            // Counts successful placements during this call; it decides both the loop exit and
            // whether step advances.
            int placed = 0;
            while (true) {
               int bestScore = Integer.MIN_VALUE;
               int bestIndex = -1;
               ChainScore best = null;
               for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                  if (this.slotPositions.get(slot) == null && !skipped.contains(slot)) {
                     ChainScore line = (ChainScore) this.slotLines.get(slot);
                     Model model = line.head();
                     // Score is ten per tile of the footprint, plus 10000 for power lines whose
                     // head is a crafting model with inputs, 9 for fence defences and 8 for
                     // radars. A four-tile radar scores 48 and a four-tile fence defence 49.
                     int score = model.layout.kind.getTileCount() * 10
                           + (model.isVolCraft && model.hitData.getValueCount() > 0 && ArrayUtils.indexOfObject(power, line) >= 0 ? 10000 : 0)
                           + (ArrayUtils.indexOfObject(fenceDefs, line) >= 0 ? 9 : 0) + (ArrayUtils.indexOfObject(radars, line) >= 0 ? 8 : 0);
                     // Slots are scanned from last to first with a strict comparison, so ties go
                     // to the slot added most recently.
                     if (score > bestScore) {
                        bestScore = score;
                        best = line;
                        bestIndex = slot;
                     }
                  }
               }
               if (best != null) {
                  // The pooled position is filled by layout.place, which returns the facing or
                  // null. On success the position stays owned by the slot; on failure it goes back
                  // to the pool.
                  Vec3i position = pool.obtainRect();
                  Node area = (Node) this.slotRealms.get(bestIndex);
                  Model model = best.head();
                  CardinalDirection direction = layout.place(core, this, area, model, position);
                  if (direction != null) {
                     this.slotPositions.set(bestIndex, position);
                     this.slotDirections.set(bestIndex, direction.index);
                     placed++;
                  } else {
                     Model primary = best.head();
                     // An input-consuming crafting producer that cannot be placed is removed from
                     // all six lists and its line count lowered, so phase 3 can plan another
                     // producer next cycle. Any other slot stays unplaced with a warning and is
                     // tried again in a later cycle.
                     if (primary.isVolCraft && primary.hitData.getValueCount() >= 1) {
                        this.pieceIds.removeIndex(bestIndex);
                        this.slotLines.removeIndex(bestIndex);
                        this.slotPositions.removeIndex(bestIndex);
                        this.slotDirections.removeIndex(bestIndex);
                        this.slotRealms.removeIndex(bestIndex);
                        this.slotBuildTimes.removeIndex(bestIndex);
                        this.lineCounts.addCount(-1, best);
                     } else {
                        Log.warnPlacement(best, "AI Realm: cannot place {0} in realm {1}.", this.realm);
                     }
                     pool.releaseRect(position);
                     // The failed index is added to the skip set so this call does not choose it
                     // again.
                     skipped.add(bestIndex);
                  }
               }
               // Each call places at most two slots.
               if (best == null || placed >= 2) {
                  break;
               }
            }
            pool.releaseSink(skipped);
            // Step only advances after a call that placed nothing, so this phase repeats across
            // calls until every remaining slot is placed or has failed.
            if (placed == 0) {
               this.step++;
               return false;
            }
            return false;
         }
         case 5:
            // Lets the layout analyse the placements made so far before the following phases look
            // at its core, gate, perimeter and blocked tiles.
            layout.analyze(core, this);
            this.step++;
            return false;
         case 6: {
            // Sends units away from own choke buildings inside the base.
            int minX = this.realm.getMinX();
            int minY = this.realm.getMinY();
            int maxX = this.realm.getMaxX();
            int maxY = this.realm.getMaxY();
            Model[] chokes = dispatcher.getMembers(UnitKind.CHOKE);
            ObjectHashSet handled = pool.obtainBlock();
            // Looks at realm tiles that are not reserved and are either core or blocked in the
            // layout.
            for (int y = minY; y <= maxY; y++) {
               for (int x = minX; x <= maxX; x++) {
                  Cell tile = map.getCell(x, y);
                  if (ArrayUtils.equalsNullSafe(tile.tagInfo, this.realm) && !layout.isReserved(x, y) && (layout.isCore(x, y) || layout.isBlocked(x, y))) {
                     Piece building = tile.centerObject;
                     // Choke-model buildings with a definition, owned by the actor, are handled
                     // once each; the set stops a building that covers several tiles from being
                     // sent more than one effect.
                     if (building != null && !handled.contains(building) && ArrayUtils.indexOfObject(chokes, building.model) >= 0 && building.hasDefinition) {
                        if (building.ownership.isOwnedBy(actor)) {
                           handled.add(building);
                           // The effect carries only this building's id and is issued only when
                           // the building is not idle.
                           if (!building.status.isIdle()) {
                              ReturnUnitsEffect effect = new ReturnUnitsEffect();
                              long[] ids = effect.clusterHandle = new long[1];
                              ids[0] = building.id;
                              commands.issue(effect);
                           }
                        }
                     }
                  }
               }
            }
            pool.releaseBlock(handled);
            this.step++;
            return false;
         }
         case 7: {
            // Connects terminals touching the realm to the power network.
            Model[] chokes = dispatcher.getMembers(UnitKind.CHOKE);
            for (int index = 0; index < ((ObjectList) resources.source).size; index++) {
               StockItem resource = ((ResourceEntry) ((ObjectList) resources.source).get(index)).resource;
               // Uses the resource's flagged connector line; it skips the resource when there is
               // none or when a slot of that line is still unbuilt.
               ChainScore connector = (ChainScore) core.pathing.flaggedBest.get(resource);
               if (connector != null && this.noPendingSlot(core, connector)) {
                  // Checks each terminal region that contains the realm.
                  for (int terminalIndex = map.regionList.size - 1; terminalIndex >= 0; terminalIndex--) {
                     Terminal terminal = (Terminal) map.regionList.get(terminalIndex);
                     if (terminal.contains(this.realm)) {
                        int minX = terminal.getMinX();
                        int minY = terminal.getMinY();
                        int maxX = terminal.getMaxX();
                        int maxY = terminal.getMaxY();
                        boolean reached = false;
                        // The terminal counts as reached when one of its realm tiles is a layout
                        // core tile, or holds the actor's own validated building with a power
                        // pole.
                        scan:
                        for (int y = minY; y <= maxY; y++) {
                           for (int x = minX; x <= maxX; x++) {
                              Cell tile = map.getCell(x, y);
                              if (ArrayUtils.equalsNullSafe(map.getRegion(x, y), terminal) && ArrayUtils.equalsNullSafe(tile.tagInfo, this.realm)) {
                                 if (layout.isCore(x, y)) {
                                    reached = true;
                                    break scan;
                                 }
                                 Piece building = tile.centerObject;
                                 if (building != null && building.hasValidator && building.ownership.matchesOwner(actor) && building.hasPowerPole) {
                                    reached = true;
                                    break scan;
                                 }
                              }
                           }
                        }
                        if (reached) {
                           Model model = connector.head();
                           boolean done = false;
                           // First looks for an existing connector piece inside this terminal and
                           // realm. A connector linked to something standing outside every
                           // terminal already does the job and ends the search.
                           search:
                           for (int y = minY; y <= maxY; y++) {
                              for (int x = minX; x <= maxX; x++) {
                                 Piece piece = map.getUnitAt(x, y);
                                 if (piece != null) {
                                    Vec3i position = piece.placed.position;
                                    if (connector.contains(piece.model) && ArrayUtils.equalsNullSafe(map.getRegionAt(position), terminal)
                                          && ArrayUtils.equalsNullSafe(map.getAreaAtPos(position), this.realm)) {
                                       boolean linkedOutside = false;
                                       for (int link = piece.nodeCounter.children.size - 1; link >= 0; link--) {
                                          if (map.getRegionAt(((Piece) piece.nodeCounter.children.get(link)).placed.position) == null) {
                                             linkedOutside = true;
                                          }
                                       }
                                       if (linkedOutside) {
                                          done = true;
                                       } else {
                                          long maxDistance = model.amoData.tieRangeSquared;
                                          // Shifting the tie range right by 10 divides it by 1024,
                                          // giving the tile radius of the search box, which is
                                          // then clamped to the map; a range of 5120 gives 5
                                          // tiles.
                                          int range = model.amoData.getTieRange() >> 10;
                                          int x0 = IntMath.max(0, position.xTile() - range);
                                          int y0 = IntMath.max(0, position.yTile() - range);
                                          int x1 = IntMath.min(position.xTile() + range, width - 1);
                                          int y1 = IntMath.min(position.yTile() + range, height - 1);
                                          Cell spot = null;
                                          long bestDistance = Long.MAX_VALUE;
                                          for (int yy = y0; yy <= y1; yy++) {
                                             for (int xx = x0; xx <= x1; xx++) {
                                                Cell candidate = map.getCell(xx, yy);
                                                long distance;
                                                // A partner tile must lie outside every terminal,
                                                // inside the realm, off the perimeter, pass the
                                                // placement check with choke models excluded, and
                                                // lie within the squared tie range; the nearest such
                                                // tile wins.
                                                if (ArrayUtils.equalsNullSafe(map.getRegionAt(candidate.position), null)
                                                      && ArrayUtils.equalsNullSafe(map.getAreaAtPos(candidate.position), this.realm)
                                                      && !layout.isPerimeter(xx, yy)
                                                      && model.position.checkAtExcluding(world, actor, candidate.position, chokes) == null
                                                      && (distance = position.planarDistSqTo(candidate.position)) <= maxDistance && distance < bestDistance) {
                                                   spot = candidate;
                                                   bestDistance = distance;
                                                }
                                             }
                                          }
                                          // The new slot is placed at once with direction 0, and
                                          // the tile is reserved in the layout so later searches
                                          // do not reuse it.
                                          if (spot != null) {
                                             this.pieceIds.add(0L);
                                             this.slotLines.add(connector);
                                             Vec3i slotPosition = pool.obtainRect();
                                             slotPosition.assign(spot.position);
                                             this.slotPositions.add(slotPosition);
                                             this.slotDirections.add(0);
                                             this.slotRealms.add(null);
                                             this.slotBuildTimes.add(Long.MIN_VALUE);
                                             this.lineCounts.increment(connector);
                                             layout.reserve(core, model, spot.position, 0);
                                             done = true;
                                          }
                                       }
                                    }
                                 }
                                 // Once done, leaves the whole tile scan, so a terminal gets at
                                 // most one new connector here.
                                 if (done) {
                                    break search;
                                 }
                              }
                           }
                           // Without a usable connector, searches pairs: a tile inside the
                           // terminal and a reachable tile outside it. The pair whose inside tile
                           // lies closest to the layout wins; for that inside tile, the first
                           // outside tile in scan order is kept, because the compared distance
                           // belongs to the inside tile.
                           if (!done) {
                              Cell inside = null;
                              long bestDistance = Long.MAX_VALUE;
                              Cell outside = null;
                              for (int y = minY; y <= maxY; y++) {
                                 for (int x = minX; x <= maxX; x++) {
                                    Cell tile = map.getCell(x, y);
                                    if (ArrayUtils.equalsNullSafe(map.getRegionAt(tile.position), terminal) && ArrayUtils.equalsNullSafe(map.getAreaAtPos(tile.position), this.realm)
                                          && !layout.isPerimeter(x, y)) {
                                       if (model.position.checkAtExcluding(world, actor, tile.position, chokes) == null) {
                                          long maxDistance = model.amoData.tieRangeSquared;
                                          int range = model.amoData.getTieRange() >> 10;
                                          int x0 = IntMath.max(0, tile.position.xTile() - range);
                                          int y0 = IntMath.max(0, tile.position.yTile() - range);
                                          int x1 = IntMath.min(tile.position.xTile() + range, width - 1);
                                          int y1 = IntMath.min(tile.position.yTile() + range, height - 1);
                                          for (int yy = y0; yy <= y1; yy++) {
                                             for (int xx = x0; xx <= x1; xx++) {
                                                Cell candidate = map.getCell(xx, yy);
                                                if (ArrayUtils.equalsNullSafe(map.getRegionAt(candidate.position), null)
                                                      && ArrayUtils.equalsNullSafe(map.getAreaAtPos(candidate.position), this.realm)
                                                      && !layout.isPerimeter(xx, yy)
                                                      && model.position.checkAtExcluding(world, actor, candidate.position, chokes) == null
                                                      && tile.position.planarDistSqTo(candidate.position) <= maxDistance) {
                                                   long distance = layout.distanceTo(tile.position);
                                                   if (distance < bestDistance) {
                                                      bestDistance = distance;
                                                      inside = tile;
                                                      outside = candidate;
                                                   }
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                              // Adds both ends as placed slots and reserves both tiles, raising
                              // the line count by two.
                              if (inside != null) {
                                 this.pieceIds.add(0L);
                                 this.slotLines.add(connector);
                                 Vec3i insidePosition = pool.obtainRect();
                                 insidePosition.assign(inside.position);
                                 this.slotPositions.add(insidePosition);
                                 this.slotDirections.add(0);
                                 this.slotRealms.add(null);
                                 this.slotBuildTimes.add(Long.MIN_VALUE);
                                 this.lineCounts.increment(connector);
                                 this.pieceIds.add(0L);
                                 this.slotLines.add(connector);
                                 Vec3i outsidePosition = pool.obtainRect();
                                 outsidePosition.assign(outside.position);
                                 this.slotPositions.add(outsidePosition);
                                 this.slotDirections.add(0);
                                 this.slotRealms.add(null);
                                 this.slotBuildTimes.add(Long.MIN_VALUE);
                                 this.lineCounts.increment(connector);
                                 layout.reserve(core, model, inside.position, 0);
                                 layout.reserve(core, model, outside.position, 0);
                              }
                           }
                        }
                     }
                  }
               }
            }
            this.step++;
            return false;
         }
         case 8: {
            // Plans power poles next to unlinked powered pieces.
            Model[] chokes = dispatcher.getMembers(UnitKind.CHOKE);
            for (int index = 0; index < ((ObjectList) resources.source).size; index++) {
               StockItem resource = ((ResourceEntry) ((ObjectList) resources.source).get(index)).resource;
               // Uses the resource's plain pole line and skips the resource while one of its pole
               // slots is still unbuilt.
               ChainScore pole = (ChainScore) core.pathing.plainBest.get(resource);
               if (pole != null) {
                  Model model = pole.head();
                  if (this.noPendingSlot(core, pole)) {
                     for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                        Piece piece = world.piece(this.pieceIds.get(slot));
                        // Targets built pieces that carry a power pole for this resource, have no
                        // tie field and have no linked children yet.
                        if (piece != null && piece.hasPowerPole && !piece.powerPole.hasTieField() && piece.powerPole.item.equals(resource) && piece.nodeCounter.children.size <= 0) {
                           int padding;
                           // Searches a ring around the piece's bounds, two tiles wide for wide
                           // pieces and one otherwise; bounds 10 to 11 with padding 1 give 9 to
                           // 12, clamped to the map.
                           if (piece.bounds.isWide()) {
                              padding = 2;
                           } else {
                              padding = 1;
                           }
                           int x0 = IntMath.max(0, piece.bounds.getMinX() - padding);
                           int y0 = IntMath.max(0, piece.bounds.getMinY() - padding);
                           int x1 = IntMath.min(piece.bounds.getMaxX() + padding, width - 1);
                           int y1 = IntMath.min(piece.bounds.getMaxY() + padding, height - 1);
                           int bestScore = Integer.MIN_VALUE;
                           Vec3i best = null;
                           for (int y = y0; y <= y1; y++) {
                              for (int x = x0; x <= x1; x++) {
                                 Cell tile = map.getCell(x, y);
                                 if (ArrayUtils.equalsNullSafe(tile.tagInfo, this.realm) && !layout.isPerimeter(x, y) && !layout.isBlocked(x, y)) {
                                    if (model.position.checkAtExcluding(world, actor, tile.position, chokes) == null) {
                                       // Core tiles get 1000, gate tiles 100 more, status indexes
                                       // 19 and 20 lose 2, and layout distance is subtracted; a
                                       // core tile at distance 3 scores 997.
                                       int score;
                                       if (layout.isCore(x, y)) {
                                          score = 1000;
                                       } else {
                                          score = 0;
                                       }
                                       if (layout.isGate(x, y)) {
                                          score += 100;
                                       }
                                       int kind = tile.status.index;
                                       if (kind == 19 || kind == 20) {
                                          score -= 2;
                                       }
                                       score -= layout.distance(x, y);
                                       if (score > bestScore) {
                                          best = tile.position;
                                          bestScore = score;
                                       }
                                    }
                                 }
                              }
                           }
                           // The break leaves the slot loop, so each resource gets at most one new
                           // pole per cycle, placed and reserved at once.
                           if (best != null) {
                              this.pieceIds.add(0L);
                              this.slotLines.add(pole);
                              Vec3i slotPosition = pool.obtainRect();
                              slotPosition.assign(best);
                              this.slotPositions.add(slotPosition);
                              this.slotDirections.add(0);
                              this.slotRealms.add(null);
                              this.slotBuildTimes.add(Long.MIN_VALUE);
                              this.lineCounts.increment(pole);
                              layout.reserve(core, model, best, 0);
                              break;
                           }
                           // Reached only when no tile qualified; the loop continues with the next
                           // piece.
                           Log.warnPiece(piece, "AI Realm: cannot build power pole for {0} (need further search function).");
                        }
                     }
                  }
               }
            }
            this.step++;
            return false;
         }
         case 9: {
            // Joins separate power grids of the realm.
            Model[] chokes = dispatcher.getMembers(UnitKind.CHOKE);
            for (int index = 0; index < ((ObjectList) resources.source).size; index++) {
               StockItem resource = ((ResourceEntry) ((ObjectList) resources.source).get(index)).resource;
               // Bridges come from getTopBest and poles from plainBest. The resource is processed
               // when at least one exists and neither has a slot still waiting to be built.
               ChainScore bridge = core.pathing.getTopBest(resource);
               ChainScore pole = (ChainScore) core.pathing.plainBest.get(resource);
               if ((bridge != null || pole != null) && (bridge == null || this.noPendingSlot(core, bridge))
                     && (pole == null || this.noPendingSlot(core, pole))) {
                  ZoneInfo firstGrid = null;
                  boolean split = false;
                  // Compares the zones of all tieable pole pieces; split is set when two differ. A
                  // piece without a zone ends the scan with split false, so nothing is joined this
                  // cycle.
                  for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                     Piece piece = world.piece(this.pieceIds.get(slot));
                     if (piece != null && piece.hasPowerPole && piece.powerPole.isTieable()) {
                        ZoneInfo grid = map.getZoneFor(piece);
                        if (grid == null) {
                           split = false;
                           break;
                        }
                        if (firstGrid == null) {
                           firstGrid = grid;
                        } else if (firstGrid != grid) {
                           split = true;
                        }
                     }
                  }
                  if (split) {
                     // The first pass works on pieces outside every terminal, the second on pieces
                     // inside one.
                     for (int pass = 0; pass < 2; pass++) {
                        boolean inTerminal = pass != 0;
                        int nearest = Integer.MAX_VALUE;
                        ZoneInfo nearestGrid = null;
                        Terminal terminal = null;
                        // Finds the tieable piece nearest the layout in this pass and remembers
                        // its grid and terminal.
                        for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                           Piece piece = world.piece(this.pieceIds.get(slot));
                           Terminal pieceTerminal;
                           int distance;
                           if (piece != null && piece.hasPowerPole && piece.powerPole.isTieable()
                                 && inTerminal == ((pieceTerminal = map.getRegionAt(piece.placed.position)) != null)
                                 && (distance = layout.distanceTo(piece.placed.position)) < nearest) {
                              ZoneInfo grid = map.getZoneFor(piece);
                              nearest = distance;
                              terminal = pieceTerminal;
                              nearestGrid = grid;
                           }
                        }
                        int targetDistance = Integer.MAX_VALUE;
                        Piece target = null;
                        if (nearestGrid != null) {
                           // Target is the nearest tieable piece of another grid in the same
                           // terminal, or likewise outside any terminal when terminal is null.
                           for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                              Piece other = world.piece(this.pieceIds.get(slot));
                              if (other != null && other.hasPowerPole && other.powerPole.isTieable()) {
                                 ZoneInfo grid = map.getZoneFor(other);
                                 if (nearestGrid != grid && ArrayUtils.equalsNullSafe(terminal, map.getRegionAt(other.placed.position))) {
                                    int distance = layout.distanceTo(other.placed.position);
                                    if (distance < targetDistance) {
                                       target = other;
                                       targetDistance = distance;
                                    }
                                 }
                              }
                           }
                        }
                        if (target != null) {
                           ChainScore chosen;
                           // A bridge is preferred outside terminals; otherwise a pole is used,
                           // and the pass is skipped when that line is missing.
                           if (bridge != null && terminal == null && target.powerPole.isTieable()) {
                              chosen = bridge;
                           } else {
                              chosen = pole;
                           }
                           if (chosen == null) {
                              continue;
                           }
                           Model model = chosen.head();
                           // Bridge spots carry a penalty of 5. The search radius is the smaller
                           // of the two tie ranges, and when the target's range is the limit the
                           // penalty is dropped.
                           int bonus = chosen == bridge ? 5 : 0;
                           int range = model.amoData.getTieRange() >> 10;
                           // The running best starts at the target's own distance, so a spot must
                           // lie closer to the layout than the target to be taken.
                           int best = targetDistance;
                           int targetRange = target.powerPole.getTieRange() >> 10;
                           if (range > targetRange) {
                              range = targetRange;
                              bonus = 0;
                           }
                           long rangeSquared = range * range;
                           Vec3i center = target.placed.position;
                           int centerX = center.xTile();
                           int centerY = center.yTile();
                           int x0 = IntMath.max(0, centerX - range);
                           int y0 = IntMath.max(0, centerY - range);
                           int lastX = width - 1;
                           int x1 = IntMath.min(centerX + range, lastX);
                           int lastY = height - 1;
                           int y1 = IntMath.min(centerY + range, lastY);
                           Vec3i spot = null;
                           for (int y = y0; y <= y1; y++) {
                              int dy = y - centerY;
                              int dySquared = dy * dy;
                              for (int x = x0; x <= x1; x++) {
                                 int dx = x - centerX;
                                 // Tiles must fall strictly inside the circle: with radius 3,
                                 // offset (2,2) gives 8, which is below 9 and accepted, while
                                 // (3,0) gives 9 and is excluded.
                                 if (dx * dx + dySquared < rangeSquared && !layout.isBlocked(x, y) && !layout.isPerimeter(x, y)) {
                                    // Bridges may not stand on layout core tiles; poles may.
                                    if (chosen == pole || !layout.isCore(x, y)) {
                                       Cell tile = map.getCell(x, y);
                                       if (ArrayUtils.equalsNullSafe(map.getRegion(x, y), terminal)) {
                                          if (ArrayUtils.equalsNullSafe(tile.tagInfo, this.realm)) {
                                             if (model.position.checkAtExcluding(world, actor, tile.position, chokes) == null) {
                                                int score = layout.distanceTo(tile.position) + bonus;
                                                if (score < best) {
                                                   best = score;
                                                   spot = tile.position;
                                                }
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                           // When a bridge found no spot, searches again for a pole with the
                           // pole's range and checkTile. The best value carries over, so the spot
                           // must still beat the target distance.
                           if (spot == null && chosen == bridge && pole != null) {
                              model = pole.head();
                              int poleRange = model.amoData.getTieRange() >> 10;
                              int targetPoleRange = target.powerPole.getTieRange() >> 10;
                              if (poleRange > targetPoleRange) {
                                 poleRange = targetPoleRange;
                              }
                              long poleRangeSquared = poleRange * poleRange;
                              Vec3i poleCenter = target.placed.position;
                              int poleX = poleCenter.xTile();
                              int poleY = poleCenter.yTile();
                              int px0 = IntMath.max(0, poleX - poleRange);
                              int py0 = IntMath.max(0, poleY - poleRange);
                              int px1 = IntMath.min(poleX + poleRange, lastX);
                              int py1 = IntMath.min(poleY + poleRange, lastY);
                              for (int y = py0; y <= py1; y++) {
                                 int dy = y - poleY;
                                 int dySquared = dy * dy;
                                 for (int x = px0; x <= px1; x++) {
                                    int dx = x - poleX;
                                    if (dx * dx + dySquared < poleRangeSquared && !layout.isBlocked(x, y) && !layout.isPerimeter(x, y)) {
                                       Cell tile = map.getCell(x, y);
                                       if (ArrayUtils.equalsNullSafe(map.getRegion(x, y), terminal) && ArrayUtils.equalsNullSafe(tile.tagInfo, this.realm)) {
                                          if (model.position.checkTile(world, actor, tile.position.xPos, tile.position.yPos, tile.position.zPos, 0, true, null) == null) {
                                             int distance = layout.distanceTo(tile.position);
                                             if (distance < best) {
                                                spot = tile.position;
                                                best = distance;
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                              // The chosen line becomes the pole even when this search also fails,
                              // which then leads to the warning.
                              chosen = pole;
                           }
                           // Records the spot as a placed slot and reserves it using the model of
                           // the line finally chosen.
                           if (spot != null) {
                              this.pieceIds.add(0L);
                              this.slotLines.add(chosen);
                              Vec3i slotPosition = pool.obtainRect();
                              slotPosition.assign(spot);
                              this.slotPositions.add(slotPosition);
                              this.slotDirections.add(0);
                              this.slotRealms.add(null);
                              this.slotBuildTimes.add(Long.MIN_VALUE);
                              this.lineCounts.increment(chosen);
                              layout.reserve(core, model, spot, 0);
                           } else {
                              Log.warn("AI Realm: cannot build power pole to connect grid (need further search function).");
                           }
                        }
                     }
                  }
               }
            }
            this.step++;
            return false;
         }
         case 10: {
            // Plans fences along the perimeter and drops fences that left it.
            if (state.getRoute().output.ordinal() >= AiDifficulty.NORMAL_EASY.ordinal()) {
               Model[] chokes = dispatcher.getMembers(UnitKind.CHOKE);
               ChainScore[] fences = dispatcher.getGroups(UnitKind.FENCE);
               int bestSmall = Integer.MIN_VALUE;
               int bestLarge = Integer.MIN_VALUE;
               ChainScore smallFence = null;
               ChainScore largeFence = null;
               // Picks the highest-scoring buildable fence line of each size; large fences go on
               // gate tiles and small ones elsewhere on the perimeter.
               for (int index = 0; index < fences.length; index++) {
                  ChainScore line = fences[index];
                  Model model = line.head();
                  if (model.buildInfo.isBuildable(world, actor)) {
                     if (model.layout.kind.isLarge()) {
                        int priority = line.scoreFor(UnitKind.FENCE, false);
                        if (priority > bestLarge) {
                           largeFence = line;
                           bestLarge = priority;
                        }
                     } else {
                        int priority = line.scoreFor(UnitKind.FENCE, false);
                        if (priority > bestSmall) {
                           smallFence = line;
                           bestSmall = priority;
                        }
                     }
                  }
               }
               // Collects the positions of all fence slots, so perimeter tiles already planned are
               // skipped and fences standing off the perimeter can be found.
               ObjectHashSet planned = pool.obtainBlock();
               for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                  if (ArrayUtils.indexOfObject(fences, (ChainScore) this.slotLines.get(slot)) >= 0) {
                     planned.add((Vec3i) this.slotPositions.get(slot));
                  }
               }
               int minX = this.realm.getMinX();
               int minY = this.realm.getMinY();
               int maxX = this.realm.getMaxX();
               int maxY = this.realm.getMaxY();
               for (int y = minY; y <= maxY; y++) {
                  for (int x = minX; x <= maxX; x++) {
                     Cell tile = map.getCell(x, y);
                     if (ArrayUtils.equalsNullSafe(tile.tagInfo, this.realm)) {
                        // An unplanned perimeter tile gets a placed fence slot when the chosen
                        // line's head passes the placement check with choke models excluded.
                        if (layout.isPerimeter(x, y)) {
                           if (!planned.contains(tile.position)) {
                              ChainScore fence;
                              if (layout.isGate(x, y)) {
                                 fence = largeFence;
                              } else {
                                 fence = smallFence;
                              }
                              if (fence != null) {
                                 if (fence.head().position.checkAtExcluding(world, actor, tile.position, chokes) == null) {
                                    this.pieceIds.add(0L);
                                    this.slotLines.add(fence);
                                    Vec3i slotPosition = pool.obtainRect();
                                    slotPosition.assign(tile.position);
                                    this.slotPositions.add(slotPosition);
                                    this.slotDirections.add(0);
                                    this.slotRealms.add(null);
                                    this.slotBuildTimes.add(Long.MIN_VALUE);
                                    this.lineCounts.increment(fence);
                                 }
                              }
                           }
                        } else if (planned.contains(tile.position)) {
                           for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                              Vec3i position = this.slotPositions.get(slot);
                              if (position != null && tile.position.isAtTileOf(position)) {
                                 this.lineCounts.addCount(-1, (ChainScore) this.slotLines.get(slot));
                                 this.pieceIds.removeIndex(slot);
                                 this.slotLines.removeIndex(slot);
                                 this.slotPositions.removeIndex(slot);
                                 this.slotDirections.removeIndex(slot);
                                 this.slotRealms.removeIndex(slot);
                                 this.slotBuildTimes.removeIndex(slot);
                                 break;
                              }
                           }
                           Piece building = tile.centerObject;
                           if (building != null) {
                              // An own validated fence building standing there also gets a
                              // return-units effect, but only when its model is not in the actor's
                              // known tech set.
                              if (ArrayUtils.indexOfObject(fences, dispatcher.getGroup(building.model)) >= 0 && building.hasValidator && building.ownership.matchesOwner(actor)) {
                                 if (!actor.knowledge().tech.known.contains(building.model)) {
                                    ReturnUnitsEffect effect = new ReturnUnitsEffect();
                                    long[] ids = effect.clusterHandle = new long[1];
                                    ids[0] = building.id;
                                    commands.issue(effect);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
               pool.releaseBlock(planned);
            }
            this.step++;
            return false;
         }
         case 11: {
            // Recounts queues and built pieces, then splits the assets into budgets.
            boolean sandbox = map.settings().sandbox;
            Asset available = actor.cmdQueue;
            this.queuedCounts.clear();
            // Counts units in the queues of unblocked forge pieces; each record adds its height
            // minus width.
            for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
               Piece piece = world.piece(this.pieceIds.get(slot));
               if (piece != null && piece.hasForge && !piece.queueState.blocked) {
                  for (int entry = 0; entry < piece.rallyQueue.size2(); entry++) {
                     UnitRecord record = piece.rallyQueue.getEntry(entry);
                     Model model = record.unit;
                     int count = record.height - record.width;
                     if (!sandbox) {
                        // When the actor's assets do not cover the initial price and are not
                        // blocked by it, the units are dequeued instead of counted.
                        if (!available.containsAtLeast(model.buildInfo.getIniPrice()) && !available.isBlockedBy(model.buildInfo.getIniPrice())) {
                           commands.dequeue(piece, model, count);
                           Log.logger().logVarargs(LogLevel.INFO, null,
                                 "AI Realm/Queue: removed {0}x {1} from {2} (insufficient assets).", new Object[]{count, model, piece});
                        } else {
                           this.queuedCounts.addCount(count, model);
                        }
                     } else {
                        this.queuedCounts.addCount(count, model);
                     }
                  }
               }
            }
            this.builtCounts.clear();
            // Finished pieces standing in the realm count as built; pieces still in progress are
            // added to queuedCounts, so phase 14 sees them as pending.
            for (int index = actor.getBuffCount() - 1; index >= 0; index--) {
               Piece piece = actor.getBuff(index);
               if (piece.complete) {
                  if (ArrayUtils.equalsNullSafe(this.realm, map.getAreaAtPos(piece.placed.position))) {
                     if (!piece.hasDefinition || piece.progress.position >= 0) {
                        this.builtCounts.addCount(1, piece.model);
                     } else {
                        this.queuedCounts.addCount(1, piece.model);
                     }
                  }
               }
            }
            ChainScore[] crafts = dispatcher.getGroups(UnitKind.CRAFT);
            ChainScore[] advanced = dispatcher.getGroups(UnitKind.CRAFT_ADV);
            ChainScore[] miners = dispatcher.getGroups(UnitKind.MINER);
            int craftCount = 0;
            for (int index = crafts.length - 1; index >= 0; index--) {
               craftCount += this.lineCounts.rankOf(crafts[index]);
            }
            int advancedCount = 0;
            for (int index = advanced.length - 1; index >= 0; index--) {
               advancedCount += this.lineCounts.rankOf(advanced[index]);
            }
            // Crafters exist when craft slots outnumber advanced-craft slots; for example 3 craft
            // and 3 advanced slots give 0, which sets all three flags as in the final branch.
            if (craftCount - advancedCount > 0) {
               this.hasCrafters = true;
               // With miners built the realm counts as mining-saturated. Without them it counts as
               // saturated unless some craft slot's head is a mining crafting model.
               if (this.countBuilt(miners) > 0) {
                  this.miningSaturated = true;
               } else {
                  this.miningSaturated = true;
                  for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                     ChainScore line = (ChainScore) this.slotLines.get(slot);
                     if (ArrayUtils.indexOfObject(crafts, line) >= 0) {
                        Model model = line.head();
                        if (model.isVolCraft && model.hitData.isMining()) {
                           this.miningSaturated = false;
                           break;
                        }
                     }
                  }
               }
               // Crafting counts as saturated when any built craft piece is in a zone with a
               // shortage or lacks a power pole.
               this.craftingSaturated = false;
               for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                  Piece piece = world.piece(this.pieceIds.get(slot));
                  if (piece != null && ArrayUtils.indexOfObject(crafts, dispatcher.getGroup(piece.model)) >= 0) {
                     ZoneInfo status = map.getZoneFor(piece);
                     if (status != null && status.shortage > 0 || !piece.hasPowerPole) {
                        this.craftingSaturated = true;
                        break;
                     }
                  }
               }
            } else {
               this.hasCrafters = false;
               this.craftingSaturated = true;
               this.miningSaturated = true;
            }
            // Total counts buildable forge slots, with ready ones those whose piece exists and is
            // finished, plus non-buildable models whose base belongs to a mobile forge group,
            // which always count as ready. Three ready out of four gives 75.
            if (this.team) {
               ChainScore[] forges = dispatcher.getGroups(UnitKind.FORGE);
               ChainScore[] mobileForges = dispatcher.getGroups(UnitKind.FORGE_MCV);
               int total = 0;
               int ready = 0;
               for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                  ChainScore line = (ChainScore) this.slotLines.get(slot);
                  Model model = line.head();
                  if (model.isGen) {
                     if (model.buildInfo.isBuildable(world, actor)) {
                        if (ArrayUtils.indexOfObject(forges, line) >= 0) {
                           total++;
                           Piece piece = world.piece(this.pieceIds.get(slot));
                           if (piece != null && (!piece.hasDefinition || piece.progress.position >= 0)) {
                              ready++;
                           }
                        }
                     } else if (model.buildInfo.hasBase()) {
                        Model base = model.buildInfo.getModBase();
                        if (ArrayUtils.indexOfObject(mobileForges, blueprints.dispatcher.getGroup(base)) >= 0) {
                           total++;
                           ready++;
                        }
                     }
                  }
               }
               if (total > 0) {
                  this.forgeReadyPercent = ready * 100 / total;
               } else {
                  this.forgeReadyPercent = 0;
               }
            } else {
               this.forgeReadyPercent = 100;
            }
            boolean saturated;
            if (this.craftingSaturated && this.miningSaturated) {
               saturated = true;
            } else {
               saturated = false;
            }
            // The reserve comes from the battle brain's overlays; when the realm is saturated it
            // is shared out by the number of realm AIs.
            Asset reserve = pool.obtainNode();
            brain.collectOverlays(reserve, saturated);
            if (saturated) {
               reserve.divide(realms.size);
               // An expandable realm puts the whole share into troops, or into nothing with focus
               // FIXED when the share is empty.
               if (this.canExpand) {
                  if (reserve.isEmpty()) {
                     this.focus = TroopKind.FIXED;
                     this.buildBudget.zero();
                     this.troopBudget.zero();
                  } else {
                     this.focus = TroopKind.TROOP;
                     this.buildBudget.zero();
                     this.troopBudget.set(reserve);
                  }
               } else {
                  // Otherwise adds to the reserve the part of the queued assets above it, scaled
                  // by the forge shortfall: at 75 percent ready, a quarter of the excess is added.
                  // All of it then goes to one budget, chosen by focus.
                  Asset share = pool.obtainNode();
                  share.putAll(actor.cmdQueue);
                  share.subtractAll(reserve);
                  share.scalePercent(100 - this.forgeReadyPercent);
                  reserve.addAll(share);
                  pool.releaseNode(share);
                  if (this.focus == TroopKind.FIXED) {
                     this.buildBudget.set(reserve);
                     this.troopBudget.zero();
                  } else {
                     this.buildBudget.zero();
                     this.troopBudget.set(reserve);
                  }
               }
            } else {
               // Unsaturated realms build. Unless mining is saturated, the price of the first
               // miner line's head is moved twice from the build budget to the troop budget, so
               // two miners can be ordered.
               this.focus = TroopKind.FIXED;
               this.buildBudget.set(reserve);
               this.troopBudget.zero();
               if (!this.miningSaturated) {
                  Asset minerCost = miners[0].head().buildInfo.getIniPrice();
                  for (int index = 0; index < 2; index++) {
                     this.buildBudget.subtractAll(minerCost);
                     this.troopBudget.addAll(minerCost);
                  }
               }
            }
            pool.releaseNode(reserve);
            // Takes an income sample at most every 60 turns: pendingCmds of 500 after a previous
            // 420 gives an income of 80.
            if (this.nextIncomeCheck <= state.owner.turns) {
               Asset earned = actor.pendingCmds;
               this.income.set(earned);
               this.income.subtractAll(this.lastEarned);
               this.lastEarned.putAll(actor.pendingCmds);
               this.nextIncomeCheck = state.owner.turns + 60L;
            }
            this.step++;
            return false;
         }
         case 12: {
            // Starts construction on placed slots while makers are available.
            Model[] makers = dispatcher.getMembers(UnitKind.MAKER_INI);
            int underConstruction = 0;
            boolean hasMaker;
            // Walks the actor's pieces from last to first and stops at the first maker in the
            // realm. Structures under construction are counted only among the pieces passed before
            // it.
            int pieceIndex = actor.getBuffCount() - 1;
            while (true) {
               if (pieceIndex < 0) {
                  hasMaker = false;
                  break;
               }
               Piece piece = actor.getBuff(pieceIndex);
               if (ArrayUtils.indexOfObject(makers, piece.model) >= 0 && ArrayUtils.equalsNullSafe(this.realm, map.getAreaAtPos(piece.placed.position))) {
                  hasMaker = true;
                  break;
               }
               if (piece.structure && piece.hasDefinition && piece.progress.position < 0 && ArrayUtils.equalsNullSafe(this.realm, map.getAreaAtPos(piece.placed.position))) {
                  underConstruction++;
               }
               pieceIndex--;
            }
            // Construction goes ahead only with a maker present and fewer than 8 realm buildings
            // under construction.
            if (hasMaker && underConstruction < 8) {
               // Expansion is allowed only when both saturation flags hold and no slot gets chosen
               // below.
               this.canExpand = this.craftingSaturated && this.miningSaturated;
               ChainScore[] crafts = dispatcher.getGroups(UnitKind.CRAFT);
               ChainScore[] advanced = dispatcher.getGroups(UnitKind.CRAFT_ADV);
               ChainScore[] forges = dispatcher.getGroups(UnitKind.FORGE);
               ChainScore[] power = dispatcher.getGroups(UnitKind.POWER);
               int started = underConstruction;
               ChainScore[] nets = dispatcher.getGroups(UnitKind.POWER_NET);
               ChainScore[] miners = dispatcher.getGroups(UnitKind.MINER);
               ChainScore[] fences = dispatcher.getGroups(UnitKind.FENCE);
               DensityMap density = blueprints.density();
               // A miner counts as planned when mining is saturated, or when some forge slot's
               // queue produces a miner.
               boolean minerPlanned;
               if (!this.miningSaturated) {
                  minerPlanned = false;
                  for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                     Piece piece = world.piece(this.pieceIds.get(slot));
                     if (piece != null && piece.hasForge && piece.queueState.producesAny(miners)) {
                        minerPlanned = true;
                        break;
                     }
                  }
               } else {
                  minerPlanned = true;
               }
               boolean saturated = this.craftingSaturated && this.miningSaturated;
               // Delays before a slot may be started again are 45000 and 90000 divided by span; a
               // span of 50 gives 900 and 1800 turns.
               long fastDelay = 45000L / state.ownerInfo.span;
               long slowDelay = 90000L / state.ownerInfo.span;
               // Tried holds slot indexes used in this call; startedCounts caps how many slots per
               // line start in one call.
               LongHashSet tried = pool.obtainSink();
               RankedList startedCounts = pool.obtainCursor();
               while (true) {
                  int bestIndex = -1;
                  int bestScore = Integer.MIN_VALUE;
                  for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                     // Candidates are placed slots with no piece that were not tried yet; the base
                     // score is minus ten times the layout distance.
                     if (this.pieceIds.get(slot) == 0L && this.slotPositions.get(slot) != null && !tried.contains(slot)) {
                        ChainScore line = (ChainScore) this.slotLines.get(slot);
                        Vec3i position = this.slotPositions.get(slot);
                        int score = 0 - layout.distanceTo(position) * 10;
                        int limit;
                        boolean urgent;
                        // Plain craft lines get their weight plus 1000 and are urgent; those whose
                        // head takes no inputs lose 5000 and are not urgent.
                        if (ArrayUtils.indexOfObject(crafts, line) >= 0 && ArrayUtils.indexOfObject(advanced, line) < 0) {
                           int craftScore = line.weight + 1000 + score;
                           int craftLimit = IntMath.min(1, 1);
                           if (line.head().isVolCraft && line.head().hitData.getValueCount() >= 1) {
                              urgent = true;
                           } else {
                              craftScore -= 5000;
                              urgent = false;
                           }
                           score = craftScore;
                           limit = craftLimit;
                        } else {
                           limit = 1;
                           urgent = false;
                        }
                        // Forges become urgent when saturated, or when no miner is planned and the
                        // forge can produce one; the second case adds 2500.
                        if (ArrayUtils.indexOfObject(forges, line) >= 0
                              && (saturated || !minerPlanned && line.head().mapObject.hasIniModelIn(miners))) {
                           int extra = saturated ? 0 : 2500;
                           score = line.weight + extra + score;
                           limit = IntMath.min(1, limit);
                           urgent = true;
                        }
                        // While unsaturated, a power line whose per-60 demand is already covered
                        // by supply gets limit 0, so it can never be chosen; otherwise it scores
                        // weight plus 1000 and is urgent.
                        if (ArrayUtils.indexOfObject(power, line) >= 0) {
                           StockItem network = line.head().amoData.getItem();
                           int weight = line.weight;
                           if (!saturated && this.powerDemand.get(network, 0) / 60 <= this.powerSupply.get(network, 0)) {
                              weight -= 5000;
                              score = weight + score;
                              limit = 0;
                              urgent = false;
                           } else {
                              score = weight + 1000 + score;
                              limit = IntMath.min(1, limit);
                              urgent = true;
                           }
                        }
                        // Network lines score weight plus 9000 and are urgent.
                        if (ArrayUtils.indexOfObject(nets, line) >= 0) {
                           score = line.weight + 9000 + score;
                           limit = IntMath.min(4, limit);
                           urgent = true;
                        }
                        int finalScore = score;
                        // Fences are kept out of the running score, lose 2500 and are never
                        // urgent.
                        if (ArrayUtils.indexOfObject(fences, line) >= 0) {
                           finalScore -= 2500;
                           limit = IntMath.min(8, limit);
                           urgent = false;
                        }
                        // Non-urgent slots are considered only once the realm is saturated.
                        if (!urgent && !saturated) {
                           continue;
                        }
                        // Long.MIN_VALUE plus a positive delay stays far below any turn count, so
                        // slots never started pass the delay test at once. Non-urgent slots also
                        // need a density of at most 1 at their position, and the line must be
                        // below its per-call limit.
                        if (this.slotBuildTimes.get(slot) + (urgent ? fastDelay : slowDelay) < state.owner.turns
                              && (urgent || density.countAt(position) <= 1) && startedCounts.rankOf(line) < limit
                              && finalScore > bestScore) {
                           bestScore = finalScore;
                           bestIndex = slot;
                        }
                     }
                  }
                  int chosen = bestIndex;
                  if (chosen >= 0) {
                     this.canExpand = false;
                     ChainScore line = (ChainScore) this.slotLines.get(chosen);
                     Model model;
                     // Craft lines in saturated realms start at the top tier and step down until
                     // buildBudget.maxMultiple of the tier's price exceeds 200, or tier 0 is
                     // reached.
                     if (ArrayUtils.indexOfObject(crafts, line) >= 0 && saturated) {
                        // Picks the highest tier the build budget can clearly afford.
                        int tier = line.size() - 1;
                        while (true) {
                           int lower = tier - 1;
                           model = line.unitAt(tier);
                           if (lower < 0) {
                              break;
                           }
                           if (this.buildBudget.maxMultiple(model.buildInfo.getIniPrice()) > 200) {
                              break;
                           }
                           tier = lower;
                        }
                     } else {
                        model = line.head();
                     }
                     if (model == null) {
                        Log.warn("AI Realm: 'null'-piece for building.");
                        chosen = -1;
                     } else {
                        boolean build;
                        // Models that need an addon are built only once a finished addon model
                        // stands inside their footprint.
                        if (model.hasLayout && model.layout.needsAddon()) {
                           int direction = this.slotDirections.get(chosen);
                           Vec3i position = this.slotPositions.get(chosen);
                           CardinalDirection facing = model.layout.mode.getDirection(direction);
                           BoxLayout box = model.layout.kind;
                           int x0 = box.getTileX(facing, position.xPos);
                           int y0 = box.getTileY(facing, position.yPos);
                           int x1 = box.getMaxX(facing, position.xPos);
                           int y1 = box.getMaxY(facing, position.yPos);
                           boolean ready = false;
                           boolean present = false;
                           for (int y = y0; y <= y1; y++) {
                              for (int x = x0; x <= x1; x++) {
                                 Piece piece = map.getUnitAt(x, y);
                                 // Any addon found marks it present; a finished one also marks it
                                 // ready and ends the inner row scan.
                                 if (piece != null && model.layout.models.index.contains(piece.model)) {
                                    if (!piece.hasDefinition || piece.progress.position >= 0) {
                                       ready = true;
                                       present = true;
                                       break;
                                    }
                                    present = true;
                                 }
                              }
                           }
                           build = ready;
                           // With no addon present, the first buildable addon the budget can cover
                           // is built at the slot with direction 0, and the slot is marked tried
                           // so the main model waits for a later cycle.
                           if (!ready && !present) {
                              Model addon = null;
                              for (int entry = 0; entry < model.layout.models.list.size; entry++) {
                                 Model candidate = (Model) model.layout.models.list.get(entry);
                                 if (candidate.isGen && candidate.buildInfo.isBuildable(world, actor) && this.buildBudget.containsAtLeast(candidate.buildInfo.getIniPrice())) {
                                    addon = candidate;
                                    break;
                                 }
                              }
                              if (addon != null) {
                                 commands.build(addon, 0, position, actor);
                                 this.buildBudget.subtractAll(addon.buildInfo.getIniPrice());
                                 tried.add(chosen);
                                 started++;
                              }
                           }
                        } else {
                           build = true;
                        }
                        // Starting construction spends the price, stamps the slot's build time and
                        // bumps its line's started count. Power-fed models also add their cost to
                        // powerDemand right away.
                        if (build) {
                           if (model.isGen && this.buildBudget.containsAtLeast(model.buildInfo.getIniPrice())) {
                              commands.build(model, this.slotDirections.get(chosen), this.slotPositions.get(chosen), actor);
                              this.buildBudget.subtractAll(model.buildInfo.getIniPrice());
                              this.slotBuildTimes.set(chosen, state.owner.turns);
                              tried.add(chosen);
                              startedCounts.increment((ChainScore) this.slotLines.get(chosen));
                              started++;
                              if (model.isVolPower) {
                                 StockItem network = model.amoData.getItem();
                                 if (model.isVolPower && model.amoData.item.equals(network)) {
                                    this.powerDemand.add(model.amoData.computeCost(), network);
                                 }
                                 if (model.isVolCraft && model.hitData.getMix().hasOutput(network)) {
                                    this.powerSupply.add(model.hitData.computeYield(network), network);
                                 }
                              }
                              // A forge that can produce a miner now counts as the planned miner
                              // source for the rest of the call.
                              if (!minerPlanned && model.isGenForge) {
                                 if (model.mapObject.hasIniModelIn(miners)) {
                                    minerPlanned = true;
                                 }
                              }
                              this.focus = TroopKind.TROOP;
                           } else {
                              // A building the budget cannot cover ends the loop through the exit
                              // check below.
                              chosen = -1;
                           }
                        } else {
                           tried.add(chosen);
                        }
                     }
                  }
                  // Stops when nothing was chosen or when started, which began at the
                  // under-construction count, reaches 8; the pooled set and list are released only
                  // here.
                  if (chosen < 0 || started >= 8) {
                     pool.releaseSink(tried);
                     pool.releaseCursor(startedCounts);
                     break;
                  }
               }
            } else {
               // Without a maker, focus moves to troops.
               this.canExpand = false;
               if (!hasMaker) {
                  this.focus = TroopKind.TROOP;
               }
            }
            this.step++;
            return false;
         }
         case 13: {
            // Switches converters on or off depending on the reserve.
            boolean saturated;
            if (this.craftingSaturated && this.miningSaturated) {
               saturated = true;
            } else {
               saturated = false;
            }
            Asset reserve = pool.obtainNode();
            brain.collectOverlays(reserve, true);
            int count = actor.getBuffCount();
            for (int index = 0; index < count; index++) {
               Piece piece = actor.getBuff(index);
               // Handles the actor's own unlocked converter structures standing in this realm.
               if (piece.structure && ArrayUtils.equalsNullSafe(map.getAreaAtPos(piece.placed.position), this.realm) && !piece.locked && piece.converts) {
                  CraftingRecipe recipe = piece.converter.recipe();
                  ResourceAmount[] inputs = recipe.getInputs();
                  ResourceAmount[] outputs = recipe.getOutputs();
                  boolean consumes = false;
                  boolean enable = false;
                  // Counts only inputs that are not PLUS_HIDDEN. When unsaturated, any consumer is
                  // enabled. When saturated, it is enabled once the stock of some input reaches
                  // the reserve amount for it.
                  for (int inputIndex = inputs.length - 1; inputIndex >= 0; inputIndex--) {
                     ResourceAmount input = inputs[inputIndex];
                     if (input.resource().type != ItemType.PLUS_HIDDEN) {
                        if (saturated) {
                           StockItem resource = input.resource();
                           if (((ResourceEntry) ((OrderedStore) resources.target).order.get(resource)).amount >= reserve.getAmount(input.resource())) {
                              enable = true;
                           }
                        } else {
                           enable = true;
                        }
                        consumes = true;
                     }
                  }
                  // A consumer that is still off is switched on when the stock of some visible
                  // output has fallen to or below its reserve amount.
                  if (!enable && consumes) {
                     for (int outputIndex = outputs.length - 1; outputIndex >= 0; outputIndex--) {
                        ResourceAmount output = outputs[outputIndex];
                        if (output.resource().type != ItemType.PLUS_HIDDEN) {
                           StockItem resource = output.resource();
                           if (((ResourceEntry) ((OrderedStore) resources.target).order.get(resource)).amount <= reserve.getAmount(output.resource())) {
                              enable = true;
                           }
                        }
                     }
                  }
                  // Commands are issued only when the wanted state differs; converters with only
                  // hidden inputs end with enable false.
                  if (enable != piece.status.toggled) {
                     commands.setEnabled(piece, enable);
                  }
               }
            }
            pool.releaseNode(reserve);
            this.step++;
            return false;
         }
         case 14: {
            // Orders troops for the roles that are furthest below their weight.
            boolean saturated = this.craftingSaturated && this.miningSaturated;
            // Per-model queue cap grows with forge readiness: 100 gives 6, 75 gives 4 and 0 gives
            // 1. Heavy run types get three times that.
            int perModel = this.forgeReadyPercent * 5 / 100 + 1;
            int heavyLimit = perModel * 3;
            ObjectList roles = pool.obtainArray();
            ObjectList squadRoles = pool.obtainArray();
            RankedList weights = pool.obtainCursor();
            RankedList limits = pool.obtainCursor();
            RankedList counts = pool.obtainCursor();
            UnitKind minerRole = UnitKind.MINER;
            Model[] miners = dispatcher.getMembers(minerRole);
            // Roles and squadRoles stay parallel. Each AmoInfo type that names a unit kind adds
            // its role and weight, and four extra roles follow with fixed weights, a null squad
            // role and no limit.
            for (int index = 0; index < AmoInfo.ALL_TYPES.length; index++) {
               AmoInfo squadRole = AmoInfo.ALL_TYPES[index];
               UnitKind role = squadRole.unitKind;
               if (role != null) {
                  roles.add(role);
                  squadRoles.add(squadRole);
                  int weight = squadRole.weight();
                  weights.setCount(squadRole.unitKind, weight);
               }
            }
            roles.add(UnitKind.TROOP_MNT);
            squadRoles.add(null);
            weights.setCount(UnitKind.TROOP_MNT, 50);
            roles.add(UnitKind.LEVEL_MNT);
            squadRoles.add(null);
            weights.setCount(UnitKind.LEVEL_MNT, 65);
            roles.add(UnitKind.TROOP_FLY);
            squadRoles.add(null);
            weights.setCount(UnitKind.TROOP_FLY, 50);
            roles.add(UnitKind.TROOP_AID);
            squadRoles.add(null);
            weights.setCount(UnitKind.TROOP_AID, 50);
            // Decided from the first buildable miner only: realms of at least 256 tiles want 3
            // miners, smaller ones 1.
            boolean needMiners = false;
            for (int index = 0; index < miners.length; index++) {
               Model miner = miners[index];
               if (miner.isGen && miner.buildInfo.canBuildFor(world, actor, true)) {
                  int built = 0;
                  for (int other = miners.length - 1; other >= 0; other--) {
                     built += this.builtCounts.rankOf(miners[other]);
                  }
                  if (this.realm.count >= 256) {
                     needMiners = built < 3;
                  } else {
                     needMiners = built < 1;
                  }
                  break;
               }
            }
            String summary = null;
            int totalWeight = 0;
            int totalCount = 0;
            // Walks roles from last to first, so removing an index keeps the rest valid.
            // totalWeight still includes removed roles.
            for (int index = roles.size - 1; index >= 0; index--) {
               UnitKind role = (UnitKind) roles.get(index);
               Model[] models = dispatcher.getMembers(role);
               AmoInfo squadRole = (AmoInfo) squadRoles.get(index);
               totalWeight = weights.rankOf((UnitKind) roles.get(index)) + totalWeight;
               int have;
               // Shared roles count built plus queued members; other roles ask the brain for its
               // count.
               if (squadRole != null && squadRole.shared) {
                  int built = 0;
                  for (int model = models.length - 1; model >= 0; model--) {
                     built = this.builtCounts.rankOf(models[model]) + built;
                  }
                  have = built + this.countQueued(models);
               } else {
                  have = brain.countAll(models);
               }
               counts.addCount(have, role);
               totalCount += have;
               int limit;
               // A shared role's limit adds the demands of this realm and every non-team realm,
               // unless this realm's demand is already Integer.MAX_VALUE.
               if (squadRole != null && squadRole.shared) {
                  int demand = squadRole.demand(core, this);
                  if (demand != Integer.MAX_VALUE) {
                     for (int other = 0; other < realms.size; other++) {
                        RealmAi ai = brain.getEntry(other);
                        if (ai != this && !ai.isTeam()) {
                           demand = squadRole.demand(core, ai) + demand;
                        }
                     }
                  }
                  limit = demand;
               } else if (squadRole != null) {
                  limit = squadRole.limit(core);
               } else {
                  limit = Integer.MAX_VALUE;
               }
               limits.setCount(role, limit);
               if (summary != null) {
                  if (summary.length() > 0) {
                     summary = summary.concat(", ");
                  }
                  summary = new StringBuilder().append(summary).append(role).append("=").append(have).append("/")
                        .append(limit < Integer.MAX_VALUE ? "" + limit : "max")
                        .toString();
               }
               // Roles at their limit are dropped. While crafters exist and the realm is
               // unsaturated or short of miners, only the miner role stays.
               if (have >= limit) {
                  roles.removeIndex(index);
               } else if (this.hasCrafters && role != minerRole && (!saturated || needMiners)) {
                  roles.removeIndex(index);
               }
            }
            if (summary != null) {
               Log.debug("Troops for " + actor + ": " + summary);
            }
            // Present counts units the brain holds per model, plus the mount-bay hold slots of
            // assigned squads' leaders and members, plus free mount bays outside any squad.
            RankedList present = pool.obtainCursor();
            for (int index = ((Buffer2) ((Builder) brain.buffer).primary).size - 1; index >= 0; index--) {
               Model model = brain.getTypeAt(index);
               if (model != null) {
                  present.increment(model);
               }
            }
            for (int index = squads.getSquadCount() - 1; index >= 0; index--) {
               Squad squad = squads.getSquad(index);
               if (squad.getType() == AmoInfo.ASSIGN) {
                  Piece leader = squad.leader().resolve(world);
                  if (leader != null && leader.hasMountBay) {
                     present.addCount(leader.hold.slots(), leader.model);
                  }
                  for (int group = squad.getSquadCount() - 1; group >= 0; group--) {
                     Squad2 members = squad.getSquad(group);
                     for (int member = members.unitCount() - 1; member >= 0; member--) {
                        Piece piece = members.unitAt(member, world);
                        if (piece != null && piece.hasMountBay) {
                           present.addCount(piece.hold.slots(), piece.model);
                        }
                     }
                  }
               }
            }
            for (int index = actor.getBuffCount() - 1; index >= 0; index--) {
               Piece piece = actor.getBuff(index);
               if (piece.hasMountBay && piece.mountBay.free && squads.findSquadAt(piece) == null) {
                  present.addCount(piece.hold.slots(), piece.model);
               }
            }
            // Sums group rating times present count per run type; it spreads priority across run
            // types in the target calculation.
            RankedList levelWeights = pool.obtainCursor();
            for (int index = present.getCount() - 1; index >= 0; index--) {
               Model model = (Model) present.list.get(index);
               levelWeights.addCount(dispatcher.getGroup(model).rating * present.rankOf(model), model.mountData.getRunType());
            }
            Scenario catalog = world.getScenario();
            // Transport space starts at -1. Each active non-forge carrier adds its stand count, or
            // one less per unit when it cannot move itself; with capacity 4 and 2 stationary
            // carriers that adds 6. Units that need transport subtract themselves, and from
            // carrier space too when they cannot swim.
            int transportSpace = -1;
            int carrierSpace = 0;
            for (int index = catalog.count() - 1; index >= 0; index--) {
               Model model = catalog.get(index);
               if (model.isMovMount && !model.isGenForge && model.trapData.isCarrier()) {
                  int active = brain.countOf(model);
                  int capacity = model.trapData.getStandCount();
                  int selfMoving = model.isMov ? 1 : 0;
                  int space = (capacity - (selfMoving ^ 1)) * active;
                  transportSpace += space;
                  if (selfMoving != 0) {
                     carrierSpace += space;
                  }
               }
               if (model.isMov && model.mountData.needsTransport()) {
                  int active = brain.countOf(model);
                  transportSpace -= active;
                  if (!model.mountData.canSwim()) {
                     carrierSpace -= active;
                  }
               }
            }
            ObjectHashSet rejected = pool.obtainBlock();
            boolean ordered = false;
            // Repeatedly picks the role furthest below its weight share: weights 50 and 65 (total
            // 115) with counts 4 and 2 (total 6) score 300-460=-160 and 390-230=160, so the second
            // wins.
            while (roles.getSize() > 0) {
               int bestScore = Integer.MIN_VALUE;
               UnitKind bestRole = null;
               for (int index = 0; index < roles.getSize(); index++) {
                  UnitKind role = (UnitKind) roles.get(index);
                  int score = weights.rankOf(role) * totalCount - counts.rankOf(role) * totalWeight;
                  if (score > bestScore) {
                     bestScore = score;
                     bestRole = role;
                  }
               }
               // Sums the counts and weighted priority shares of every eligible model of the role;
               // they feed each model's target below.
               Model[] models = dispatcher.getMembers(bestRole);
               long weightSum = 0L;
               int countSum = 0;
               for (int index = 0; index < models.length; index++) {
                  Model model = models[index];
                  if (!rejected.contains(model)) {
                     if (model.isGen && model.buildInfo.isBuildable(world, actor) && this.canProduce(core, model)) {
                        int active = brain.countOf(model);
                        ChainScore line = dispatcher.getGroup(model);
                        int priority = line.scoreFor(bestRole, true);
                        long share = priority * 1000000L / IntMath.max(1, levelWeights.rankOf(model.mountData.getRunType()));
                        countSum += active;
                        weightSum += share;
                     }
                  }
               }
               int bestDeficit = Integer.MIN_VALUE;
               Model pick = null;
               for (int index = 0; index < models.length; index++) {
                  Model model = models[index];
                  // Heavy run types use the larger cap, and TROOP_MNT is capped at 3.
                  int cap;
                  if (model.mountData.getRunType().heavy) {
                     cap = heavyLimit;
                  } else {
                     cap = perModel;
                  }
                  if (bestRole == UnitKind.TROOP_MNT) {
                     cap = IntMath.min(3, cap);
                  }
                  // Candidates must be plain-group, not rejected, buildable and producible;
                  // transport-needing units need spare transport, and carriers are allowed only
                  // while carrier space is below 2.
                  if (dispatcher.getGroup(model).isPlain() && !rejected.contains(model) && model.isGen && model.buildInfo.isBuildable(world, actor)
                        && (!model.mountData.needsTransport() || transportSpace > 0) && (!model.isMovMount || !model.trapData.isCarrier() || carrierSpace < 2)
                        && this.canProduce(core, model)) {
                     if (this.queuedCounts.rankOf(model) < cap) {
                        // Either the troop budget or the sampled income must cover the price, and
                        // the model must be below its cap both in the queue and present.
                        if (this.troopBudget.containsAtLeast(model.buildInfo.getIniPrice()) || this.income.containsAtLeast(model.buildInfo.getIniPrice())) {
                           if (present.rankOf(model) < cap) {
                              int active = brain.countOf(model);
                              ChainScore line = dispatcher.getGroup(model);
                              int priority = line.scoreFor(bestRole, true);
                              // Target is the model's share of the role's count plus one: a count
                              // sum of 10 with half the weight gives 6, and 2 active makes a
                              // deficit of 4. The largest deficit wins.
                              int target = (int) (countSum * (priority * 1000000L / IntMath.max(1, levelWeights.rankOf(model.mountData.getRunType())))
                                    / weightSum) + 1;
                              if (active < target) {
                                 int deficit = target - active;
                                 if (deficit > bestDeficit) {
                                    bestDeficit = deficit;
                                    pick = model;
                                 }
                              }
                           }
                        }
                     }
                  }
               }
               if (pick != null) {
                  // Outside troop focus, a pick the troop budget cannot cover ends all ordering
                  // for this cycle.
                  if (this.focus != TroopKind.TROOP && !this.troopBudget.containsAtLeast(pick.buildInfo.getIniPrice())) {
                     roles.clear();
                  } else if (this.queueProduction(core, pick, !saturated)) {
                     this.queuedCounts.increment(pick);
                     this.troopBudget.subtractAll(pick.buildInfo.getIniPrice());
                     if (this.troopBudget.isEmpty()) {
                        roles.clear();
                     } else {
                        counts.increment(bestRole);
                        totalCount++;
                        if (counts.rankOf(bestRole) >= limits.rankOf(bestRole)) {
                           roles.removeValue(bestRole, true);
                        }
                        MountBay bay;
                        // Stacking carriers count their stand capacity as present so capacity
                        // limits see it at once.
                        if (pick.isMovMount && (bay = pick.trapData).stacks) {
                           present.addCount(bay.getStandCount(), pick);
                        } else {
                           present.increment(pick);
                        }
                        if (pick.mountData.needsTransport()) {
                           transportSpace--;
                        }
                     }
                     ordered = true;
                  } else {
                     // A model no forge accepted is rejected for the rest of this cycle, and a
                     // role without any pick is dropped, so the loop always ends.
                     rejected.add(pick);
                  }
               } else {
                  roles.removeValue(bestRole, true);
               }
            }
            pool.releaseBlock(rejected);
            // Focus returns to FIXED after any order, or when troop focus ended with budget left.
            if (ordered) {
               this.focus = TroopKind.FIXED;
            } else if (this.focus == TroopKind.TROOP && !this.troopBudget.isEmpty()) {
               this.focus = TroopKind.FIXED;
            }
            pool.releaseCursor(present);
            pool.releaseCursor(levelWeights);
            pool.releaseCursor(counts);
            pool.releaseCursor(limits);
            pool.releaseCursor(weights);
            pool.releaseArray(roles);
            pool.releaseArray(squadRoles);
            this.step++;
            return false;
         }
         case 15:
            // Upgrades up to three crafts that can afford their next tier.
            if (this.craftingSaturated && this.miningSaturated) {
               ChainScore[] crafts = dispatcher.getGroups(UnitKind.CRAFT);
               int upgrades = 0;
               while (true) {
                  int size = this.slotLines.size;
                  int bestScore = Integer.MIN_VALUE;
                  Piece best = null;
                  for (int slot = 0; slot < size; slot++) {
                     Piece piece = world.piece(this.pieceIds.get(slot));
                     // Candidates are built pieces with no definition or progress exactly 0 that
                     // sit in a zone with a shortage or lack a power pole.
                     if (piece != null && (!piece.hasDefinition || piece.progress.position == 0)) {
                        ZoneInfo status = map.getZoneFor(piece);
                        if (status != null && status.shortage > 0 || !piece.hasPowerPole) {
                           ChainScore line = (ChainScore) this.slotLines.get(slot);
                           int next;
                           int ratio;
                           // The next tier must exist, and the budget multiple for the upgrade
                           // price must reach 66 per tier: moving to tier 2 needs 132.
                           if (ArrayUtils.indexOfObject(crafts, line) >= 0 && (next = line.indexOf(piece.model) + 1) < line.size()
                                 && (ratio = this.buildBudget.maxMultiple(piece.upgrade.price())) >= next * 66) {
                              Vec3i position = piece.placed.position;
                              // Distance from origin lowers the score by 100 per 17 tiles.
                              int score = ratio - position.tileDistance(this.origin) * 100 / 17;
                              if (score > bestScore) {
                                 best = piece;
                                 bestScore = score;
                              }
                           }
                        }
                     }
                  }
                  if (best != null) {
                     commands.upgrade(best);
                     this.buildBudget.subtractAll(best.upgrade.price());
                     upgrades++;
                  } else {
                     // When no candidate remains, the counter jumps to its maximum so the loop
                     // ends; otherwise it stops after three upgrades.
                     upgrades = Integer.MAX_VALUE;
                  }
                  if (upgrades >= 3) {
                     break;
                  }
               }
            }
            this.step++;
            return false;
         case 16: {
            // Places one turret slot next to the perimeter.
            if (state.getRoute().output.ordinal() >= AiDifficulty.NORMAL_EASY.ordinal()) {
               ChainScore[] turrets = dispatcher.getGroups(UnitKind.FENCE_ARM);
               int placed = 0;
               // Scans unplaced turret slots from last to first and stops after the first one it
               // places.
               for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
                  ChainScore line = (ChainScore) this.slotLines.get(slot);
                  if ((Vec3i) this.slotPositions.get(slot) == null && ArrayUtils.indexOfObject(turrets, line) >= 0) {
                     Model model = line.head();
                     boolean inner = false;
                     // Inner is set when any weapon entry's ammo mount data has one of the listed
                     // gig indexes; such turrets go on layout core tiles, the rest off them.
                     for (int slotIndex = model.agent.armCount - 1; slotIndex >= 0; slotIndex--) {
                        WeaponSet weaponSlot = model.agent.arms[slotIndex];
                        for (int domain = Altitude.all().length - 1; domain >= 0; domain--) {
                           Altitude[] domains = Altitude.all();
                           SlotEntry entry = weaponSlot.entry(domains[domain]);
                           if (entry != null) {
                              switch (entry.weapon.ammo.mountData.gig.index) {
                                 case 7:
                                 case 8:
                                 case 9:
                                 case 10:
                                 case 13:
                                 case 15:
                                 case 16:
                                 case 17:
                                    inner = true;
                                    break;
                                 default:
                                    break;
                              }
                           }
                        }
                     }
                     int minX = this.realm.getMinX();
                     int minY = this.realm.getMinY();
                     int maxX = this.realm.getMaxX();
                     int maxY = this.realm.getMaxY();
                     int bestScore = Integer.MIN_VALUE;
                     Vec3i best = null;
                     for (int y = minY; y <= maxY; y++) {
                        for (int x = minX; x <= maxX; x++) {
                           // Looks at each neighbour of each non-gate perimeter tile in the realm.
                           if (ArrayUtils.equalsNullSafe(map.getCell(x, y).tagInfo, this.realm) && layout.isPerimeter(x, y) && !layout.isGate(x, y)) {
                              for (int directionIndex = CardinalDirection.getAll().length - 1; directionIndex >= 0; directionIndex--) {
                                 CardinalDirection direction = CardinalDirection.getAll()[directionIndex];
                                 int nx = direction.getDx() + x;
                                 int ny = direction.getDy() + y;
                                 Cell tile = map.getCell(nx, ny);
                                 // The neighbour must be in the realm, outside every terminal,
                                 // passable, not blocked, off the perimeter, match the core rule
                                 // and pass the placement check.
                                 if (tile != null && ArrayUtils.equalsNullSafe(tile.tagInfo, this.realm) && map.getRegion(nx, ny) == null
                                       && tile.status.passable && !layout.isBlocked(nx, ny) && !layout.isPerimeter(nx, ny)
                                       && inner == layout.isCore(nx, ny)) {
                                    Vec3i position = tile.position;
                                    PlacementError error = model.position.checkTile(world, actor, position.xPos, position.yPos, position.zPos, 0, true, null);
                                    if (error == null) {
                                       // Starting one step left of the direction and turning
                                       // right, three cells around the neighbour must all be in
                                       // the realm, passable and not blocked.
                                       CompassPoint point = direction.toCompassPoint().rotateLeft();
                                       boolean clear = true;
                                       for (int side = 0; side < 3; side++) {
                                          int cx = point.getDx() + nx;
                                          int cy = point.getDy() + ny;
                                          Cell neighbour = map.getCell(cx, cy);
                                          if (neighbour == null || !ArrayUtils.equalsNullSafe(neighbour.tagInfo, this.realm) || !neighbour.status.passable
                                                || layout.isBlocked(cx, cy)) {
                                             clear = false;
                                             break;
                                          }
                                          point = point.rotateRight();
                                       }
                                       if (clear) {
                                          // Score is core.nextId(), so among valid tiles the
                                          // choice depends on that value rather than on geometry.
                                          int score = core.nextId();
                                          if (score > bestScore) {
                                             best = tile.position;
                                             bestScore = score;
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                     // The slot gets the copied position with direction 0; a slot without any spot
                     // logs a warning and the scan continues with the next one.
                     if (best != null) {
                        Vec3i slotPosition = pool.obtainRect();
                        slotPosition.assign(best);
                        this.slotPositions.set(slot, slotPosition);
                        this.slotDirections.set(slot, 0);
                        placed++;
                     } else {
                        Log.warnPlacement(line, "AI Realm: cannot place turret {0} in realm {1}.", this.realm);
                     }
                  }
                  if (placed > 0) {
                     break;
                  }
               }
            }
            this.step++;
            return false;
         }
         default: {
            // Occasionally builds a field piece once the realm can expand.
            if (this.canExpand && !this.buildBudget.isEmpty() && AiDifficulty.NORMAL_EASY.isAtMost(state.getRoute().output)) {
               long now = state.owner.turns;
               // Time is measured as span times turns; attempts are at least 60000 of those units
               // apart, and the stamp is set before the frontier check, so a failed attempt also
               // waits.
               long scaled = state.ownerInfo.span * now;
               if (scaled >= this.lastFieldBuild + 60000L) {
                  this.lastFieldBuild = scaled;
                  // Only realms with a frontier above 0 get a field piece, and only fighting,
                  // fall-capable field models take part.
                  if (this.realm.frontier() > 0) {
                     Model[] fieldModels = dispatcher.getMembers(UnitKind.FIELD_AMO);
                     int bestPriority = Integer.MIN_VALUE;
                     Model pick = null;
                     for (int index = fieldModels.length - 1; index >= 0; index--) {
                        Model model = fieldModels[index];
                        if (model.isGen && model.buildInfo.isBuildable(world, actor) && model.isAmoFight && model.agent.fallCapable) {
                           int priority = dispatcher.getGroup(model).scoreFor(UnitKind.FIELD_AMO, false);
                           if (priority > bestPriority) {
                              pick = model;
                              bestPriority = priority;
                           }
                        }
                     }
                     if (pick != null) {
                        int minX = this.realm.getMinX();
                        int minY = this.realm.getMinY();
                        int maxX = this.realm.getMaxX();
                        int maxY = this.realm.getMaxY();
                        Vec3i spot = null;
                        int bestScore = Integer.MIN_VALUE;
                        for (int y = minY; y <= maxY; y++) {
                           for (int x = minX; x <= maxX; x++) {
                              Cell tile = map.getCell(x, y);
                              if (ArrayUtils.equalsNullSafe(tile.tagInfo, this.realm)) {
                                 short elevation = tile.elevation;
                                 // Tiles must have elevation at most 2, status NONE, and not be
                                 // core, path or blocked in the layout.
                                 if (elevation <= 2 && tile.status == TileType.NONE && !layout.isCore(x, y) && !layout.isPath(x, y)
                                       && !layout.isBlocked(x, y)) {
                                    Vec3i position = tile.position;
                                    PlacementError error = pick.position.checkTile(world, actor, position.xPos, position.yPos, position.zPos, 0, true, null);
                                    if (error == null) {
                                       // Tiles inside a terminal lose 100, and layout distance and
                                       // three times roughness are subtracted: distance 7 and
                                       // roughness 2 outside a terminal give -13.
                                       int score = (map.getRegion(x, y) != null ? -100 : 0) - layout.distance(x, y) - tile.roughness() * 3;
                                       if (score > bestScore) {
                                          spot = tile.position;
                                          bestScore = score;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                        if (spot != null) {
                           commands.build(pick, 0, spot, actor);
                        }
                     }
                  }
               }
            }
            // Ends the cycle; the next call starts again at phase 0.
            this.step = 0;
            return true;
         }
      }
   }

   /**
    * Chooses the least-loaded usable forge piece and enqueues one unit there. Score is minus the
    * sum of height minus width over its queue entries, so a forge with 0 queued beats one with 3.
    * Returns false when no slot qualifies.
    */
   public final boolean queueProduction(SessionContext core, Model model, boolean asap) {
      Actor actor = core.commander.actor();
      Commander commander = core.commander;
      World world = commander.world();
      MapGrid tiles = world.grid;
      Piece best = null;
      int bestScore = Integer.MIN_VALUE;
      for (int slot = this.slotLines.size - 1; slot >= 0; slot--) {
         Piece piece = world.piece(this.pieceIds.get(slot));
         if (piece != null && piece.hasForge && !piece.queueState.blocked && piece.rallyQueue.canAddUnit(model) && (!piece.hasDefinition || piece.progress.position >= 0)) {
            // Sea units need the slot's sub-area as a harbor; mounts need a harbor depth of at
            // least 2.
            if (model.mountData.getRunType() == Levels.SEA) {
               Node harbor = (Node) this.slotRealms.get(slot);
               if (harbor == null) {
                  Log.warnPiece(piece, "AI Realm: piece {0} does not have at a proper harbor location (no water).");
                  continue;
               }
               int limit = 2;
               if (model.isMovMount && harbor.depth < 2) {
                  continue;
               }
               // Harbor limit is the larger of 2 and the harbor's count divided by 100: a count of
               // 450 allows 4. Forges whose harbor already holds that many of the model are
               // skipped.
               int byArea = harbor.count / 100;
               if (2 < byArea) {
                  limit = byArea;
               }
               int existing = 0;
               for (int index = actor.buffs.size - 1; index >= 0; index--) {
                  Piece other = actor.getBuff(index);
                  if (other.model.equals(model) && harbor.equals(tiles.getAreaAtPos(other.placed.position))) {
                     existing++;
                  }
               }
               if (existing >= limit) {
                  continue;
               }
            }
            int score = 0;
            for (int entry = 0; entry < piece.rallyQueue.entries.size; entry++) {
               score -= piece.rallyQueue.getEntry(entry).height - piece.rallyQueue.getEntry(entry).width;
            }
            if (score > bestScore) {
               bestScore = score;
               best = piece;
            }
         }
      }
      if (best != null) {
         commander.enqueue(best, model, 1, asap);
         return true;
      }
      return false;
   }
}
