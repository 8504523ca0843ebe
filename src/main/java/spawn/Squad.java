/*
 * Groups owned pieces of one run type and moves them together along a queue of routes: the head
 * sits in route, later routes hang off previous, and routeStartX and routeStartY keep one start
 * point per route in the same order. addPiece and removePiece maintain membership, the type lock
 * and each piece's back reference. update drops stray members, judges whether the head route is
 * done, and while moved is false has SquadPlanner give every member its own track in routes.
 */
package spawn;

import actor.Actor;
import app.arena.Entity;
import app.arena.MapGrid;
import app.arena.Node;
import app.codec.ActionType;
import app.codec.FixMode;
import app.codec.Levels;
import app.codec.RouteState;
import app.codec.UnitAction;
import app.codec.Vec3i;
import app.collect.ByteBuffer2;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.collect.RingBuffer;
import app.crash.Diagnostics;
import crash.SquadPlanner;
import app.error2.ArenaException;
import locale.AppLocale;
import game.mission.World;
import app.model5.Model;
import app.model5.Piece;
import app.squad.MovementRule;
import game.ObjectPool;
import app.codec4.TypeCodec;

public final class Squad {

   /**
    * Run type of the first moving member; while it is null the squad takes no second piece, and it
    * resets to null when the last piece leaves.
    */
   public Levels lockedType;
   public short routeCost;
   public ObjectList pieces;
   /**
    * Maps each member to its planned track; addPiece stores null, and clearRouteTracks drops the
    * entries before each replan refills them.
    */
   public OrderedStore routes;
   public int speed;
   public final Vec3i targetBox;
   /**
    * Slowest member speed as computed by getSpeed; -1 marks it stale and is set on membership
    * changes and head-route changes.
    */
   public int cachedSpeed;
   /**
    * Head of the queue; popRoute replaces it with its previous link, which is the route that runs
    * next.
    */
   public RouteState route;
   /**
    * Start X for each queued route, with index 0 for the head; a -1 makes update compute a start
    * instead.
    */
   public RingBuffer routeStartX;
   public RingBuffer routeStartY;
   public Actor map;
   /**
    * True once update has planned tracks for the current head; clearing it forces a replan.
    */
   public boolean moved;
   public static final TypeCodec cacheKey = new TypeCodec(14);

   public Squad() {
      this.targetBox = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
      this.cachedSpeed = -1;
   }

   /**
    * Routes offered while no run type is locked are ignored. The first route becomes the head and
    * forces a replan; later routes are appended at the tail of the previous chain and leave the
    * current plan alone.
    */
   public final void addRoute(RouteState newRoute, int startX, int startY) {
      if(newRoute.modus == null) {
         throw new ArenaException("Route is invalid.", 0);
      } else if(this.lockedType != null) {
         RouteState last = this.route;
         RouteState following;
         if(last == null) {
            this.route = newRoute;
            this.routeStartX.addInt(startX);
            this.routeStartY.addInt(startY);
            this.moved = false;
            this.cachedSpeed = -1;
         } else {
            do {
               following = last.previous;
               if(following == null) {
                  last.previous = newRoute;
                  this.routeStartX.addInt(startX);
                  this.routeStartY.addInt(startY);
                  return;
               }

               last = following;
            } while(true);
         }

      }
   }

   public final boolean canJoin(Piece piece) {
      return canJoinPiece(piece.model) && piece.hasValidator && piece.ownership.isOwnedBy(this.map);
   }

