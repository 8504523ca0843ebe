package spawn;

import actor.Actor;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.codec.Altitude;
import app.codec.Levels;
import app.codec.Vec3i;
import app.collect.OrderedStore;
import galvorio.VectorPath;
import app.error2.ArenaException;
import app.math.MathUtil;
import game.mission.World;
import app.model5.Model;
import app.model5.Piece;
import research.model.Focus;
import app.codec4.TypeCodec;

public final class SpawnTable {

   public OrderedStore spawnsByPiece;
   public static final TypeCodec cacheKey = new TypeCodec(11);

   public static SpawnTable create() {
      SpawnTable table = new SpawnTable();
      table.spawnsByPiece = new OrderedStore(16);
      return table;
   }

   public static Piece findCommander(Actor actor) {
      for(int index = actor.buffs.size - 1; index >= 0; --index) {
         Piece piece = actor.getBuff(index);
         if(piece.hasValidator && piece.model.isBuilt) {
            return piece;
         }
      }
      return null;
   }

   public final void placeSpawns(World world, long id, Actor actor, Piece spawnPoint) {
      FactionSpawn spawn = spawnsFor(actor.stats.focus);
      boolean commanderPlaced = actor.targetKey != 0L;
      int groundTotal = spawn.countPieces(Levels.GND);
      int seaTotal = spawn.countPieces(Levels.SEA);
      int allTotal = spawn.countPieces(Levels.ALL);
      int airTotal = spawn.countPieces(Levels.AIR);
      MapGrid grid = world.grid;
      Vec3i origin = spawnPoint.placed.position;
      int originX = origin.xPos;
      int originY = origin.yPos;
      int groundIndex = 0;
      int seaIndex = 0;
      int allIndex = 0;
      int airIndex = 0;

      // places the pieces on up to five rings around the spawn point
      for(int ring = 1; ring <= 5; ++ring) {
         int radius = ring << 10;
         int step = 360 / (62830 * radius / (Vec3i.scale * 10000));

         for(int angle = step / 2; angle < 360; angle += step) {
            int x = MathUtil.cosScaled(angle, radius) + originX;
            int y = originY - MathUtil.sinScaled(angle, radius);
            int altitude = Altitude.AIR.level;
            SpawnEntry cell = grid.getCell(x >> 10, y >> 10);
            if(cell != null) {
               Levels type;
               Model model;
               boolean refill;
               boolean isCommander;
               if(!commanderPlaced && spawn.commander != null && (cell.turf.restrictedB == spawn.commander.position.locEarth || altitude > 0)) {
                  type = null;
                  model = spawn.commander;
                  refill = true;
                  isCommander = true;
               } else {
                  if(cell.turf.restrictedB) {
                     if(groundIndex >= groundTotal) {
                        type = null;
                        model = null;
                        refill = true;
                     } else {
                        type = Levels.GND;
                        model = spawn.getPieceAt(type, groundIndex);
                        refill = spawn.canSpawnAt(type, groundIndex);
                     }
                  } else if(seaIndex >= seaTotal) {
                     type = null;
                     model = null;
                     refill = true;
                  } else {
                     type = Levels.SEA;
                     model = spawn.getPieceAt(type, seaIndex);
                     refill = spawn.canSpawnAt(type, seaIndex);
                  }

                  if(model == null && allIndex < allTotal) {
                     type = Levels.ALL;
                     model = spawn.getPieceAt(type, allIndex);
                     refill = spawn.canSpawnAt(type, allIndex);
                  }

                  if(model == null && airIndex < airTotal) {
                     type = Levels.AIR;
                     model = spawn.getPieceAt(type, airIndex);
                     refill = spawn.canSpawnAt(type, airIndex);
                  }

                  isCommander = false;
               }

               if(model != null && (model.position.checkTile(world, actor, x, y, 0, angle, false, (Model[])null) == null || altitude > 0) && model.position.checkTile(world, actor, x, y, altitude, angle, false, (Model[])null) == null) {
                  Piece piece = world.newPiece(model, world.idSource.orNext(id));
                  piece.placed.forcePlace(world, x, y, altitude, angle);
                  piece.placed.flags = 0;
                  if(piece.hasValidator) {
                     piece.ownership.setOwner(world, actor);
                  }

                  if(piece.stocked && refill) {
                     piece.stock.refill(world);
                  }

                  id += id != 0L ? 9L : 0L;
                  if(isCommander) {
                     piece.ownership.setActive(true);
                     commanderPlaced = true;
                  } else {
                     switch(type.ordinal()) {
                     case 0:
                        ++seaIndex;
                        break;
                     case 1:
                        ++groundIndex;
                        break;
                     case 2:
                        ++allIndex;
                        break;
                     case 3:
                        ++airIndex;
                        break;
                     default:
                        throw new ArenaException("Typus not implemented: " + type, 0);
                     }
                  }
               }
            }
         }
      }

   }

