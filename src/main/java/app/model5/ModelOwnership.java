package app.model5;

import actor.Actor;
import game.mission.World;

/**
 * Ownership of a model in a world: which actors own pieces of it.
 */
public final class ModelOwnership {
	public final Model model;

	public ModelOwnership(Model model) {
		this.model = model;
	}

	/**
	 * True when the actor owns a piece of this model in the world; with {@code withGroup}, a piece
	 * owned by another actor of the same group counts too.
	 */
	public final boolean isOwnedBy(World world, Actor actor, boolean withGroup) {
		for (int i = 0; i < world.getPieceCount(); i++) {
			Piece piece = world.getPieceAt(i);
			if (piece.model == this.model && piece.hasValidator) {
				if (withGroup ? piece.ownership.matchesOwner(actor) : piece.ownership.isOwnedBy(actor)) {
					return true;
				}
			}
		}
		return false;
	}
}
