/*
 * Keeps one actor's visibility grid: one int per tile, in row-major order, whose value rises by
 * one for each viewer covering the tile and by large inner and outer range bonuses. Offsets in the
 * value separate tiles that are unrevealed, revealed and currently seen. init sets the thresholds
 * and fills the grid. The add methods and the remove methods must be paired with the same unit,
 * position and ranges; removal takes back the viewer and bonus amounts but not the first-sight
 * jump, so a tile left uncovered stays revealed. Queries compare cells against the thresholds and,
 * when the host has a group, accept the highest value found in any member's grid.
 */
package actor;

import app.arena.CloudSpawner;
import app.arena.MapGrid;
import app.arena.Terminal;
import app.behavior.ForwardingHandle;
import app.codec.Altitude;
import app.codec.BoxLayout;
import app.codec.CardinalDirection;
import app.codec.FogMode;
import app.codec.Movement;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.collect.OwnerInfo;
import app.collect.Reader;
import app.combat.PositionSpec;
import app.model5.Model;
import app.model5.Piece;
import app.palette.SyncState;
import app.timecontrol.TurnTracker;
import game.mission.World;
import goal.ObjectCodec;
import app.math.MathUtil;

import java.util.Arrays;

public final class VisionMap extends VisionBase {
   public static final ObjectCodec bitTable = new ObjectCodec(24);
   public int width;
   public int height;
   /**
    * Row-major with index y * width + x. init replaces the array only when the grid size changes;
    * otherwise it reuses it.
    */
   public int[] cells;
   /**
    * Read from state.state.turn. Values 11 and 14 switch the bonus sizes, the dim circle, the
    * isSeen rule and the unrevealed fill value.
    */
   public int ruleVersion;
   public World game;
   public MapGrid map;
   public CloudSpawner tileInfo;
   public Actor host;
   /**
    * Added on top of the viewer count inside a unit's inner range. It is 100 before rule 11 and 0
    * from rule 11 on, and 0 disables the inner range entirely.
    */
   public int innerBonus;
   /**
    * Added inside a unit's outer range: 10000 before rule 11, 1000 after. It is what lifts a cell
    * above shroudLevel.
    */
   public int outerBonus;
   /**
    * A cell above this value is currently seen. It is 0 when the sync route is marked changed and
    * 1073741823 otherwise, so counts sit either around 0 or around 1073741824.
    */
   public int fogLevel;
   /**
    * Equals fogLevel plus innerBonus. Under old rules with a zero cycle percent, isSeen requires a
    * cell to lie inside some inner range.
    */
   public int visionLevel;
   /**
    * Equals fogLevel plus outerBonus, so only cells inside some outer range exceed it.
    */
   public int shroudLevel;
   /**
    * Holds a per-region count of this actor's non-air units, changed through countWithDelta by the
    * add and remove methods.
    */
   public OwnerInfo unitCounter;
   /**
    * Holds per-region time stamps keyed by region.key; updateTileTimer writes them and
    * getRemainingTime reads them.
    */
   public Reader timers;

   /**
    * Binds the map to a world and owner, derives thresholds from the rule version and sync flags,
    * and refills the cells when forced or when the grid changed size. The region counter and
    * timers are rebuilt on every call, so counts from earlier adds are dropped.
    */
   public final void init(World state, Actor owner, boolean forceFullReset) {
      SyncState sync = state.state.route;
      boolean changed = sync.changed;
      boolean fullyEnabled = sync.policy.isFullyEnabled();
      int version = state.state.turn;
      this.ruleVersion = version;
      this.game = state;
      MapGrid grid = state.grid;
      this.map = grid;
      this.tileInfo = grid.mapData;
      this.host = owner;
      // Example: rule 12 with changed false gives innerBonus 0, outerBonus 1000, fogLevel
      // 1073741823, visionLevel 1073741823 and shroudLevel 1073742823.
      this.innerBonus = version >= 11 ? 0 : 100;
      this.outerBonus = version >= 11 ? 1000 : 10000;
      this.fogLevel = changed ? 0 : 1073741823;
      this.visionLevel = this.innerBonus + (changed ? 0 : 1073741823);
      this.shroudLevel = this.outerBonus + (changed ? 0 : 1073741823);
      this.unitCounter = new OwnerInfo(grid.regionList.count, 0.1F);
      this.timers = new Reader(state.grid.regionList.count);
      grid = state.grid;
      // A size change leaves the old contents without meaning, so the array is reallocated and a
      // full reset is forced even if the caller passed false.
      if (this.cells == null || this.width != grid.width || this.height != grid.height) {
         this.width = grid.width;
         this.height = grid.height;
         this.cells = new int[this.width * this.height];
         forceFullReset = true;
      }

      if (forceFullReset) {
         // The fullyEnabled fills leave every tile unrevealed, at or below -536870912; the other
         // two fills start tiles revealed.
         if (fullyEnabled) {
            if (changed) {
               // On first sight, incrementCell turns -1073741824 into 1, just above fogLevel 0.
               Arrays.fill(this.cells, -1073741824);
            } else {
               // Both values lie in the lowest band, and incrementCell maps either one to
               // 1073741824 + innerBonus on first sight.
               Arrays.fill(this.cells, this.ruleVersion >= 14 ? -1610612736 : Integer.MIN_VALUE);
            }
         } else if (changed) {
            // With fogLevel 0, the value 0 means revealed but not seen.
            Arrays.fill(this.cells, 0);
         } else {
            // This value is one above visionLevel and above fogLevel, so every tile starts out
            // seen, even under isSeen's stricter test.
            Arrays.fill(this.cells, 1073741824 + this.innerBonus);
         }
      }

   }

