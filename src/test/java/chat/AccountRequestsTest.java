package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.async.Completion;
import app.calendar.TaskHolder;
import app.network.NetworkManager;
import app.system.Market;
import com.retrocommander.app.user.rco.MainActivity;
import game.mission.DefaultCodecs;
import gameserver.StandIn;

/**
 * The account's requests through the client's own services (the rota for the build's stage, the
 * user manager, its websocket streams) against the game server's stand-in on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

	/** Waits for the outcome of one request: null on success, else the error's text. */
	static final class Outcome extends Completion<Object> {
		final CompletableFuture<String> done = new CompletableFuture<>();

		@Override
		public void onSuccess() {
			done.complete(null);
		}

		@Override
		public void onSuccess(Object result) {
			done.complete(null);
		}

		@Override
		public void onFailure(Exception error) {
			// String.valueOf turns a null message into "null", so await returns null only on
			// success and a failure always yields text.
			done.complete(String.valueOf(error.getMessage()));
		}

		String await() throws Exception {
			// A request that never answers fails the test with a TimeoutException after 20 seconds
			// instead of hanging it.
			return done.get(20, TimeUnit.SECONDS);
		}
	}

	@Test
	public void registerLoginAndChangePassword() throws Exception {
		StandIn standIn = StandIn.start();
		Robolectric.buildActivity(MainActivity.class).setup();

		NetworkManager network = new NetworkManager(TaskHolder.forStage(), DefaultCodecs.SERIAL, null);
		Outcome started = new Outcome();
		network.initialize(started);
		// The session is used only after initialize has reported success.
		assertNull(started.await());
		UserManager session = network.session;

		Outcome registered = new Outcome();
		session.register(registered, Market.NOBLE_MASTER, "Alice", "secret", "alice@example.com", false, false);
		assertNull(registered.await());
		assertEquals("Alice", session.currentUser.displayName);
		assertTrue(session.isLoggedIn());

		session.logout();
		assertNull(session.currentUser);

		Outcome refused = new Outcome();
		session.login(refused, "Alice", "wrong", false, false);
		assertTrue(refused.await().contains("Wrong username or password"));

		Outcome loggedIn = new Outcome();
		// The lower-case "alice" still logs in, and the next line expects the registered display
		// name "Alice" back.
		session.login(loggedIn, "alice", "secret", false, false);
		assertNull(loggedIn.await());
		assertEquals("Alice", session.currentUser.displayName);
		assertEquals("alice@example.com", session.currentDetails.details.getEmail().address);

		Outcome changed = new Outcome();
		session.changePassword(changed, "fresh");
		assertNull(changed.await());
		// Logging out first makes the next login prove the new password "fresh" is the one that
		// now works.
		session.logout();
		Outcome withNew = new Outcome();
		session.login(withNew, "Alice", "fresh", false, false);
		assertNull(withNew.await());

		standIn.stop();
	}
}