   public final boolean canJoinPiece(Model model) {
      // A model qualifies when it is not pinned, is OWN, and is not a MOV model with a gig; a
      // locked squad also needs a MOV model of its run type, and an unlocked squad must be empty.
      if(!model.position.pin && model.isOwn && (!model.isMov || !model.mountData.hasGig()) && (this.lockedType == null || model.isMov && this.lockedType == model.mountData.getRunType()) && (this.lockedType != null || this.pieces.size <= 0)) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Does nothing for non-members. With a world, the piece's track goes back to the pool, and from
    * turn 13 on a current order that matches that track is completed first.
    */
   public final void removePiece(World world, Piece piece) {
      if(this.pieces.contains(piece, false)) {
         if(world != null) {
            RouteState track = (RouteState)this.routes.order.get(piece);
            if(track != null) {
               if(world.state.turn >= 13 && track.matches(piece.orders.currentOrder) && piece.orders.currentOrder != null) {
                  piece.orders.completeOrder(world);
               }

               world.pool.releaseOverlay(track);
            }
         }

         // Clearing ownerListener lets a later addPiece on another squad see no previous squad.
         this.pieces.removeValue(piece, false);
         this.routes.remove(piece);
         piece.ownership.ownerListener = null;
         // Once empty, the squad drops its type lock, every queued route, its centre and its plan,
         // so a piece of any run type may join again.
         if(this.pieces.size <= 0) {
            this.lockedType = null;
         }

         if(this.pieces.size <= 0) {
            while(this.route != null) {
               this.popRoute(world);
            }
         }

         if(this.pieces.size <= 0) {
            this.targetBox.clear();
            this.moved = false;
            this.cachedSpeed = -1;
         } else {
            this.cachedSpeed = -1;
         }
      }

   }

   /**
    * Removes every member, last first; each removePiece call shrinks the list, and emptying the
    * squad also clears its route queue.
    */
   public final void removeUnmoved(World world) {
      while(true) {
         int size = this.pieces.size;
         if(size <= 0) {
            return;
         }

         ObjectList list = this.pieces;
         size = size + -1;
         this.removePiece(world, (Piece)list.get(size));
      }
   }

   /**
    * Must only be called while route is non-null. Dropping the head also drops all member tracks
    * and clears moved, so the next update plans for the new head.
    */
   public final void popRoute(World world) {
      RouteState finished = this.route;
      this.route = this.route.previous;
      this.routeStartX.removeFirst();
      this.routeStartY.removeFirst();
      if(world != null) {
         world.pool.releaseOverlay(finished);
      }

      this.clearRouteTracks(world);
      this.moved = false;
      this.cachedSpeed = -1;
   }

   /**
    * Returns each member track to the world pool; without a world the tracks are only unlinked.
    */
   public final void clearRouteTracks(World world) {
      ObjectPool pool;
      if(world != null) {
         pool = world.pool;
      } else {
         pool = null;
      }

      for(int index = this.pieces.size - 1; index >= 0; --index) {
         Piece piece = (Piece)this.pieces.get(index);
         RouteState track = (RouteState)this.routes.order.get(piece);
         if(track != null && pool != null) {
            pool.releaseOverlay(track);
         }

         this.routes.remove(piece);
      }

   }

   public final Piece getPiece(int index) {
      return (Piece)this.pieces.get(index);
   }

   /**
    * Takes the slowest member waySpeed, or 0 if any member lacks movement, lowers it by one when
    * positive and scales it by scale/1000: speeds 500 and 300 with scale 2000 give 299·2 = 598.
    * The cached value ignores the scale of later calls until cachedSpeed is reset to -1.
    */
   public final int getSpeed(int scale) {
      if(this.cachedSpeed < 0) {
         if(this.pieces.size > 0) {
            this.cachedSpeed = Integer.MAX_VALUE;

            for(int index = this.pieces.size - 1; index >= 0; --index) {
               Piece piece = (Piece)this.pieces.get(index);
               if(piece.hasMovement) {
                  this.cachedSpeed = Math.min(this.cachedSpeed, piece.movement.waySpeed);
               } else {
                  this.cachedSpeed = 0;
               }
            }

            if(this.cachedSpeed > 0) {
               --this.cachedSpeed;
            }

            this.cachedSpeed = this.cachedSpeed * scale / 1000;
         } else {
            this.cachedSpeed = 0;
         }
      }

      return this.cachedSpeed;
   }

   /**
    * Ignores existing members and logs pieces that fail canJoin. The first moving piece locks the
    * run type; a piece still in another squad is removed there before this squad claims it.
    */
   public final void addPiece(World world, Piece piece) {
      if(!this.pieces.contains(piece, false)) {
         if(!this.canJoin(piece)) {
            Diagnostics.logDebug("Invalid piece added to squad: " + piece);
         } else {
            if(this.lockedType == null && piece.hasMovement) {
               this.lockedType = piece.movement.getRunType();
            }

            Squad previousSquad = piece.ownership.ownerListener;
            if(previousSquad != null) {
               previousSquad.removePiece(world, piece);
            }

            this.pieces.add(piece);
            this.routes.put(piece, (Object)null);
            piece.ownership.ownerListener = this;
            this.moved = false;
            this.cachedSpeed = -1;
         }
      }

   }

   /**
    * Works in order: drops members outside the target area, averages positions into targetBox,
    * pops or requeues a finished head route, and replans member tracks while moved is false.
    */
   public final void update(World world) {
      if(this.pieces.size > 0) {
         RouteState current = this.route;
         if(current != null) {
            ActionType modus = current.modus;
            if(modus != null && modus != ActionType.AIM) {
               Levels type = this.lockedType;
               // The area check runs only for run types with index 0 or 1 and for modes other than
               // AIM; mount modes leave targetArea null and skip it.
               if(type != null && (type.index == 0 || type.index == 1)) {
                  MapGrid grid = world.grid;
                  Node targetArea;
                  if(modus.isMnt) {
                     targetArea = null;
                  } else {
                     targetArea = grid.getAreaAtPos(current.position);
                  }

                  if(targetArea != null) {
                     for(int index = this.pieces.size - 1; index >= 0; --index) {
                        Piece piece = (Piece)this.pieces.get(index);
                        if(piece.orders.mountState < 1) {
                           Entity area = grid.getAreaAtPos(piece.placed.position);
                           // Mounted members and members with no area are kept.
                           if(area != null && !area.equals(targetArea)) {
                              this.removePiece(world, piece);
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      if(this.pieces.size > 0) {
         Vec3i center = this.targetBox;
         center.set(0, 0, 0);

         for(int index = this.pieces.size - 1; index >= 0; --index) {
            center.add(((Piece)this.pieces.get(index)).placed.position);
         }

         center.divideBy(this.pieces.size);
         if(this.lockedType != null) {
            // Regrouping follows the settings, but it is turned off for this update once the head
            // route ends.
            boolean regroup = !world.state.settings.regroupDisabled;
            checkRoute: {
               RouteState active = this.route;
               // A route is judged only once it has been planned; leaving through checkRoute keeps
               // it, and falling out of the switch ends it.
               if(this.moved && active != null && center.xPos != Integer.MIN_VALUE) {
                  // the route stays while it is still being worked on
                  switch(active.modus.index) {
                  case 0:
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                  case 9:
                  case 11:
                  case 12:
                  case 23:
                  case 24:
                  case 25: {
                     // These modes keep the route while any member still has a valid target.
                     int version = world.state.turn;
                     for(int index = this.pieces.size - 1; index >= 0; --index) {
                        if(this.isValidTarget(this.getPiece(index), version)) {
                           break checkRoute;
                        }
                     }
                     break;
                  }
                  case 10: {
                     int version = world.state.turn;
                     // A valid member target keeps only the last queued route; any route also
                     // stays while its target is fixed, visible to the squad's actor and not owned
                     // by it.
                     if(this.route.previous == null) {
                        for(int index = this.pieces.size - 1; index >= 0; --index) {
                           if(this.isValidTarget(this.getPiece(index), version)) {
                              break checkRoute;
                           }
                        }
                     }

                     Piece target = active.resolveRoute(world);
                     if(target != null && target.fixState.level > 0 && this.map.renderer.isVisible(target, false) && (!target.hasValidator || !target.ownership.matchesOwner(this.map))) {
                        break checkRoute;
                     }
                     break;
                  }
                  case 13:
                  case 14:
                  case 15:
                  case 16:
                  case 17:
                  case 18:
                  case 19:
                  case 20: {
                     Piece target = active.resolveRoute(world);
                     // The route stays while some member is not allowed the job action on the
                     // target; it ends once all members are allowed or no target resolves.
                     if(target != null) {
                        UnitAction action = active.modus.jobModus;
                        for(int index = this.pieces.size - 1; index >= 0; --index) {
                           if(!action.isAllowed(this.getPiece(index), target)) {
                              break checkRoute;
                           }
                        }
                     }
                     break;
                  }
                  case 21:
                  case 22:
                     break;
                  default:
                     throw new ArenaException("Modus not implemented: " + active.modus, 0);
                  }

                  int finishedModus = active.modus.index;
                  // these modes are queued again behind the following route
                  if((finishedModus == 3 || finishedModus == 7 || finishedModus == 9) && this.route != null && this.route.previous != null) {
                     int startX = this.routeStartX.getInt(0);
                     int startY = this.routeStartY.getInt(0);
                     RouteState copy = world.pool.obtainOverlay();
                     copy.copyFrom(active);
                     this.popRoute(world);
                     this.addRoute(copy, startX, startY);
                  } else {
                     this.popRoute(world);
                     regroup = false;
                  }
               }
            }

            // Replanning starts from empty tracks; limited moving members whose progress is at
            // most minSpeedA have a current MNT_FUEL order completed.
            if(!this.moved) {
               this.clearRouteTracks(world);
               RouteState active = this.route;
               if(active != null) {
                  active.syncToRoute(world);

                  for(int index = this.pieces.size - 1; index >= 0; --index) {
                     Piece piece = (Piece)this.pieces.get(index);
                     if(piece.hasMovement && piece.movement.limited && piece.orders.progress <= piece.movement.minSpeedA) {
                        RouteState order = piece.orders.currentOrder;
                        if(order != null && order.modus == ActionType.MNT_FUEL) {
                           piece.orders.completeOrder(world);
                        }
                     }
                  }
               }

               ObjectPool pool = world.pool;
               RouteState plan = pool.obtainOverlay();
               boolean hasRoute = this.route != null;
               int startY = -1;
               int startX;
               // A stored start with either coordinate at -1 is replaced by
               // SquadPlanner.computeStart, which leaves startY at -1.
               if(hasRoute) {
                  startX = this.routeStartX.getInt(0);
                  int storedY = this.routeStartY.getInt(0);
                  if(startX != -1 && storedY != -1) {
                     startY = storedY;
                  } else {
                     startX = SquadPlanner.computeStart(world, this.pieces, this.route, true);
                  }

                  plan.copyFrom(this.route);
               } else {
                  // With no route, a regrouping squad is gathered at its centre when its bounding
                  // box, padded by spacing on each side, exceeds 4/3 of count·diameter². With 3
                  // members and spacing 10 the limit is 1600, while X and Y ranges of 50 and 30
                  // give 71·51 = 3621.
                  planDefault: {
                     if(regroup) {
                        ObjectList list = this.pieces;
                        int count = list.size;
                        long spacing = SquadPlanner.spacing(list);
                        int minY = Integer.MAX_VALUE;
                        int minX = Integer.MAX_VALUE;
                        int maxY = Integer.MIN_VALUE;
                        int maxX = Integer.MIN_VALUE;

                        for(int index = count - 1; index >= 0; --index) {
                           Vec3i position = ((Piece)list.get(index)).placed.position;
                           int px = position.xPos;
                           if(px < minX) {
                              minX = px;
                           }

                           if(px > maxX) {
                              maxX = px;
                           }

                           int py = position.yPos;
                           if(py < minY) {
                              minY = py;
                           }

                           if(py > maxY) {
                              maxY = py;
                           }
                        }

                        long diameter = spacing + spacing;
                        // a squad spread wider than its spacing allows is gathered at its center
                        if((maxY - minY + 1 + spacing + spacing) * (maxX - minX + 1 + spacing + spacing) > diameter * diameter * count * 4L / 3L) {
                           // Any limited moving member cancels the gathering, so no tracks are
                           // planned.
                           for(int index = this.pieces.size - 1; index >= 0; --index) {
                              Piece piece = (Piece)this.pieces.get(index);
                              if(piece.hasMovement && piece.movement.limited) {
                                 startX = SquadPlanner.computeDefaultStart(this.pieces);
                                 plan.reset();
                                 break planDefault;
                              }
                           }

                           startX = SquadPlanner.computeDefaultStart(this.pieces);
                           plan.setModusAtPosition(ActionType.MOV, center);
                        } else {
                           startX = SquadPlanner.computeDefaultStart(this.pieces);
                           plan.reset();
                        }
                     } else {
                        startX = SquadPlanner.computeDefaultStart(this.pieces);
                        plan.reset();
                     }
                  }

                  startY = -1;
               }

               // Tracks come back keyed by piece; those without a mode are released, and members
               // without a track get no routes entry.
               if(plan.modus != null) {
                  ByteBuffer2 assigned = pool.obtainByteBuffer();
                  SquadPlanner.planRoutes(world, world.state.leftStyle, this.pieces, startX, startY, plan, false, MovementRule.ALLOW_ALL, assigned);
                  int count = this.pieces.size;

                  for(int index = 0; index < count; ++index) {
                     Piece piece = (Piece)this.pieces.get(index);
                     RouteState track = (RouteState)assigned.get(piece);
                     if(track != null) {
                        if(track.modus != null) {
                           this.routes.put(piece, track);
                        } else {
                           pool.releaseOverlay(track);
                        }
                     }
                  }

                  pool.releaseByteBuffer(assigned);
               }

               pool.releaseOverlay(plan);
               // Keeps only the low 16 bits of startX; moved then blocks replanning until
               // something clears it.
               this.routeCost = (short)startX;
               this.moved = true;
            }

         }
      }
   }

   /**
    * Before a plan exists for the head, every piece gets null.
    */
   public final RouteState getRoute(Piece piece) {
      return this.moved?(RouteState)this.routes.order.get(piece):null;
   }

   /**
    * A member without a track is never valid. From version 13 on it also fails while its combatant
    * state is not NON, or while it moves, its waitCounter is outside -20 to 5, and its squared
    * distance to the track is at most (size/4)·unitSq, which is 0 below 4 members.
    */
   public final boolean isValidTarget(Piece piece, int version) {
      RouteState track = this.getRoute(piece);
      if(track != null) {
         if(version >= 13) {
            if(piece.hasHitProfile && piece.combatant.state != FixMode.NON) {
               return false;
            }

            if(piece.hasMovement && (piece.orders.waitCounter < -20 || piece.orders.waitCounter > 5) && piece.placed.position.planarDistSqTo(track.position) <= (this.pieces.size >> 2) * Vec3i.unitSq) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Shows speed plus one, so 0 prints as 1, except that 9 prints as X.
    */
   @Override
   public final String toString() {
      AppLocale.getCurrent();
      int number = this.speed;
      if(number != 9) {
         ++number;
         return String.valueOf(number);
      }

      return "X";
   }
}
