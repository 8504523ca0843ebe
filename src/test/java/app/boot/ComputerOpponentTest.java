package app.boot;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actor.Actor;
import app.android.RunningApp;
import app.codec.Vec3i;
import app.model5.Piece;
import game.mission.World;

/**
 * The computer plays its side of a Random match started by touch: its brain (AiUpdater, a
 * MapOverlay for its actor) sends a scout tank to survey the map, and the order reaches the
 * match's world as yours does (SendAlter, handed on by the state update, CommandHandler.invoke):
 * the tank takes it and drives.
 */
@RunWith(RobolectricTestRunner.class)
public class ComputerOpponentTest {

	@Test
	public void theComputersTankTakesItsOrderAndDrives() throws Exception {
		RunningApp app = RunningApp.start();
		StatePlay play = PlayByTouchTest.startRandom(app);
		World world = play.session.tracker.currentWorld();
		Actor you = play.session.getSettings();
		Piece ordered = app.waitFor("an order of the computer's", () -> {
			for (int i = 0; i < world.getPieceCount(); i++) {
				Piece piece = world.getPiece(i);
				if (piece.ownership.owner != null && piece.ownership.owner != you && piece.orders.currentOrder != null) {
					return piece;
				}
			}
			return null;
		});
		Vec3i from = app.onGameThread(() -> Vec3i.of(ordered.placed.position.xPos, ordered.placed.position.yPos, 0));
		app.waitFor("the tank on its way", () -> ordered.placed.position.equalsXY(from) ? null : true);
		assertNotEquals(you, ordered.ownership.owner);
		assertTrue(app.errors.isEmpty());
		app.stop();
	}
}
