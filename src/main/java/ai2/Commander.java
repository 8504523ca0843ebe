package ai2;

import actor.Actor;
import app.codec.Vec3i;
import app.model5.Model;
import app.model5.Piece;
import codec2.TargetedInput;
import game.mission.World;

/**
 * The orders an AI gives, turned into inputs of its input queue; the inputs act for the queue's
 * current actor in its current world.
 */
public class Commander {
	public final InputQueue queue;

	public Commander(InputQueue queue) {
		this.queue = queue;
	}

	public final Actor actor() {
		return queue.currentActor();
	}

	public final World world() {
		return queue.currentWorld();
	}

	/** Sends a ready-made input. */
	public final void issue(TargetedInput input) {
		queue.submitInput(input);
	}

	/** Places a new piece of the model at the position, facing the given direction. */
	public final void build(Model model, int direction, Vec3i position, Actor owner) {
		queue.sendTransferInput(model, direction, position, owner);
	}

	/** Adds count units of the model to the piece's production queue; asap puts them first. */
	public final void enqueue(Piece piece, Model model, int count, boolean asap) {
		queue.sendTimedInput(piece, model, count, asap);
	}

	/** Removes count units of the model from the piece's production queue. */
	public final void dequeue(Piece piece, Model model, int count) {
		queue.sendIndexedInput(piece, model, count);
	}

	/** Turns the piece on or off. */
	public final void setEnabled(Piece piece, boolean enabled) {
		queue.sendReadyInput(piece, enabled);
	}

	/** Queues the next tier of the piece: one more of its own model, ahead of the rest. */
	public final void upgrade(Piece piece) {
		queue.sendTimedInput(piece, piece.model, 1, true);
	}
}
