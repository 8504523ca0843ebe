package app.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;
import com.retrocommander.app.user.rco.MainActivityDaemon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The daemon's receiver as the system wakes it: the boot's broadcast arms the alarm again (every
 * 15 minutes); the alarm's wake creates the daemon, which reads its user and its configuration
 * from gear/init (neither saved here: the user's error is logged, the configuration's passed over
 * with empty preferences), then polls and ends without an error.
 */
@RunWith(RobolectricTestRunner.class)
public class DaemonReceiverTest {

	@Test
	public void bootArmsTheAlarmAndAWakeWithNothingSavedRunsToItsEnd() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// the system's boot broadcast reaches the receiver that the manifest names
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < 500 && shadowOf(alarms).peekNextScheduledAlarm() == null; i++) {
			Thread.sleep(20);
		}
		assertTrue(ExecAndroidLibGDXDaemonViaAlarm.active(context, MainActivityDaemon.class));

		MainActivityDaemon receiver = new MainActivityDaemon();
		// the alarm's wake: the intent that the armed alarm sends
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals(15 * 60 * 1000L, alarm.interval);
		Intent wake = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(MainActivityDaemon.class.getName(), wake.getComponent().getClassName());
		receiver.onReceive(context, wake);
		DaemonService daemon = null;
		for (int i = 0; i < 1000 && (daemon == null || daemon.config == null); i++) {
			Thread.sleep(20);
			daemon = (DaemonService) ExecAndroidLibGDXDaemonViaAlarm.getDaemon(receiver);
		}
		assertNotNull(daemon.config);
		assertEquals(-1, daemon.config.getInt(-1, "notify_tint"));
		assertNull(daemon.user);
		assertTrue(logged("Error loading user."));
		for (int i = 0; i < 500 && !logged("Daemon Service: daemon FINISHED!"); i++) {
			Thread.sleep(20);
		}
		assertTrue(logged("Daemon Service: daemon FINISHED!"));
		assertFalse(logged("Error encountered while executing daemon."));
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
