package app.arena;

import app.codec.TileType;
import app.codec.Vec3i;
import app.combat.ObjectSerializer;
import app.combat.UnitNavigator;
import app.model5.Piece;
import game.mission.World;

/**
 * A tile of the arena with its terrain and the pieces standing on it
 */
public class SpawnEntry {

	public static final ObjectSerializer SHARED_CACHE = new ObjectSerializer(16);

	public Vec3i position;
	public Turf turf;
	public Piece leftObject;
	public Piece rightObject;
	public Piece centerObject;
	public boolean active;

	public short typeId;
	public TileType status;
	public Node tagInfo;
	/** Whether the tile is indoors or outdoors; outdoors until set. */
	public Zone zone = Zone.OUTDOOR;

	/**
	 * Sets this tile's terrain.
	 * If the terrain's water flag changes, the side objects that cannot
	 * stand on both water and land are removed, and the center object always.
	 *
	 * @param scenario The game the objects are removed from
	 * @param newTurf  The new terrain
	 */
	public void setTurf(
			World scenario,
			Turf newTurf) {
		// Removal happens only when restrictedA differs between the old and new turf. Pieces that
		// can be on both water and land stay.
		if (turf
				.restrictedA !=
					newTurf.restrictedA) {
			Piece piece;
			if (leftObject != null) {
				piece = leftObject;
				if (!piece.spec.locWater
						|| !piece.spec.locEarth) {
					scenario.destroyPiece(
							piece,
							false);
				}
			}
			if (rightObject != null) {
				piece = rightObject;
				if (	!piece.spec.locWater
						|| !piece.spec.locEarth) {
					scenario.destroyPiece(
							piece,
							false);
				}
			}
			// The center object is removed regardless of its spec.
			if (centerObject != null) {
				scenario.destroyPiece(
						centerObject,
						false);
			}
		}
		turf = newTurf;
	}

	/**
	 * Updates the status of this tile from the navigator of the center object
	 */
	public void updateStatus() {
		if (centerObject != null) {
			UnitNavigator navigator =
						centerObject.navigator;
			status = navigator.findPathStep(
					this.position.xTile(),
					this.position.yTile());
		} else{
			status = TileType.NONE;
		}
	}

	/**
	 * Test for deletion of this entry (short -1)
	 *
	 * @return Whether the entry has been deleted
	 */
	public boolean isDeleted() {
		// A typeId of -1 marks a deleted entry.
		return typeId == -1;
	}

	/**
	 * Returns the typeId of this location
	 *
	 * @return The typeId, -1 for a deleted entry
	 */
	public short getTypeId() {
		return typeId;
	}

	/**
	 * Returns the object on the right-hand-side
	 *
	 * @return The object or null
	 * if there isn't one
	 */
	public Piece getRightObject() {
		return rightObject;
	}

	/**
	 * Returns whether there is a center-object
	 *
	 * @return Whether it has a center-object
	 */
	public boolean hasCenterObject() {
		return centerObject != null;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hashing use only the position, so two entries for the same tile are equal
		// whatever they hold.
		if (o instanceof SpawnEntry) {
			SpawnEntry other = (SpawnEntry) o;
			return position.equalsVec(
					other.position);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return position.hashCode();
	}

	@Override
	public String toString() {
		return new StringBuilder()
			.append((centerObject != null) ?
					(centerObject +"@") : "")
			.append(position.toString())
			.toString();
	}
}