   // Writes a flag byte per cell of the given rectangle into out, using the highest value among the group's members.
   @Override
   public final void encodeVisibility(byte[] out, int offset, int startX, int endX, int startY, int endY) {
      // With a group, each cell's value is the maximum over every member's grid, so the flags show
      // the combined view.
      Board group = this.host.group;
      Actor[] members = group != null ? group.members : null;

      for(int y = startY; y <= endY; ++y) {
         // out and the grids share one index, so offset serves as the row stride for both and must
         // equal width for the cell lookup to land on the right tile.
         int index = y * offset + startX;

         for(int x = startX; x <= endX; ++x) {
            byte flags = 0;
            int viewer;
            if (group != null) {
               viewer = Integer.MIN_VALUE;
               int count = members.length;

               for(int m = 0; m < count; ++m) {
                  int value = members[m].renderer.cells[index];
                  int[] table = MathUtil.table;
                  if (viewer < value) {
                     viewer = value;
                  }
               }
            } else {
               viewer = this.cells[index];
            }

            // Bit 1 means the tile was revealed at some time.
            if (viewer > -536870912) {
               flags = 1;
            }

            // Example with fogLevel 0 and shroudLevel 1000: value 1 gives 3, value 2 gives 7,
            // value 1001 gives 15, value 0 gives 1, and -1073741824 gives 0.
            if (viewer > this.shroudLevel) {
               flags = (byte)(flags | 14);
            } else if (viewer > this.fogLevel) {
               flags = (byte)(flags | 2);
               // Bit 4 needs the value to reach fogLevel + 2, which happens with two viewers or
               // with any bonus.
               if (viewer > this.fogLevel + 1) {
                  flags = (byte)(flags | 4);
               }
            }

            out[index] = flags;
            ++index;
         }
      }

   }

   @Override
   public final boolean isRevealed(int x, int y) {
      // The threshold -536870912 separates the unrevealed fill values and markers from revealed
      // cells.
      return this.isRevealedAt(x, y, -536870912);
   }