   public final FactionSpawn spawnsFor(Focus focus) {
      if(!this.spawnsByPiece.order.containsKey(focus)) {
         OrderedStore store = this.spawnsByPiece;
         FactionSpawn spawn = new FactionSpawn();
         spawn.pieceCounts = new OrderedStore(8);
         store.put(focus, spawn);
      }

      return (FactionSpawn)this.spawnsByPiece.order.get(focus);
   }

   public final boolean hasSpawns() {
      for(int index = 0; index < this.spawnsByPiece.list.size; ++index) {
         FactionSpawn spawn = (FactionSpawn)this.spawnsByPiece.getValue(index);
         if(spawn.commander != null || spawn.pieceCounts.list.size > 0) {
            return true;
         }
      }

      return false;
   }

   public final VectorPath validateSpawns(World world, Actor actor, String location) {
      VectorPath report = new VectorPath('\u0000', 2);
      if(actor == null || actor.state.isPlayable()) {
         if(this.spawnsByPiece.list.size != world.board.traits.list.size) {
            report.addFormatted("Spawn: does not contain spawning information for all traits for location {0}.", new Object[]{location});
         }

         for(int index = 0; index < this.spawnsByPiece.list.size; ++index) {
            Focus focus = (Focus)this.spawnsByPiece.list.get(index);
            FactionSpawn spawn = (FactionSpawn)this.spawnsByPiece.order.get(focus);
            if(spawn.pieceCounts.list.size == 0 && spawn.commander == null) {
               report.addFormatted("Spawn: does not contain valid spawning information for {0}.", new Object[]{location});
            }

            Model commander = spawn.commander;
            if(commander != null && (!commander.isOwn || !commander.ownerData.useMajor)) {
               report.addFormatted("Spawn: does not contain valid commander for {0}.", new Object[]{location});
            }

            for(int countIndex = 0; countIndex < spawn.pieceCounts.list.size; ++countIndex) {
               SpawnCount count = (SpawnCount)spawn.pieceCounts.getValue(countIndex);
               if(!count.piece.isMov) {
                  report.addFormatted("Spawn: does not contain valid spawning piece for {0} (non-MOV).", new Object[]{location});
               }

               if(!count.piece.isOwn) {
                  report.addFormatted("Spawn: does not contain valid spawning piece for {0} (non-OWN).", new Object[]{location});
               }

               if(count.piece.isAmo) {
                  report.addFormatted("Spawn: does not contain valid spawning piece for {0} (AMO).", new Object[]{location});
               }

               if(count.count == 0) {
                  report.addFormatted("Spawn: does not contain valid spawning count for {0}.", new Object[]{location});
               }
            }
         }

         if(actor != null) {
            if(actor.plainCount != 0) {
               report.addFormatted("Spawn: units found on map for spawning faction \"{0}\" and scenario {1}.", new Object[]{actor, location});
            }

            int spawnPoints = 0;

            for(int index = 0; index < actor.buffs.size; ++index) {
               if(actor.getBuff(index).model.isBuilt) {
                  ++spawnPoints;
               }
            }

            if(spawnPoints != 1) {
               report.addFormatted("Spawn: spawning faction \"{0}\" and scenario {1} needs exactly 1 spawn point (found: {2}).", new Object[]{actor, location, Integer.valueOf(spawnPoints)});
            }
         }
      } else {
         if(this.spawnsByPiece.list.size != 0) {
            report.addFormatted("Spawn: should not contain any spawning information for faction \"{0}\" and scenario {1}.", new Object[]{actor, location});
         }

         if(actor.plainCount == 0 && actor.debuffCount == 0) {
            report.addFormatted("Spawn: no units found on map for non-spawning faction \"{0}\" and scenario {1}.", new Object[]{actor, location});
         }

         if(findCommander(actor) != null) {
            report.addFormatted("Spawn: should not contain a spawn point for faction \"{0}\" and scenario {1}.", new Object[]{actor, location});
         }
      }

      return report;
   }
}
