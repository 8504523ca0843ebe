/*
 * Tracks where a piece stands on the map and keeps the world's shared indexes in step with it.
 * occupyCells uses the spec's lay index to choose which grid cell slot the piece takes: the left
 * slot, the right slot, a box of centre cells, or no slot. It then hands off to commitPosition,
 * which writes the coordinates and angle and registers the piece in the quadtree layer,
 * visibility, traffic counts, shadow, power, harm and hub indexes. A move first withdraws the
 * piece from the counters it re-adds after the write, and unplace undoes the same registrations
 * and frees the cell slots.
 */
package app.combat;

import actor.Actor;
import app.arena.MapGrid;
import app.arena.SpawnEntry;
import app.backend2.ActionDispatcher;
import app.behavior.ForwardingHandle;
import app.codec.BoxLayout;
import app.codec.CardinalDirection;
import app.codec.ModFilter;
import app.codec.Notice;
import app.codec.PlacementError;
import app.codec.TargetRef;
import app.codec.TileType;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.error2.ArenaException;
import app.grid.UnitGrid;
import app.hub.HubEntry;
import app.ids.IntCode;
import app.math.MathUtil;
import app.model5.Piece;
import app.parse.TaskDispatcher;
import app.shortcuts.ShortcutStore;
import app.ui13.GameBase;
import app.vision.VisibilityIndex;
import combat.ActionCode;
import combat.QuadtreeNode;
import game.mission.World;

/**
 * Placement state of the Piece held in delegate; every method casts delegate to Piece, so it must
 * hold one.
 */