   @Override
   public final boolean isRevealedArea(int x, int y, boolean expanded) {
      // With expanded, the 3x3 block around the tile is tested, clipped at the grid edges; tile
      // (0,0), for example, checks only columns 0..1 of rows 0..1.
      if (expanded) {
         int[] table = MathUtil.table;
         int startX = x - 1 <= 0 ? 0 : x - 1;
         int startY = y - 1 <= 0 ? 0 : y - 1;
         int endX = x + 1 > this.width - 1 ? this.width - 1 : x + 1;
         int endY = y + 1 > this.height - 1 ? this.height - 1 : y + 1;

         for(int r = startY; r <= endY; ++r) {
            for(int c = startX; c <= endX; ++c) {
               if (this.isRevealedAt(c, r, -536870912)) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return this.isRevealedAt(x, y, -536870912);
      }
   }

   @Override
   public final boolean isSeen(int x, int y) {
      // Before rule 11 and with cyclePercent 0, the stricter visionLevel applies. Example with
      // changed true at rule 10: visionLevel is 100, so a cell with one viewer (value 1) is not
      // seen, but one also inside an inner range (value 101) is.
      return this.ruleVersion < 11 && this.tileInfo.cyclePercent == 0 ? this.isRevealedAt(x, y, this.visionLevel) : this.isRevealedAt(x, y, this.fogLevel);
   }

   @Override
   public final boolean canSeeTarget(Piece target, boolean allowHidden) {
      // The checks run in a fixed order: fog-exempt targets and the special cases succeed before
      // isPassable, which rejects ground targets standing in a region that no unit of this actor
      // or its group occupies.
      if (target == null) {
         return false;
      } else if (target.spec.fog == FogMode.NON) {
         return true;
      } else if (target.limited && target.unit.code == Movement.NUKE && target.stack.count < 1) {
         return true;
      } else if (target.hasEffect && target.effect.isEff(this.host)) {
         return true;
      } else if (!this.isPassable(target)) {
         return false;
      } else if (target.hasEffect && !target.effect.genJumpOut(this.tileInfo)) {
         if (target.hasModelSpec && target.modelSpec.enabled) {
            int minX = target.bounds.getMinX();
            int minY = target.bounds.getMinY();
            int maxX = target.bounds.getMaxX();
            int maxY = target.bounds.getMaxY();

            // Bounds are not clipped here, because isRevealedAt clamps each coordinate; a tile
            // past the border therefore tests the nearest edge tile.
            for(int r = minY; r <= maxY; ++r) {
               for(int c = minX; c <= maxX; ++c) {
                  if (this.isRevealedAt(c, r, this.shroudLevel)) {
                     return true;
                  }
               }
            }

            return false;
         } else {
            Vec3i pos = target.placed.position;
            return this.isRevealedAt(pos.xTile(), pos.yTile(), this.shroudLevel);
         }
      } else if (target.hasModelSpec && target.modelSpec.enabled) {
         int minX = target.bounds.getMinX();
         int minY = target.bounds.getMinY();
         int maxX = target.bounds.getMaxX();
         int maxY = target.bounds.getMaxY();
         // allowHidden widens the footprint by one tile on every side.
         if (allowHidden) {
            --minX;
            --minY;
            ++maxX;
            ++maxY;
         }

         // FOG_OF_WAR targets need current sight; any other fog mode needs only revealed ground.
         int threshold = target.spec.fog == FogMode.FOG_OF_WAR ? this.fogLevel : -536870912;

         for(int r = minY; r <= maxY; ++r) {
            for(int c = minX; c <= maxX; ++c) {
               if (this.isRevealedAt(c, r, threshold)) {
                  return true;
               }
            }
         }

         return false;
      } else {
         Vec3i pos = target.placed.position;
         if (target.spec.fog == FogMode.FOG_OF_WAR) {
            // Positions are fixed-point with 1024 units per tile, so xPos 5120 maps to tile 5.
            int tileX = pos.xPos >> 10;
            int tileY = pos.yPos >> 10;
            boolean visible;
            if (allowHidden) {
               visible = false;
               int[] table = MathUtil.table;
               int startX = tileX - 1 <= 0 ? 0 : tileX - 1;
               int startY = tileY - 1 <= 0 ? 0 : tileY - 1;
               int endX = tileX + 1 > this.width - 1 ? this.width - 1 : tileX + 1;
               int endY = tileY + 1 > this.height - 1 ? this.height - 1 : tileY + 1;

               search:
               for(int r = startY; r <= endY; ++r) {
                  for(int c = startX; c <= endX; ++c) {
                     // Limited targets go through isSeen, which may demand the inner-range level
                     // under old rules; other targets compare directly with fogLevel.
                     if (target.limited ? this.isSeen(c, r) : this.isRevealedAt(c, r, this.fogLevel)) {
                        visible = true;
                        break search;
                     }
                  }
               }
            } else {
               visible = this.isSeen(tileX, tileY);
            }

            if (!visible) {
               return false;
            }
         } else if (!this.isRevealedArea(pos.xPos >> 10, pos.yPos >> 10, allowHidden)) {
            return false;
         }

         return true;
      }
   }

   /**
    * Undoes addUnitVision for the same unit and ranges by walking the same rectangles or disc and
    * subtracting what adding put in. The first-sight jump is not reversed, so cells drop to
    * revealed instead of back to unrevealed.
    */
   public final void removeUnitVision(Piece unit, int dimRange, int innerRange, int outerRange) {
      if (unit.hasModelSpec) {
         if (dimRange > 0) {
            int minX = unit.bounds.getMinX();
            int minY = unit.bounds.getMinY();
            int maxX = unit.bounds.getMaxX();
            int maxY = unit.bounds.getMaxY();
            // Only non-air units are counted per region; air units leave the counters and timers
            // untouched.
            if (unit.spec.alt != Altitude.AIR) {
               for(int row = minY; row <= maxY; ++row) {
                  for(int col = minX; col <= maxX; ++col) {
                     Terminal region = this.map.getRegion(col, row);
                     // The timer is updated with isReturning false when countWithDelta returns 1
                     // here; addUnitVision reacts to 0 instead.
                     if (region != null && this.unitCounter.countWithDelta(-1, region) == 1) {
                        this.updateTileTimer(region, false);
                     }
                  }
               }
            }

            // A range r grows the footprint by r - 1 tiles on each side, clipped to the grid:
            // bounds (5,5)-(6,6) with dimRange 3 cover (3,3)-(8,8).
            int spread = dimRange - 1;
            int left = minX - spread <= 0 ? 0 : minX - spread;
            int top = minY - spread <= 0 ? 0 : minY - spread;
            int right = maxX + spread > this.width - 1 ? this.width - 1 : maxX + spread;
            int bottom = maxY + spread > this.height - 1 ? this.height - 1 : maxY + spread;

            for(int row = top; row <= bottom; ++row) {
               int base = this.width * row;

               for(int col = left; col <= right; ++col) {
                  --this.cells[base + col];
               }
            }

            // This step is skipped when innerBonus is 0, the same condition addUnitVision uses.
            if (innerRange > 0 && this.innerBonus != 0) {
               spread = innerRange - 1;
               left = unit.bounds.getMinX() - spread;
               left = left <= 0 ? 0 : left;
               top = unit.bounds.getMinY() - spread;
               top = top <= 0 ? 0 : top;
               right = unit.bounds.getMaxX() + spread;
               right = right > this.width - 1 ? this.width - 1 : right;
               bottom = unit.bounds.getMaxY() + spread;
               bottom = bottom > this.height - 1 ? this.height - 1 : bottom;

               for(int row = top; row <= bottom; ++row) {
                  int base = this.width * row;

                  for(int col = left; col <= right; ++col) {
                     this.cells[base + col] -= this.innerBonus;
                  }
               }
            }

            if (outerRange > 0) {
               spread = outerRange - 1;
               left = unit.bounds.getMinX() - spread;
               left = left <= 0 ? 0 : left;
               top = unit.bounds.getMinY() - spread;
               top = top <= 0 ? 0 : top;
               right = unit.bounds.getMaxX() + spread;
               right = right > this.width - 1 ? this.width - 1 : right;
               bottom = unit.bounds.getMaxY() + spread;
               bottom = bottom > this.height - 1 ? this.height - 1 : bottom;

               for(int row = top; row <= bottom; ++row) {
                  int base = this.width * row;

                  for(int col = left; col <= right; ++col) {
                     this.cells[base + col] -= this.outerBonus;
                  }
               }
            }
         }

         Vec3i pos = unit.placed.position;
         PositionSpec spec = unit.spec;
         // Reverses the dim circle that addUnitVision applied; addCircleValue does nothing before
         // rule 11.
         this.addCircleValue(pos.xPos >> 10, pos.yPos >> 10, spec.dimRange, -spec.dim);
      } else {
         Vec3i pos = unit.placed.position;
         this.removeVisionAt(unit, pos.xPos >> 10, pos.yPos >> 10, dimRange, innerRange, outerRange);
      }

   }

   /**
    * Removal for a unit without a model spec: subtracts one viewer, plus the inner and outer
    * bonuses, across a disc around the tile, then takes back the dim circle.
    */
   public final void removeVisionAt(Piece unit, int tileX, int tileY, int dimRange, int innerRange, int outerRange) {
      if (dimRange > 0) {
         if (unit.spec.alt != Altitude.AIR) {
            Terminal region = this.map.getRegion(tileX, tileY);
            if (region != null && this.unitCounter.countWithDelta(-1, region) == 1) {
               this.updateTileTimer(region, false);
            }
         }

         // The bound (r+1)^2 - 1 admits every offset with dx^2 + dy^2 below (r+1)^2. For r = 2 it
         // is 8, so corner (2,2) is included and (3,0) is not.
         int dimRadius = (dimRange + 1) * (dimRange + 1) - 1;
         int innerRadius = 0;
         if (this.innerBonus != 0) {
            innerRadius = (innerRange + 1) * (innerRange + 1) - 1;
         }

         // The inner and outer tests use < against these bounds, so range 1 gives 3 and covers the
         // 3x3 block, while range 0 gives 0 and covers nothing.
         int outerRadius = (outerRange + 1) * (outerRange + 1) - 1;
         // The scan box and the bonus tests are both limited by dimRange, so an inner or outer
         // range larger than dimRange is cut down to the dim disc.
         int left = tileX - dimRange;
         int top = tileY - dimRange;
         int right = tileX + dimRange;
         int bottom = tileY + dimRange;
         int x0 = left <= 0 ? 0 : left;
         int y0 = top <= 0 ? 0 : top;
         int x1 = right > this.width - 1 ? this.width - 1 : right;
         int y1 = bottom > this.height - 1 ? this.height - 1 : bottom;
         int row = this.width * y0;

         for(int y = y0; y <= y1; ++y) {
            int dy = y - tileY;
            int yy = dy * dy;

            for(int x = x0; x <= x1; ++x) {
               int dx = x - tileX;
               int distSq = dx * dx + yy;
               if (distSq <= dimRadius) {
                  --this.cells[row + x];
                  if (distSq < innerRadius) {
                     this.cells[row + x] -= this.innerBonus;
                  }

                  if (distSq < outerRadius) {
                     this.cells[row + x] -= this.outerBonus;
                  }
               }
            }

            row += this.width;
         }
      }

      PositionSpec spec = unit.spec;
      this.addCircleValue(tileX, tileY, spec.dimRange, -spec.dim);
   }

   /**
    * Adds value to every cell in the disc of the given radius, using the same (r+1)^2 - 1 bound as
    * the vision discs. It does nothing before rule 11 or when radius is 0 or below. Callers pass
    * spec.dim to apply and -spec.dim to take away.
    */
   public final void addCircleValue(int tileX, int tileY, int radius, int value) {
      if (this.ruleVersion >= 11 && radius > 0) {
         int radiusSq = (radius + 1) * (radius + 1) - 1;
         int left = tileX - radius;
         int[] table = MathUtil.table;
         int top = tileY - radius;
         int right = tileX + radius;
         int bottom = tileY + radius;
         int x0 = left <= 0 ? 0 : left;
         int y0 = top <= 0 ? 0 : top;
         int x1 = right > this.width - 1 ? this.width - 1 : right;
         int y1 = bottom > this.height - 1 ? this.height - 1 : bottom;
         // row holds the index of the current row's first cell and moves by width after each line,
         // so row + x equals y * width + x.
         int row = this.width * y0;

         for(int y = y0; y <= y1; ++y) {
            int dy = y - tileY;
            int yy = dy * dy;

            for(int x = x0; x <= x1; ++x) {
               int dx = x - tileX;
               int distSq = dx * dx + yy;
               if (distSq <= radiusSq) {
                  this.cells[row + x] += value;
               }
            }

            row += this.width;
         }
      }

   }

   /**
    * Gives the host's own pieces their sight again (and their buff stats), then re-applies the
    * altitude terms of every qualifying piece to the host's renderer.
    */
   public final void refreshVision() {
      Actor owner = this.host;

      for(int i = owner.buffs.size - 1; i >= 0; --i) {
         owner.getBuff(i).ownership.notifyOwnerLoss();
      }

      // Each entry's placed handle is followed to its delegate piece, and that piece's spec,
      // progress and power pole decide whether its circle is applied.
      ObjectList pieces = (ObjectList)this.game.pieceSet.primary;

      for(int i = pieces.size - 1; i >= 0; --i) {
         ForwardingHandle handle = ((Piece)pieces.items[i]).placed;
         Piece piece = (Piece)handle.delegate;
         // A piece qualifies when its dim is positive, it has no definition or a non-negative
         // progress position, and it either has no power pole, has a pole with zero drain, or has
         // a node counter that reports a high level.
         if (piece.spec.dim > 0 && (!piece.hasDefinition || piece.progress.position >= 0) && (!piece.hasPowerPole || piece.powerPole.useDrain == 0 || piece.nodeCounter.isHighLevel())) {
            Piece source = (Piece)handle.delegate;
            Vec3i pos = source.placed.position;
            PositionSpec spec = source.spec;
            // Writes to the owner's renderer, subtracting dim over the dim radius around the
            // piece's tile.
            owner.renderer.addCircleValue(pos.xPos >> 10, pos.yPos >> 10, spec.dimRange, -spec.dim);
         }
      }

   }

   /**
    * Stamps the time at which a region's watch state changed, so that getRemainingTime can measure
    * from it. With no turn tracker, the region's stamp is cleared instead.
    */
   public final void updateTileTimer(Terminal region, boolean isReturning) {
      TurnTracker tracker = this.game.state.owner;
      int key = region.key;
      if (tracker != null) {
         Board group = this.host.group;
         int watchers = 0;
         if (group != null) {
            for(Actor member : group.members) {
               if (member.renderer.unitCounter.countAt(region, 0) > 0) {
                  ++watchers;
               }
            }
         } else if (this.unitCounter.countAt(region, 0) > 0) {
            watchers = 1;
         }

         // Returning tolerates one watcher and leaving tolerates none. With a group, watchers
         // counts each member whose own counter is positive.
         if (isReturning && watchers <= 1 || !isReturning && watchers <= 0) {
            long now = tracker.elapsed.millis;
            long lastTime = this.timers.getTime(key, Long.MIN_VALUE);
            // A change less than 500 ms after the last stamp moves the stamp back by the unused
            // part of the window: last 1000 and now 1200 store 900. A missing stamp reads as
            // Long.MIN_VALUE, so it takes the first branch.
            if (lastTime + 500L <= now) {
               this.timers.setTime(key, now);
            } else {
               this.timers.setTime(key, now - (500L - (now - lastTime)));
            }
         }
      } else {
         this.timers.clearTime(key);
      }

   }

   /** True when the unit's tile counts as seen: revealed above the fog level. */
   public final boolean wasSeen(app.unit.Unit unit) {
      Vec3i pos = unit.placed.position;
      return this.isSeen(pos.xTile(), pos.yTile());
   }

   public final FogMode getVisibilityState(Piece unit) {
      Vec3i pos = unit.placed.position;
      return this.isOnBoard(pos) ? (this.isRevealedAt(pos.xTile(), pos.yTile(), this.fogLevel) ? FogMode.NON : FogMode.FOG_OF_WAR) : FogMode.FOG_SHROUD;
   }

   /**
    * Returns the milliseconds since the region's stamp, taking the latest stamp among group
    * members. A missing stamp reads as 0, and with no tracker the result is Long.MAX_VALUE.
    * Example: stamp 900 and elapsed 1200 give 300.
    */
   public final long getRemainingTime(Terminal region) {
      TurnTracker tracker = this.game.state.owner;
      if (tracker != null) {
         Board group = this.host.group;
         int key = region.key;
         if (group != null) {
            long id = key;
            long latest = Long.MIN_VALUE;

            for(Actor member : group.members) {
               long time = member.renderer.timers.getTime(id, 0L);
               int[] table = MathUtil.table;
               if (latest < time) {
                  latest = time;
               }
            }

            return tracker.elapsed.millis - latest;
         } else {
            return tracker.elapsed.millis - this.timers.getTime(key, 0L);
         }
      } else {
         return Long.MAX_VALUE;
      }
   }

   /**
    * True when any group member has a positive unit count in the region, or, without a group, when
    * this map's own counter does.
    */
   public final boolean isWatched(Terminal region) {
      Board group = this.host.group;
      if (group != null) {
         for(Actor member : group.members) {
            if (member.renderer.unitCounter.countAt(region, 0) > 0) {
               return true;
            }
         }

         return false;
      } else {
         return this.unitCounter.countAt(region, 0) > 0;
      }
   }

   /**
    * Raised units (zPos above 0), off-grid tiles and tiles without a region pass. Otherwise the
    * region must be watched. The region array is read directly, so the bounds test has to come
    * first.
    */
   public final boolean isPassable(Piece unit) {
      Vec3i pos = unit.placed.position;
      if (pos.zPos > 0) {
         return true;
      } else {
         int tx = pos.xPos >> 10;
         int ty = pos.yPos >> 10;
         if (tx >= 0 && ty >= 0 && tx < this.width && ty < this.height) {
            Terminal region = this.map.regions[ty * this.width + tx];
            return region == null || this.isWatched(region);
         } else {
            return true;
         }
      }
   }

   /**
    * For isMov models, the footprint for the chosen direction, grown by one tile, must contain a
    * revealed cell. Tiles outside the grid are skipped rather than clamped.
    */
   public final boolean hasVisionInRange(int tileX, int tileY, int facingRaw, Model model) {
      if (model.isMov) {
         CardinalDirection direction = model.layout.mode.pickAlternative(facingRaw);
         BoxLayout box = model.layout.kind;
         int minX = box.getTileX(direction, tileX) - 1;
         int minY = box.getTileY(direction, tileY) - 1;
         int maxX = box.getMaxX(direction, tileX) + 1;
         int maxY = box.getMaxY(direction, tileY) + 1;

         for(int r = minY; r <= maxY; ++r) {
            for(int c = minX; c <= maxX; ++c) {
               if (c >= 0 && r >= 0 && c < this.width && r < this.height && this.isRevealedAt(c, r, -536870912)) {
                  return true;
               }
            }
         }

         return false;
      } else {
         // In this branch the arguments are shifted right by 10, so they are read as fixed-point
         // positions, not tile indices.
         return this.isRevealedAt(tileX >> 10, tileY >> 10, -536870912);
      }
   }

   /**
    * True when the tile under the fixed-point position was ever revealed: explored ground.
    */
   public final boolean isExplored(Vec3i position) {
      return this.isRevealed(position.xPos >> 10, position.yPos >> 10);
   }

   /**
    * Coordinates are clamped, not rejected: x = -3 reads column 0 and x = width reads column width
    * - 1. This map's own cells are read only when the host has no group.
    */
   public final boolean isRevealedAt(int tileX, int tileY, int threshold) {
      int x = tileX < 0 ? 0 : (tileX >= this.width ? this.width - 1 : tileX);
      int y = tileY < 0 ? 0 : (tileY >= this.height ? this.height - 1 : tileY);
      Board group = this.host.group;
      if (group != null) {
         for(Actor member : group.members) {
            if (member.renderer.cells[this.width * y + x] > threshold) {
               return true;
            }
         }

         return false;
      } else {
         return this.cells[y * this.width + x] > threshold;
      }
   }

   // Adds one viewer to a cell; a never-seen or fully dimmed cell first jumps into the visible range.
   public final void incrementCell(int idx) {
      int value = this.cells[idx];
      // Before rule 14, only Integer.MIN_VALUE marks a tile never seen. Other values at or below
      // -536870912 are shifted up by 1073741825, so -1073741824 becomes 1.
      if (this.ruleVersion < 14) {
         if (value == Integer.MIN_VALUE) {
            this.cells[idx] = 1073741824 + this.innerBonus;
         } else if (value <= -536870912) {
            this.cells[idx] = value + 1073741825;
         } else {
            this.cells[idx] = value + 1;
         }
      } else if (value <= -1610612736) {
         // From rule 14 on, the marker band lies at or below -1610612736. The int subtraction
         // wraps, so -1610612736 becomes 1073741824 + innerBonus, the same value older rules give
         // Integer.MIN_VALUE.
         this.cells[idx] = value - 1610612736 + this.innerBonus;
      } else if (value <= -536870912) {
         this.cells[idx] = value + 1073741825;
      } else {
         this.cells[idx] = value + 1;
      }

   }

   /**
    * Adds a unit's sight. Units with a model spec get dim, inner and outer rectangles grown by
    * range - 1; other units go through addVisionAt. The dim circle is applied last. Every viewer
    * step uses incrementCell, so first sight lifts a tile out of the unrevealed band.
    */
   public final void addUnitVision(Piece unit, int dimRange, int innerRange, int outerRange) {
      if (unit.hasModelSpec) {
         if (dimRange > 0) {
            int minX = unit.bounds.getMinX();
            int minY = unit.bounds.getMinY();
            int maxX = unit.bounds.getMaxX();
            int maxY = unit.bounds.getMaxY();
            if (unit.spec.alt != Altitude.AIR) {
               for(int row = minY; row <= maxY; ++row) {
                  for(int col = minX; col <= maxX; ++col) {
                     Terminal region = this.map.getRegion(col, row);
                     // The region timer is stamped with isReturning true when countWithDelta
                     // returns 0.
                     if (region != null && this.unitCounter.countWithDelta(1, region) == 0) {
                        this.updateTileTimer(region, true);
                     }
                  }
               }
            }

            int spread = dimRange - 1;
            int left = minX - spread <= 0 ? 0 : minX - spread;
            int top = minY - spread <= 0 ? 0 : minY - spread;
            int right = maxX + spread > this.width - 1 ? this.width - 1 : maxX + spread;
            int bottom = maxY + spread > this.height - 1 ? this.height - 1 : maxY + spread;

            for(int y = top; y <= bottom; ++y) {
               int idx = this.width * y;

               for(int x = left; x <= right; ++x) {
                  this.incrementCell(idx + x);
               }
            }

            if (innerRange > 0 && this.innerBonus != 0) {
               spread = innerRange - 1;
               left = unit.bounds.getMinX() - spread;
               left = left <= 0 ? 0 : left;
               top = unit.bounds.getMinY() - spread;
               top = top <= 0 ? 0 : top;
               right = unit.bounds.getMaxX() + spread;
               right = right > this.width - 1 ? this.width - 1 : right;
               bottom = unit.bounds.getMaxY() + spread;
               bottom = bottom > this.height - 1 ? this.height - 1 : bottom;

               for(int y = top; y <= bottom; ++y) {
                  int idx = this.width * y;

                  for(int x = left; x <= right; ++x) {
                     this.cells[idx + x] += this.innerBonus;
                  }
               }
            }

            if (outerRange > 0) {
               spread = outerRange - 1;
               left = unit.bounds.getMinX() - spread;
               left = left <= 0 ? 0 : left;
               top = unit.bounds.getMinY() - spread;
               top = top <= 0 ? 0 : top;
               right = unit.bounds.getMaxX() + spread;
               right = right > this.width - 1 ? this.width - 1 : right;
               bottom = unit.bounds.getMaxY() + spread;
               bottom = bottom > this.height - 1 ? this.height - 1 : bottom;

               for(int y = top; y <= bottom; ++y) {
                  int idx = this.width * y;

                  for(int x = left; x <= right; ++x) {
                     this.cells[idx + x] += this.outerBonus;
                  }
               }
            }
         }

         Vec3i pos = unit.placed.position;
         PositionSpec spec = unit.spec;
         this.addCircleValue(pos.xPos >> 10, pos.yPos >> 10, spec.dimRange, spec.dim);
      } else {
         Vec3i pos = unit.placed.position;
         this.addVisionAt(unit, pos.xPos >> 10, pos.yPos >> 10, dimRange, innerRange, outerRange);
      }

   }

   /**
    * Sight for a unit without a model spec: walks the dimRange disc around the tile, adding one
    * viewer through incrementCell and adding each bonus where its distance test passes.
    */
   public final void addVisionAt(Piece unit, int tileX, int tileY, int dimRange, int innerRange, int outerRange) {
      if (dimRange > 0) {
         if (unit.spec.alt != Altitude.AIR) {
            Terminal region = this.map.getRegion(tileX, tileY);
            if (region != null && this.unitCounter.countWithDelta(1, region) == 0) {
               this.updateTileTimer(region, true);
            }
         }

         int dimRadius = (dimRange + 1) * (dimRange + 1) - 1;
         int innerRadius = 0;
         if (this.innerBonus != 0) {
            innerRadius = (innerRange + 1) * (innerRange + 1) - 1;
         }

         int outerRadius = (outerRange + 1) * (outerRange + 1) - 1;
         int left = tileX - dimRange;
         int top = tileY - dimRange;
         int right = tileX + dimRange;
         int bottom = tileY + dimRange;
         int x0 = left <= 0 ? 0 : left;
         int y0 = top <= 0 ? 0 : top;
         int x1 = right > this.width - 1 ? this.width - 1 : right;
         int y1 = bottom > this.height - 1 ? this.height - 1 : bottom;
         int row = this.width * y0;

         for(int y = y0; y <= y1; ++y) {
            int dy = y - tileY;
            int yy = dy * dy;

            for(int x = x0; x <= x1; ++x) {
               int dx = x - tileX;
               int distSq = dx * dx + yy;
               if (distSq <= dimRadius) {
                  int idx = row + x;
                  this.incrementCell(idx);
                  if (distSq < innerRadius) {
                     this.cells[idx] += this.innerBonus;
                  }

                  if (distSq < outerRadius) {
                     this.cells[idx] += this.outerBonus;
                  }
               }
            }

            row += this.width;
         }
      }

      PositionSpec spec = unit.spec;
      // The circle uses spec.dimRange, which can differ from the dimRange argument, and it is
      // applied even when that argument is 0.
      this.addCircleValue(tileX, tileY, spec.dimRange, spec.dim);
   }
}
