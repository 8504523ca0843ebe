package app.editor;

import actor.Actor;
import app.arena.MapGrid;
import app.codec.Vec3i;
import app.collect.ObjectList;
import app.combat.HitProfile;
import app.combat.PositionSpec;
import app.combat.UnitOrders;
import app.model5.Model;
import app.model5.Piece;
import game.mission.World;
import app.collect.Buffer2;

/**
 * Game events of units that touch the map or the piece set as a whole: where a unit can step out
 * of its carrier, and the removals and wrecks that are collected during a tick and carried out
 * once afterwards.
 */
public final class UnitEvents {

    /**
     * The farthest ring of tiles, counted from the wanted point, that is searched for an exit.
     */
    public static final int EXIT_RANGE = PositionSpec.MAX_AIM >> 10;

    private UnitEvents() {
    }

    /**
     * Finds the spot where a unit of the model, owned by the owner, can be placed at or next to
     * the wanted point. The point itself is tried first; then the tile centres on rings of growing
     * distance around its tile, up to {@link #EXIT_RANGE} tiles. Of the free tiles on the first
     * ring that has any, the one nearest the target wins (nearest the wanted point without a
     * target). Pieces of the carrier's model do not block, so the carrier the unit leaves is no
     * obstacle. The spot is cleared when none is found.
     *
     * @param out     Receives the spot, or is cleared
     * @param game    The world
     * @param model   The model of the unit that is placed
     * @param owner   The owner of the unit, or null
     * @param near    The wanted point
     * @param facing  The facing the unit is placed with
     * @param lenient Whether the view rules are skipped
     * @param carrier The carrier the unit leaves, or null
     * @param target  The piece the unit heads for, or null
     */
    public static void findExitPoint(final Vec3i out, final World game, final Model model, final Actor owner, final Vec3i near, final int facing, final boolean lenient, final Piece carrier, final Piece target) {
        out.clear();
        final PositionSpec spec = model.position;
        if (spec == null || !near.isValid()) {
            return;
        }
        final Model[] excluded = carrier != null ? new Model[] { carrier.model } : null;
        final int z = near.zPos;
        if (spec.checkTile(game, owner, near.xPos, near.yPos, z, facing, lenient, excluded) == null) {
            out.assign(near);
            return;
        }
        Vec3i aim = near;
        if (target != null && target.placed != null && target.placed.position.isValid()) {
            aim = target.placed.position;
        }
        final MapGrid grid = game.grid;
        final int tileX = near.xPos >> 10;
        final int tileY = near.yPos >> 10;
        for (int ring = 1; ring <= EXIT_RANGE; ring++) {
            long bestDist = Long.MAX_VALUE;
            for (int y = tileY - ring; y <= tileY + ring; y++) {
                // Inner rows only hold the two tiles at the ring's left and right edge.
                final int step = (y == tileY - ring || y == tileY + ring) ? 1 : ring + ring;
                for (int x = tileX - ring; x <= tileX + ring; x += step) {
                    if (!grid.isInside(x, y)) {
                        continue;
                    }
                    final int posX = (x << 10) + Vec3i.halfScale;
                    final int posY = (y << 10) + Vec3i.halfScale;
                    if (spec.checkTile(game, owner, posX, posY, z, facing, lenient, excluded) == null) {
                        final long dist = aim.planarDistSq(posX, posY);
                        if (dist < bestDist) {
                            bestDist = dist;
                            out.set(posX, posY, z);
                        }
                    }
                }
            }
            if (out.isValid()) {
                return;
            }
        }
    }

    /**
     * Carries out what was collected while pieces died: riders that are removed first leave the
     * carrier they were recorded with (the carrier, model and rider lists go by index, and a link
     * counts only while the rider still holds the recorded model); then the pieces to remove are
     * taken out of the world, and the remaining pieces to wreck are turned into their wreck, the
     * model their hit profile names as 'endAlter'. Ids that no longer name a piece are skipped, so
     * a piece that is both removed and wrecked is only removed.
     */
    public static void flushRemovals(final World game, final Buffer2 carrierIds, final ObjectList models, final Buffer2 riderIds, final Buffer2 wreckIds, final Buffer2 removedIds) {
        for (int i = 0; i < riderIds.size; i++) {
            final Piece rider = game.findPiece(riderIds.get(i));
            final Piece carrier = game.findPiece(carrierIds.get(i));
            if (rider == null || carrier == null || !removedIds.contains(riderIds.get(i)) || rider.model != models.get(i)) {
                continue;
            }
            final UnitOrders orders = rider.orders;
            if (orders != null && orders.mountedUnit == carrier) {
                orders.setLoaded(game, false);
                orders.mount(null);
            }
        }
        for (int i = 0; i < removedIds.size; i++) {
            final Piece piece = game.findPiece(removedIds.get(i));
            if (piece != null) {
                game.destroyPiece(piece, false);
            }
        }
        for (int i = 0; i < wreckIds.size; i++) {
            final Piece piece = game.findPiece(wreckIds.get(i));
            if (piece == null || !piece.hasHitProfile) {
                continue;
            }
            final HitProfile profile = piece.hitProfile;
            if (profile.hasEndAlter()) {
                piece.rebind(game, profile.endAlter, piece.model);
            }
        }
    }
}
