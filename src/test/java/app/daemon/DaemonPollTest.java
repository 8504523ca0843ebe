package app.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.retrocommander.app.user.rco.MainActivity;
import com.retrocommander.app.user.rco.MainActivityDaemon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.account.UserId;
import app.android.RunningApp;
import app.asset.AssetCache;
import app.ids.Suid;
import app.info.AppUtils;
import app.mail.MailJobTest;
import app.menu.StateMenu;
import app.net2.AbstractFileHandle;
import app.vfs.VfsFile;
import gameserver.StandIn;

/**
 * The daemon's poll against the game server's stand-in: Bob (a second client) writes to Alice;
 * the alarm's wake of a daemon saved for Carol, who has no mail, posts no notification, and the
 * wake of one saved for Alice posts one, for her one unread talk, whose tap opens the game; the wake
 * of one saved for Dave, whose turn waits in a started game, posts one for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h600dp-land")
public class DaemonPollTest {

	@Test
	public void aWakeWithUnreadMailOrAWaitingTurnPostsOneNotificationAndOneWithNothingNone() throws Exception {
		StandIn standIn = StandIn.start();
		UserId alice = standIn.server.register("Alice", "secret", "alice@example.com").account.key;
		UserId carol = standIn.server.register("Carol", "secret", "carol@example.com").account.key;
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);

		MailJobTest.bobWrites(app, alice, "Your turn, Alice!");
		// where the notifications' toggle saves the daemon's user
		VfsFile saved = app.onGameThread(() -> ((AbstractFileHandle) AppUtils.getGearStoreEntry("init")).resolve("daemon.user.id"));
		app.stop();
		assertTrue(app.errors.toString(), app.errors.isEmpty());

		NotificationManager notifications = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		wake(app, saved, carol);
		assertTrue(logged("Daemon: 0 unread talk(s)."));
		assertTrue(logged("Daemon: 0 game(s) ready."));
		assertEquals(0, shadowOf(notifications).size());

		wake(app, saved, alice);
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("New Messages", String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals(1, posted.get(0).number);
		// a tap opens the game
		assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
		assertFalse(logged("Error encountered while executing daemon."));

		// a game of Carol's that Dave joined and Carol started: Dave's turn waits, which his
		// daemon's wake posts
		UserId dave = standIn.server.register("Dave", "secret", "dave@example.com").account.key;
		standIn.startGame(carol, dave);
		wake(app, saved, dave);
		assertTrue(logged("Daemon: 1 game(s) ready."));
		posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Game Ready", String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertFalse(logged("Error encountered while executing daemon."));
		standIn.stop();
	}

	/** The alarm's wake of a new receiver, whose daemon runs for the saved user, until it finishes. */
	private static void wake(RunningApp app, VfsFile saved, UserId user) throws Exception {
		AssetCache.writeTextFile(((Suid) user.value).format(), saved, null);
		ShadowLog.clear();
		new MainActivityDaemon().onReceive(app.activity, new Intent(app.activity, MainActivityDaemon.class));
		for (int i = 0; i < 2000 && !logged("Daemon Service: daemon FINISHED!"); i++) {
			Thread.sleep(20);
		}
		assertTrue(logged("Daemon Service: daemon FINISHED!"));
	}

	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameApp")) {
			if (message.equals(item.msg)) {
				return true;
			}
		}
		return false;
	}
}