public final class PlacedComponent extends ForwardingHandle {
    /**
     * Facing in degrees, kept as setAngle leaves it after wrapping by 360 and, for pieces with a
     * model spec, snapping to an allowed direction.
     */
    public short angle;
    /**
     * World coordinates with 1024 units per tile, since tile indexes are taken by shifting right
     * by 10. An xPos of Integer.MIN_VALUE marks a piece that has not been placed, and
     * commitPosition and unplace test exactly that.
     */
    public final Vec3i position = Vec3i.of(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * Stored by setLayer as a byte, so values outside -128..127 wrap.
     */
    public byte layer;
    /** The piece's pitch in degrees, -90 (down) to 90 (up); a carrier's stand sets it for its rider. */
    public byte elevation;
    /** State bits of the placement; a freshly spawned piece starts with none. */
    public int flags;

    // Bit mask of the four direct neighbours sharing the site's type: 1 north, 2 east, 4 south, 8 west.
    public static int neighborMask(MapGrid world, Piece site) {
        // Tiles lying off the map or holding nothing are expected to come back from getUnitAt as
        // null, which the tests below count as 0.
        int tileX = site.placed.position.xTile();
        int tileY = site.placed.position.yTile();

        Piece north = world.getUnitAt(tileX, tileY - 1);
        Piece east = world.getUnitAt(tileX + 1, tileY);
        Piece south = world.getUnitAt(tileX, tileY + 1);
        Piece west = world.getUnitAt(tileX - 1, tileY);

        IntCode keyId = site.model.key;
        // Each neighbour adds its bit only when its model key equals the site's. With same-typed
        // neighbours north and south only, the result is 1 + 4 = 5.
        return (north != null && north.model.key.equals(keyId) ? 1 : 0)
                + (east != null && east.model.key.equals(keyId) ? 2 : 0)
                + (south != null && south.model.key.equals(keyId) ? 4 : 0)
                + (west != null && west.model.key.equals(keyId) ? 8 : 0);
    }

    /**
     * Follows the chain of carriers: a mobile piece with mountState of 1 or more reports its
     * carrier's root position, recursively, so a rider inside a rider resolves to the outermost
     * carrier.
     */
    public final Vec3i getRootPosition() {
        Piece self = (Piece) this.delegate;
        return self.hasMovement && self.orders.mountState >= 1 ? self.orders.mountedUnit.placed.getRootPosition() : this.position;
    }

    /**
     * Only pieces whose spec has sel set can be active. Among those, a mobile piece is inactive
     * only while its boarding state is locked and it also holds an order.
     */
    public final boolean isActive() {
        Piece self = (Piece) this.delegate;
        return self.spec.sel && (!self.hasMovement || !self.boardingState.isLocked() || !self.orders.hasOrder());
    }

    /**
     * Subtracts the piece's dim value from every player's renderer in a circle of dimRange around
     * its tile. The guards are the same as in addDimension and commitPosition: dim must be
     * positive, the piece has no definition or non-negative progress, and either it has no power
     * pole, its pole drains nothing, or its node counter is high level.
     */
    public final void removeDimension(World world) {
        Piece self = (Piece) this.delegate;
        if (self.spec.dim > 0) {
            if (!self.hasDefinition || self.progress.position >= 0) {
                if (!self.hasPowerPole || self.powerPole.useDrain == 0 || self.nodeCounter.isHighLevel()) {
                    Vec3i gridPositionValue = ((Piece) this.delegate).placed.position;
                    // World units to tile index: xPos 5000 gives 5000 >> 10 = 4.
                    int currentTileX = gridPositionValue.xPos >> 10;
                    int currentTileY = gridPositionValue.yPos >> 10;

                    // Players are walked from the last index down; each gets the same negative
                    // value, which addDimension later cancels with the positive one.
                    for (int playerIndex = world.playerCount() - 1; playerIndex >= 0; playerIndex--) {
                        Actor player = world.getPlayer(playerIndex);
                        player.renderer.addCircleValue(currentTileX, currentTileY, ((Piece) this.delegate).spec.dimRange, -((Piece) this.delegate).spec.dim);
                    }
                }
            }
        }
    }

    // Applies the effects the spec defines for entering the map.
    public final void triggerEnterRules(World world) {
        // All entry effects share one turn number, read once before the loop.
        if (((Piece) this.delegate).spec.genFresh.length > 0) {
            int turnId = world.getTurnCount();
            for (Notice value : ((Piece) this.delegate).spec.genFresh) {
                world.applyEffect(turnId, value, (Piece) this.delegate);
            }
        }
    }

    // Applies the effects the spec defines for leaving the map.
    public final void triggerExitRules(World world) {
        // Unlike entry, there is no length guard, but an empty genJumpOut simply makes the loop do
        // nothing.
        int turnId = world.getTurnCount();
        for (Notice value : ((Piece) this.delegate).spec.genJumpOut) {
            world.applyEffect(turnId, value, (Piece) this.delegate);
        }
    }

    // Applies the timed effects whenever the elapsed time crosses the end of a production cycle.
    public final void propagateOutputs(World world, int turnId, long actualMsEach, long turnEnd) {
        // actualMsEach is the time this step advances; the timed effects fire when that step
        // reaches or passes a multiple of cycTimed.
        int outputCount = ((Piece) this.delegate).spec.genTimed.length;
        if (outputCount > 0) {
            if (((Piece) this.delegate).hasModelSpec) {
                // A pit piece that cannot produce under units skips the whole step while any unit
                // stands on its tile.
                if (((Piece) this.delegate).modelSpec.pit && !((Piece) this.delegate).modelSpec.producesUnderUnits) {
                    MapGrid grid = world.grid;

                    Vec3i pos = this.position;
                    if (grid.getUnitAt(pos.xTile(), pos.yTile()) != null) {
                        return;
                    }
                }
            }

            // Pieces with a definition still under negative progress produce nothing.
            if (!((Piece) this.delegate).hasDefinition || ((Piece) this.delegate).progress.position >= 0) {
                if (((Piece) this.delegate).spec.volTimed > 0) {
                    // Efficiency shortfall slows the step in proportion to volTimed percent. With
                    // 1000 ms, volTimed 50 and efficiency 80, it becomes 1000 - 1000 * 50 * 20 /
                    // 10000 = 900.
                    actualMsEach = actualMsEach - actualMsEach * ((Piece) this.delegate).spec.volTimed * (100 - ((Piece) this.delegate).upkeep.efficiency()) / 10000;
                }

                if (((Piece) this.delegate).spec.tmpTimed) {
                    // The step also scales by free space in the container. With capacity 10 and
                    // stock 4, 900 becomes 900 * 6 / 10 = 540, and a full container yields 0.
                    // Capacity must be non-zero here, or the division throws ArithmeticException.
                    int eatenIronProduction = ((Piece) this.delegate).stock.count.amount;
                    int containerCapacity = ((Piece) this.delegate).capacity.amount;
                    actualMsEach = actualMsEach * (containerCapacity - eatenIronProduction) / containerCapacity;
                }

                // cycTimed must be non-zero, since it is used as a modulus.
                long scheduleDuration = ((Piece) this.delegate).spec.cycTimed;
                // With cycle 3000 and step 540, turnEnd 7000 gives 1000 + 540 < 3000, so nothing
                // fires. turnEnd 8500 gives 2500 + 540 = 3040, which crosses the boundary, so
                // every timed effect is applied once.
                if (turnEnd % scheduleDuration + actualMsEach >= scheduleDuration) {
                    for (int i = 0; i < outputCount; i++) {
                        world.applyEffect(turnId, ((Piece) this.delegate).spec.genTimed[i], (Piece) this.delegate);
                    }
                }
            }
        }
    }

    public final void forcePlace(World world, int worldPosX, int worldPosY, int worldPosZ, int rotationAngle) {
        // The tile check passes the owner only when the piece has a validator; a non-null result
        // is a placement error.
        if (((Piece) this.delegate).spec.checkTile(world, ((Piece) this.delegate).hasValidator ? ((Piece) this.delegate).ownership.owner : null, worldPosX, worldPosY, worldPosZ, rotationAngle, false, null) != null) {
            // The check is run a second time to obtain the error value for the log message.
            PlacementError error = ((Piece) this.delegate).spec.checkTile(world, ((Piece) this.delegate).hasValidator ? ((Piece) this.delegate).ownership.owner : null, worldPosX, worldPosY, worldPosZ, rotationAngle, false, null);
            // The exception is built only to carry a stack trace into the severe log; it is never
            // thrown, so placement goes on regardless of the error.
            ArenaException cause = new ArenaException("Placing Error!", 0);
            String errorMessage = "Positioning Error \"" + error
                    + "\": we force-place \"" + ((Piece) this.delegate)
                    + "\" at ("
                    + Vec3i.formatCoord(worldPosX)
                    + ":"
                    + Vec3i.formatCoord(worldPosY)
                    + ":"
                    + Vec3i.formatCoord(worldPosZ)
                    + ").";
            Diagnostics.logSevere(errorMessage, cause);
        }
        // Cells are occupied whether or not the check failed, which is what makes this a forced
        // placement.
        this.occupyCells(world, worldPosX, worldPosY, worldPosZ, rotationAngle);
    }

    public final void placeAt(World world, Vec3i destination, int applyAngle) {
        // Unpacks the vector so that placement always goes through the same checked and logged
        // path as forcePlace.
        this.forcePlace(world, destination.xPos, destination.yPos, destination.zPos, applyAngle);
    }

    /** Whether the piece may stand where it is now, by its spec's tile check. */
    public final boolean fits(World world) {
        Piece self = (Piece) this.delegate;
        // A null result from checkAt means no placement error at the current position and angle.
        return self.spec.checkAt(world, self.hasValidator ? self.ownership.owner : null, this.position, this.angle) == null;
    }

    public final void setLayer(int currentLayer) {
        // The int is narrowed to a byte: setLayer(300) stores 44.
        this.layer = (byte) currentLayer;
    }

    public final void setAngle(int currentAngle) {
        int angleIterator;
        // Wrapping comes first, so inputs such as 450 or -90 are folded by 360 before the model
        // spec picks an allowed direction.
        currentAngle = MathUtil.wrap(currentAngle, 360);
        if (((Piece) this.delegate).hasModelSpec) {
            currentAngle = ((Piece) this.delegate).modelSpec.mode.pickAlternative(currentAngle).angle;
        }

        // An unchanged angle leaves riders untouched, so repeated calls with the same value do
        // nothing.
        if (currentAngle != this.angle) {
            if (((Piece) this.delegate).hasMountBay) {
                // The difference is taken before this.angle is overwritten; reversing the order
                // would make it zero. With the carrier going from 90 to 180, a mounted rider at 30
                // turns to 120.
                int angleDifference = currentAngle - this.angle;
                // Carried pieces turn along with their carrier.
                for (angleIterator = ((Piece) this.delegate).rally.rallyPoints.size - 1; angleIterator >= 0; --angleIterator) {
                    Piece rider = ((Piece) this.delegate).rally.rallyPoints.get(angleIterator);
                    // Only riders with mountState of 1 or more are turned; each goes through its
                    // own setAngle, so its wrapping and snapping apply, and so do its own riders.
                    if (rider.orders.mountState >= 1) {
                        rider.placed.setAngle(rider.placed.angle + angleDifference);
                    }
                }
            }
            this.angle = (short) currentAngle;
        }

    }

    public final void occupyCells(World world, int worldPosX, int worldPosY, int worldPosZ, int applyAngle) {
        Piece siteOccupant;
        // Lay index 0 uses a cell's left slot, 1 its right slot, 2 the centre slots of a box of
        // cells, and 3 applies spec snapping; any other index commits the coordinates unchanged.
        int lay = ((Piece) this.delegate).spec.lay2.index;
        if (lay == 0) {
            // Drops the low 10 bits and adds Vec3i.halfScale. x = 5000 becomes 4 << 10 = 4096 plus
            // halfScale, so every point in a tile maps to one fixed point of that tile.
            final int worldPosX2 = ((worldPosX >> 10) << 10) + Vec3i.halfScale;
            final int worldPosY2 = ((worldPosY >> 10) << 10) + Vec3i.halfScale;
            SpawnEntry gridSpec = world.grid.getCell(worldPosX2 >> 10, worldPosY2 >> 10);
            // Whatever holds the left slot is destroyed, so at most one piece owns it.
            siteOccupant = gridSpec.leftObject;
            if (siteOccupant != null) {
                world.destroyPiece(siteOccupant, false);
            }

            siteOccupant = gridSpec.centerObject;
            if (siteOccupant != null) {
                // A centre occupant is removed only when it is connecting and its spec's den is
                // ModFilter.MOD_OPEN; any other centre occupant stays.
                if (siteOccupant.modelSpec.connecting && siteOccupant.spec.den == ModFilter.MOD_OPEN) {
                    world.destroyPiece(siteOccupant, false);
                }
            }

            if (((Piece) this.delegate) != null) {
                // A left-slot piece must have a model spec with enabled set; otherwise placement
                // stops with an ArenaException after the occupants above were already destroyed.
                if (!((Piece) this.delegate).hasModelSpec || !((Piece) this.delegate).modelSpec.enabled) {
                    throw new ArenaException("Rift \"" + this.delegate + "\" does not have Lay.DEN.", 0);
                }
            }

            // The slot is claimed before commitPosition runs, so the grid already points at this
            // piece while the indexes are updated.
            gridSpec.leftObject = (Piece) this.delegate;
            this.commitPosition(world, worldPosX2, worldPosY2, worldPosZ, applyAngle);
        } else if (lay != 3) {
            if (lay != 2) {
                if (lay == 1) {
                    final int mineX = ((worldPosX >> 10) << 10) + Vec3i.halfScale;
                    final int mineY = ((worldPosY >> 10) << 10) + Vec3i.halfScale;
                    SpawnEntry piTitleScreen = world.grid.getCell(mineX >> 10, mineY >> 10);
                    // Any current right-slot occupant is destroyed unconditionally.
                    siteOccupant = piTitleScreen.rightObject;
                    if (siteOccupant != null) {
                        world.destroyPiece(siteOccupant, false);
                    }

                    if (((Piece) this.delegate) != null) {
                        // A right-slot piece must have a model spec marked pit.
                        if (!((Piece) this.delegate).hasModelSpec || !((Piece) this.delegate).modelSpec.pit) {
                            throw new ArenaException("Mine \"" + this.delegate + "\" does not have Lay.PIT.", 0);
                        }
                    }

                    piTitleScreen.rightObject = (Piece) this.delegate;
                    this.commitPosition(world, mineX, mineY, worldPosZ, applyAngle);
                } else {
                    // Any lay other than 0 through 3 is committed at the exact coordinates given.
                    this.commitPosition(world, worldPosX, worldPosY, worldPosZ, applyAngle);
                }
            } else {
                // The requested angle is reduced to one of the model's allowed directions, and
                // that direction drives every box coordinate below.
                CardinalDirection floorRotation = ((Piece) this.delegate).modelSpec.mode.pickAlternative(applyAngle);
                BoxLayout structureInfo = ((Piece) this.delegate).modelSpec.kind;
                // The box corners come from the layout for that direction; both loops include
                // their end values.
                int startTileX = structureInfo.getTileX(floorRotation, worldPosX);
                int startTileY = structureInfo.getTileY(floorRotation, worldPosY);
                int endTileX = structureInfo.getMaxX(floorRotation, worldPosX);
                int endTileY = structureInfo.getMaxY(floorRotation, worldPosY);
                MapGrid worldSpec = world.grid;

                int tileIterator;
                for (int levelIterator = startTileY; levelIterator <= endTileY; ++levelIterator) {
                    for (tileIterator = startTileX; tileIterator <= endTileX; ++tileIterator) {
                        SpawnEntry tile = worldSpec.getCell(tileIterator, levelIterator);
                        // Only layout tiles other than TileType.NONE are claimed, so gaps in the
                        // shape keep their centre occupants.
                        if (structureInfo.tileAt(floorRotation, worldPosX, worldPosY, tileIterator, levelIterator) != TileType.NONE) {
                            siteOccupant = tile.centerObject;
                            if (siteOccupant != null) {
                                world.destroyPiece(siteOccupant, false);
                            }

                            if (((Piece) this.delegate) != null) {
                                // After destroying the old occupant the centre slot must be empty;
                                // if it still holds something, placement stops.
                                if (tile.centerObject != null) {
                                    throw new ArenaException("Cell " + tile.position + " already occupied.", 0);
                                }

                                // Box pieces must have a model spec that is not pit, since pit
                                // pieces belong in the right slot.
                                if (!((Piece) this.delegate).hasModelSpec || ((Piece) this.delegate).modelSpec.pit) {
                                    throw new ArenaException("Site \"" + this.delegate + "\" does not have non-PIT LAY.", 0);
                                }
                            }

                            tile.centerObject = (Piece) this.delegate;
                        }
                    }
                }

                // Position and angle come from the layout and the chosen direction, not from the
                // raw input, so the stored angle is always an allowed one.
                this.commitPosition(world, structureInfo.getPixelX(floorRotation, worldPosX), structureInfo.getPixelY(floorRotation, worldPosY), worldPosZ, floorRotation.angle);
                ((Piece) this.delegate).bounds.set(startTileX, startTileY, endTileX, endTileY);
                if (((Piece) this.delegate).modelSpec.connecting) {
                    // Connecting pieces align themselves with same-typed neighbours once they sit
                    // in the grid.
                    this.updateNeighborAngles(worldSpec, (Piece) this.delegate);
                }

                for (int owLevel = startTileY; owLevel <= endTileY; ++owLevel) {
                    for (tileIterator = startTileX; tileIterator <= endTileX; ++tileIterator) {
                        SpawnEntry cell = worldSpec.getCell(tileIterator, owLevel);
                        // Status is refreshed only after every cell of the box has been written.
                        cell.updateStatus();
                    }
                }

                if (((Piece) this.delegate).modelSpec.clearsUnits) {
                    // Gathers LAX-layer pieces inside the box rectangle in world units. A
                    // 2-by-3-tile box at tiles (4,5) gives x 4096, y 5120, width 2048 and height
                    // 3072.
                    ActionDispatcher candidates = world.grid.secondaryLayer.collectInRect(ActionCode.LAX, startTileX << 10, startTileY << 10, (endTileX - startTileX + 1) << 10, (endTileY - startTileY + 1) << 10);
                    for (tileIterator = 0; tileIterator < ((ObjectList) candidates.secondary).size; ++tileIterator) {
                        siteOccupant = candidates.getRow(tileIterator);
                        // Only gathered pieces whose tile the navigator marks as something other
                        // than NONE are destroyed.
                        if (((Piece) this.delegate).navigator.findPathStep(siteOccupant.placed.position.xTile(), siteOccupant.placed.position.yTile()) != TileType.NONE) {
                            world.destroyPiece(siteOccupant, false);
                        }
                    }
                }
            }
        } else {
            if (((Piece) this.delegate).spec.off != null) {
                // Snapping applies only when the spec defines an offset.
                worldPosX = ((Piece) this.delegate).spec.snapX(worldPosX);
                worldPosY = ((Piece) this.delegate).spec.snapY(worldPosY);
            }

            // A spec with a tag or a link stores z as 1 no matter what z was passed in.
            int hoverFlag = ((Piece) this.delegate).spec.tag == null && ((Piece) this.delegate).spec.link == null ? worldPosZ : 1;
            this.commitPosition(world, worldPosX, worldPosY, hoverFlag, applyAngle);
        }
    }

    public final void commitPosition(World world, int worldPosX, int worldPosY, int worldPosZ, int applyAngle) {
        // A piece covers the tile under its position; a site laid over a box widens this after.
        ((Piece) this.delegate).bounds.set(worldPosX >> 10, worldPosY >> 10, worldPosX >> 10, worldPosY >> 10);
        boolean hasPreviousPosition = false;
        MapGrid worldSpec = world.grid;
        Vec3i posValue;
        // The previous-placement branch runs only for a piece already on the map; a first
        // placement skips it and runs the registration block near the end instead.
        if (this.position.xPos != Integer.MIN_VALUE) {
            int eventId = worldPosX >> 10;
            int currentPlayerId = worldPosY >> 10;
            // Vision and dim circles are tile-based, so they move only when the tile changes, not
            // on sub-tile moves.
            if (eventId != this.position.xTile() || currentPlayerId != this.position.yTile()) {
                if (((Piece) this.delegate).hasValidator) {
                    OwnershipHandler siteHub = ((Piece) this.delegate).ownership;
                    // Vision is moved only when the owner piece has det greater than 0 and an
                    // owner, is finished or has no definition, and is not inside a carrier unless
                    // that carrier's bay has mntRecon.
                    if (siteHub.delegate.validator.det > 0) {
                        if (siteHub.owner != null) {
                            if (!siteHub.delegate.hasDefinition || siteHub.delegate.progress.position >= 0) {
                                if (siteHub.delegate.hasModelSpec) {
                                    // Pieces with a model spec cannot have their vision moved, so
                                    // this path throws for them.
                                    throw new ArenaException("CompOwn.fixDet(...): not supported for LAY.", 0);
                                }

                                if (!siteHub.delegate.hasMovement || siteHub.delegate.orders.mountState < 1 || siteHub.delegate.orders.mountedUnit.mountBay.mntRecon) {
                                    if (!siteHub.delegate.hasPowerPole || siteHub.delegate.powerPole.useDrain == 0 || siteHub.delegate.nodeCounter.isHighLevel()) {
                                        posValue = siteHub.delegate.placed.position;
                                        int detectionRangeForActor = posValue.xPos >> 10;
                                        int detectionValue = posValue.yPos >> 10;
                                        // The stored position still holds the old tile because the
                                        // new one is written later. Vision is removed there and
                                        // added at the new tile with the same det, night and cloak
                                        // ranges.
                                        siteHub.owner.renderer.removeVisionAt(siteHub.delegate, detectionRangeForActor, detectionValue, siteHub.delegate.validator.det, siteHub.delegate.validator.detNight, siteHub.delegate.validator.detCloak);
                                        siteHub.owner.renderer.addVisionAt(siteHub.delegate, eventId, currentPlayerId, siteHub.delegate.validator.det, siteHub.delegate.validator.detNight, siteHub.delegate.validator.detCloak);
                                    }
                                }
                            }
                        }
                    }
                }

                if (((Piece) this.delegate).spec.dim > 0) {
                    if (!((Piece) this.delegate).hasDefinition || ((Piece) this.delegate).progress.position >= 0) {
                        if (((Piece) this.delegate).hasModelSpec) {
                            throw new ArenaException("CompPos.fixDim(...): not supported for LAY.", 0);
                        }

                        if (!((Piece) this.delegate).hasPowerPole || ((Piece) this.delegate).powerPole.useDrain == 0 || ((Piece) this.delegate).nodeCounter.isHighLevel()) {
                            posValue = ((Piece) this.delegate).placed.position;
                            int oldObjectX = posValue.xPos >> 10;
                            int oldObjectY = posValue.yPos >> 10;

                            for (int dimIterator = world.playerCount() - 1; dimIterator >= 0; --dimIterator) {
                                Actor p = world.getPlayer(dimIterator);
                                // For each player, the old tile gets +dim, which cancels the -dim
                                // set at placement, and the new tile gets -dim. Each placed piece
                                // therefore holds exactly one negative circle.
                                p.renderer.addCircleValue(oldObjectX, oldObjectY, ((Piece) this.delegate).spec.dimRange, ((Piece) this.delegate).spec.dim);
                                p.renderer.addCircleValue(eventId, currentPlayerId, ((Piece) this.delegate).spec.dimRange, -((Piece) this.delegate).spec.dim);
                            }
                        }
                    }
                }
            }

            TaskDispatcher layer = worldSpec.getLayerFor((Piece) this.delegate);
            if (layer != null) {
                QuadtreeNode pt = (QuadtreeNode) layer.first;
                // If the new point lies outside the quadtree's bounds, the piece is dropped from
                // it. If the old point was inside, it is relocated; otherwise it is inserted
                // fresh.
                if (worldPosX < 0 || worldPosY < 0 || worldPosX >= pt.maxX || worldPosY >= pt.maxY) {
                    pt.remove((Piece) this.delegate);
                } else if (this.position.xPos >= 0 && this.position.yPos >= 0 && this.position.xPos < pt.maxX && this.position.yPos < pt.maxY) {
                    pt.relocate(worldPosX, worldPosY, (Piece) this.delegate);
                } else {
                    pt.insert(worldPosX, worldPosY, (Piece) this.delegate);
                }
            }

            VisibilityIndex visibility = worldSpec.visibility;
            if (VisibilityIndex.isTracked((Piece) this.delegate)) {
                posValue = ((Piece) this.delegate).placed.position;
                // Visibility is rewritten only when the height or the tile changes: the old entry
                // is removed with false and the new one added with true.
                if (worldPosZ != posValue.zPos || eventId != posValue.xTile() || currentPlayerId != posValue.yTile()) {
                    visibility.update((Piece) this.delegate, posValue.xPos, posValue.yPos, posValue.zPos, false);
                    visibility.update((Piece) this.delegate, worldPosX, worldPosY, worldPosZ, true);
                }
            }

            if (((Piece) this.delegate).hasUpkeep && ((Piece) this.delegate).upkeepSpec.category.isCounted()) {
                // Traffic, type count and shadow are withdrawn here and re-added after the
                // position is written, so a move leaves each counted once, now at the new place.
                worldSpec.adjustTraffic((Piece) this.delegate, -((Piece) this.delegate).upkeep.value);
                worldSpec.adjustTypeCount((Piece) this.delegate, -1);
            }

            if (((Piece) this.delegate).spec.anyAngAlter) {
                worldSpec.applyShadow((Piece) this.delegate, false);
            }

            // Marks a move, which keeps the first-placement block below from running again.
            hasPreviousPosition = true;
        }

        // Power children are detached while the old position is still stored, and re-tied once the
        // new one is written.
        if (((Piece) this.delegate).hasPowerPole) {
            ((Piece) this.delegate).nodeCounter.detachChildren(world);
        }

        this.position.xPos = worldPosX;
        this.position.yPos = worldPosY;
        this.position.zPos = worldPosZ;
        // setAngle comes after the coordinates are written, and it also turns any mounted riders.
        this.setAngle(applyAngle);

        if (((Piece) this.delegate).hasPowerPole) {
            NodeCounter electricNetwork = ((Piece) this.delegate).nodeCounter;
            // Neighbours are tied using the new coordinates and angle, and then the power map rows
            // are accumulated.
            electricNetwork.delegate.powerPole.tieNeighbors(world, electricNetwork.delegate, null, electricNetwork.delegate.placed.position.xPos, electricNetwork.delegate.placed.position.yPos, electricNetwork.delegate.placed.angle, electricNetwork.children);
            worldSpec.powerMap.accumulateRows(electricNetwork.delegate, 1);
        }

        if (((Piece) this.delegate).hasUpkeep && ((Piece) this.delegate).upkeepSpec.category.isCounted()) {
            worldSpec.adjustTraffic((Piece) this.delegate, ((Piece) this.delegate).upkeep.value);
            worldSpec.adjustTypeCount((Piece) this.delegate, 1);
        }

        if (((Piece) this.delegate).spec.anyAngAlter) {
            worldSpec.applyShadow((Piece) this.delegate, true);
        }

        if (((Piece) this.delegate).hasModelSpec) {
            if (((Piece) this.delegate).modelSpec.active) {
                worldSpec.insertUnit((Piece) this.delegate);
            }
        }

        if (((Piece) this.delegate).harmful) {
            if (((Piece) this.delegate).harmSpec.enabled) {
                if (((Piece) this.delegate).harm.value > 0) {
                    // Only enabled harm specs with a positive value contribute to the harm map.
                    worldSpec.harmMap.accumulateRows((Piece) this.delegate, 1);
                }
            }
        }

        if (((Piece) this.delegate).hasValidator) {
            // A hub piece goes into the index grid; any other validated piece is added as a hub
            // member.
            if (((Piece) this.delegate).validator.hub) {
                worldSpec.indexGrid.add((Piece) this.delegate);
            } else {
                worldSpec.addHubMember((Piece) this.delegate);
            }
        }

        // This block runs only on a first placement, as the move branch set hasPreviousPosition.
        if (!hasPreviousPosition) {
            if (((Piece) this.delegate).hasMovement) {
                ((Piece) this.delegate).orders.route.begin(this.position);
            }

            if (((Piece) this.delegate).hasValidator) {
                ((Piece) this.delegate).ownership.notifyOwnerLoss();
            }

            ((Piece) this.delegate).placed.removeDimension(world);
            if (((Piece) this.delegate).hasMountBay) {
                RallyController schedule = ((Piece) this.delegate).rally;
                Piece pt = schedule.delegate;
                TargetRef target = schedule.rallyTarget;
                // If the mount bay has an outPlace, the rally target starts at the piece's
                // position and placeOut applies the piece's angle to it. A target the piece cannot
                // reach is cleared, and without an outPlace the target is always cleared.
                if (pt.mountBay.outPlace.xPos != Integer.MIN_VALUE) {
                    Vec3i place = pt.placed.position;
                    // Id 0 makes the target a plain point rather than a piece.
                    target.id = 0L;
                    Vec3i point = target.pos;
                    point.set(place.xPos, place.yPos, place.zPos);
                    Piece owner = schedule.delegate;
                    owner.mountBay.placeOut(owner.placed.angle, point);
                    if (!schedule.isRallyReachable(world, target)) {
                        target.clear();
                    }
                } else {
                    target.clear();
                }
            }

            // The layer and sight are added here only on first placement; moves use the quadtree
            // and visibility updates above.
            worldSpec.addToLayer((Piece) this.delegate);
            worldSpec.updateSight((Piece) this.delegate);
            // Placement effects fire once, on first placement, with the current turn.
            if (((Piece) this.delegate).spec.genPlace.length > 0) {
                int turnId = world.getTurnCount();
                for (Notice n : ((Piece) this.delegate).spec.genPlace) {
                    world.applyEffect(turnId, n, (Piece) this.delegate);
                }
            }
        }

    }

    public final void addDimension(World world) {
        if (((Piece) this.delegate).spec.dim > 0) {
            if (!((Piece) this.delegate).hasDefinition || ((Piece) this.delegate).progress.position >= 0) {
                if (!((Piece) this.delegate).hasPowerPole || ((Piece) this.delegate).powerPole.useDrain == 0 || ((Piece) this.delegate).nodeCounter.isHighLevel()) {
                    Vec3i position = ((Piece) this.delegate).placed.position;
                    int playerX = position.xPos >> 10;
                    int playerY = position.yPos >> 10;

                    for (int p = world.playerCount() - 1; p >= 0; --p) {
                        Actor p2 = world.getPlayer(p);
                        p2.renderer.addCircleValue(playerX, playerY, ((Piece) this.delegate).spec.dimRange, ((Piece) this.delegate).spec.dim);
                    }
                }
            }
        }
    }

    /**
     * Reverses the registrations made by commitPosition. It fires the purge effects first, and
     * then frees the cell slots while position still holds the old coordinates.
     */
    public final void unplace(World world) {
        int index;
        MapGrid worldSpec = world.grid;
        if (((Piece) this.delegate).spec.genPurge.length > 0) {
            int turnId = world.getTurnCount();
            for (Notice value : ((Piece) this.delegate).spec.genPurge) {
                world.applyEffect(turnId, value, (Piece) this.delegate);
            }
        }

        if (((Piece) this.delegate).hasUpkeep) {
            if (((Piece) this.delegate).upkeepSpec.category.isCounted()) {
                // Mirrors the addition in commitPosition, so a counted piece stops counting.
                worldSpec.adjustTraffic((Piece) this.delegate, -((Piece) this.delegate).upkeep.value);
                worldSpec.adjustTypeCount((Piece) this.delegate, -1);
            }
        }

        if (((Piece) this.delegate).spec.anyAngAlter) {
            worldSpec.applyShadow((Piece) this.delegate, false);
        }

        if (((Piece) this.delegate).hasPowerPole) {
            ((Piece) this.delegate).nodeCounter.detachChildren(world);
        }

        if (((Piece) this.delegate).hasModelSpec) {
            if (((Piece) this.delegate).modelSpec.active) {
                UnitGrid unitGrid = worldSpec.unitGrid;
                // The piece is taken out of the unit list, then the grid is refreshed with false.
                unitGrid.units.removeValue(((Piece) this.delegate), false);
                unitGrid.refresh(((Piece) this.delegate), false);
            }
        }

        if (((Piece) this.delegate).harmful) {
            if (((Piece) this.delegate).harmSpec.enabled) {
                if (((Piece) this.delegate).harm.value > 0) {
                    // Subtracts the contribution that commitPosition added with +1, under the same
                    // three guards.
                    worldSpec.harmMap.accumulateRows((Piece) this.delegate, -1);
                }
            }
        }

        if (((Piece) this.delegate).hasValidator) {
            if (((Piece) this.delegate).validator.hub) {
                ShortcutStore shortcutSet = worldSpec.indexGrid;
                HubEntry transfer = (HubEntry) shortcutSet.data.order.get((Piece) this.delegate);
                if (transfer != null) {
                    // Detach every piece linked to this hub, last first.
                    while (true) {
                        // The size is read again on each pass, so the loop ends only because
                        // setHub(world, null) removes p from this list. Once the list is empty,
                        // the hub's own entry is removed.
                        int marker = transfer.members.list.size;
                        if (marker <= 0) {
                            shortcutSet.data.remove((Piece) this.delegate);
                            break;
                        }

                        Piece p = transfer.members.list.get(marker - 1);
                        p.ownership.setHub(worldSpec.world, null);
                    }
                }
            } else {
                worldSpec.removeHubMember((Piece) this.delegate);
            }
        }

        // Mobile pieces drop their orders, are unloaded and are dismounted before leaving the map.
        if (((Piece) this.delegate).hasMovement) {
            ((Piece) this.delegate).orders.clearOrders(world);
            ((Piece) this.delegate).orders.setLoaded(world, false);
            ((Piece) this.delegate).orders.mount(null);
        }

        // Only a placed piece was ever added to the layer and visibility, so only a placed piece
        // is removed from them.
        if (this.position.xPos != Integer.MIN_VALUE) {
            worldSpec.removeFromLayer((Piece) this.delegate);
            worldSpec.removeVisibility((Piece) this.delegate);
        }

        if (((Piece) this.delegate).hasValidator) {
            ((Piece) this.delegate).ownership.updateOwnerUi();
        }

        ((Piece) this.delegate).placed.addDimension(world);
        switch (((Piece) this.delegate).spec.lay2.index) {
            case 0:
                // Lay 0 frees the left slot and lay 1 the right slot of the cell under the stored
                // position; other lays hold no single-cell slot.
                worldSpec.getCellAt(this.position).leftObject = null;
                break;
            case 1:
                worldSpec.getCellAt(this.position).rightObject = null;
                break;
            case 2:
                // The rotation is read back from the navigator instead of the stored angle, so
                // that the recomputed box matches the cells the piece covers.
                CardinalDirection rotation = ((Piece) this.delegate).navigator.getTileKey();
                BoxLayout siteShape = ((Piece) this.delegate).modelSpec.kind;
                int startGridX = siteShape.getTileX(rotation, this.position.xPos);
                int startGridY = siteShape.getTileY(rotation, this.position.yPos);
                int endGridX = siteShape.getMaxX(rotation, this.position.xPos);

                for (int endGridY = siteShape.getMaxY(rotation, this.position.yPos); startGridY <= endGridY; ++startGridY) {
                    for (index = startGridX; index <= endGridX; ++index) {
                        SpawnEntry currentCell = worldSpec.getCell(index, startGridY);
                        // Cells of the box are freed only where they still point at this piece, so
                        // a piece placed over one of them keeps its cell.
                        if (currentCell.centerObject == (Piece) this.delegate) {
                            currentCell.centerObject = null;
                            currentCell.updateStatus();
                        }
                    }
                }

                // Each same-typed direct neighbour of a connecting piece realigns itself, because
                // its neighbour mask has just lost this piece's bit.
                if (((Piece) this.delegate).modelSpec.connecting) {
                    int cellX = ((Piece) this.delegate).placed.position.xTile();
                    int cellY = ((Piece) this.delegate).placed.position.yTile();
                    Piece northSite = worldSpec.getUnitAt(cellX, cellY - 1);
                    Piece eastSite = worldSpec.getUnitAt(cellX + 1, cellY);
                    Piece southSite = worldSpec.getUnitAt(cellX, cellY + 1);
                    Piece westSite = worldSpec.getUnitAt(cellX - 1, cellY);
                    IntCode targetCode = ((Piece) this.delegate).model.key;
                    if (northSite != null && northSite.model.key.equals(targetCode)) {
                        northSite.placed.updateNeighborAngles(worldSpec, northSite);
                    }

                    if (eastSite != null && eastSite.model.key.equals(targetCode)) {
                        eastSite.placed.updateNeighborAngles(worldSpec, eastSite);
                    }

                    if (southSite != null && southSite.model.key.equals(targetCode)) {
                        southSite.placed.updateNeighborAngles(worldSpec, southSite);
                    }

                    if (westSite != null && westSite.model.key.equals(targetCode)) {
                        westSite.placed.updateNeighborAngles(worldSpec, westSite);
                    }
                }
        }

        // Cleared last, because every step above reads the old position.
        this.position.clear();
    }

    // Aligns the angle to the connected neighbours of the given site, according to its neighbour mask.
    public final void updateNeighborAngles(MapGrid world, Piece site) {
        // Every shown call passes the component's own piece as site, so the setAngle calls on this
        // turn that piece.
        int cellX = site.placed.position.xTile();
        int cellY = site.placed.position.yTile();
        int yMin1 = cellY - 1;
        int xPlus1 = cellX + 1;
        int yPlus1 = cellY + 1;
        int xMin1 = cellX - 1;
        Piece northSite = world.getUnitAt(cellX, yMin1);
        Piece eastSite = world.getUnitAt(xPlus1, cellY);
        Piece southSite = world.getUnitAt(cellX, yPlus1);
        Piece westSite = world.getUnitAt(xMin1, cellY);

        Piece corner;
        // Masks 0, 7, 11, 13, 14 and 15 have no case, so isolated pieces and those with three or
        // four matching neighbours keep their angle.
        switch (neighborMask(world, site)) {
            case 1:
                // northSite is non-null here because bit 1 is set. If the north neighbour's own
                // mask is 6 (east and south), this piece takes its direction turned
                // counter-clockwise; otherwise it copies that direction.
                if (neighborMask(world, northSite) == 6) {
                    this.setAngle(northSite.navigator.getTileKey().turnCounterClockwise().angle);
                } else {
                    this.setAngle(northSite.navigator.getTileKey().angle);
                }
                break;
            case 2:
                // When the east neighbour's mask is 9 (north and west), the east neighbour has a
                // same-typed north neighbour, which is the tile at (x+1, y-1). The corner below is
                // therefore non-null.
                if (neighborMask(world, eastSite) == 9) {
                    corner = world.getUnitAt(xPlus1, yMin1);
                    // A corner with mask 5 (north and south) sets the direction; in either branch,
                    // this piece and its east neighbour both take the counter-clockwise turn of
                    // the chosen direction.
                    if (neighborMask(world, corner) == 5) {
                        CardinalDirection cornerDirection = world.getUnitAt(xPlus1, yMin1).navigator.getTileKey().turnCounterClockwise();
                        this.setAngle(cornerDirection.angle);
                        eastSite.placed.setAngle(cornerDirection.angle);
                    } else {
                        CardinalDirection eastDirection = eastSite.navigator.getTileKey().turnCounterClockwise();
                        this.setAngle(eastDirection.angle);
                        eastSite.placed.setAngle(eastDirection.angle);
                    }
                } else {
                    this.setAngle(eastSite.navigator.getTileKey().angle);
                }
                break;
            case 3:
                // Mask 3 means north and east match; it copies the north neighbour's direction
                // without turning.
                this.setAngle(northSite.navigator.getTileKey().angle);
                break;
            case 4:
                // Mask 4 means only south matches; if the south neighbour's mask is 9 (north and
                // west), its direction is turned counter-clockwise.
                if (neighborMask(world, southSite) == 9) {
                    this.setAngle(southSite.navigator.getTileKey().turnCounterClockwise().angle);
                } else {
                    this.setAngle(southSite.navigator.getTileKey().angle);
                }
                break;
            case 5:
                // Mask 5 (north and south) follows the same rule as mask 1 and is driven by the
                // north neighbour.
                if (neighborMask(world, northSite) == 6) {
                    this.setAngle(northSite.navigator.getTileKey().turnCounterClockwise().angle);
                } else {
                    this.setAngle(northSite.navigator.getTileKey().angle);
                }
                break;
            case 6:
                // Mask 6 (east and south) copies the south neighbour.
                this.setAngle(southSite.navigator.getTileKey().angle);
                break;
            case 8:
                // A west neighbour with mask 6 has a same-typed south neighbour at (x-1, y+1), so
                // the corner fetched here is non-null.
                if (neighborMask(world, westSite) == 6) {
                    corner = world.getUnitAt(xMin1, yPlus1);
                    // As with mask 2, a corner of mask 5 supplies the direction; this piece and
                    // its west neighbour both take its counter-clockwise turn.
                    if (neighborMask(world, corner) == 5) {
                        CardinalDirection wallAngle = world.getUnitAt(xMin1, yPlus1).navigator.getTileKey().turnCounterClockwise();
                        this.setAngle(wallAngle.angle);
                        westSite.placed.setAngle(wallAngle.angle);
                    } else {
                        CardinalDirection wallAngle = westSite.navigator.getTileKey().turnCounterClockwise();
                        this.setAngle(wallAngle.angle);
                        westSite.placed.setAngle(wallAngle.angle);
                    }
                } else {
                    this.setAngle(westSite.navigator.getTileKey().angle);
                }
                break;
            case 9:
                // Mask 9 (north and west) copies the north neighbour.
                this.setAngle(northSite.navigator.getTileKey().angle);
                break;
            case 10:
                // Mask 10 means east and west both match, and the west neighbour's own mask
                // decides which side leads.
                int mask = neighborMask(world, westSite);
                if (mask == 6) {
                    // West with mask 6: east's direction is taken, and west is set to this piece's
                    // resulting angle.
                    this.setAngle(eastSite.navigator.getTileKey().angle);
                    westSite.placed.setAngle(this.angle);
                } else if (mask == 3) {
                    // West with mask 3: west's direction is taken, and east is set to match it.
                    this.setAngle(westSite.navigator.getTileKey().angle);
                    eastSite.placed.setAngle(this.angle);
                } else {
                    this.setAngle(eastSite.navigator.getTileKey().angle);
                }
                break;
            case 12:
                // Mask 12 (south and west) copies the south neighbour.
                this.setAngle(southSite.navigator.getTileKey().angle);
        }

    }
}
