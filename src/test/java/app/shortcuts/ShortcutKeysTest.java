/*
 * Drives the app's keyboard shortcuts under Robolectric and checks the files they leave. It starts
 * the app, waits for the main menu and asks the game thread for the screenshot and recording
 * folders. Then it sends Alt+F1 and Alt+F2 chords and polls each folder for one non-empty file
 * with the expected ending. The PNG must match the scaler's size, and the GIF must hold more than
 * one 480x320 frame.
 */
package app.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import android.os.Environment;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import app.android.GdxApplication;
import app.backend2.AppFile;
import app.editor.AbstractFontRenderer;
import app.vfs.LocationType;
import app.android.RunningApp;
import app.config.ConfigReport;
import app.menu.StateMenu;

/**
 * The global shortcuts through the keyboard: Alt+F1 saves a screenshot, a PNG of the screen's
 * size under screenshots/ in the home store; Alt+F2 records a GIF of 480x320 frames under rec/.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutKeysTest {

	@Test
	public void altF1SavesAScreenshotAndAltF2RecordsAnAnimation() throws Exception {
		// Set before the app starts, so external storage already reads as mounted when the app
		// first looks at it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RunningApp app = RunningApp.start();
		app.waitForScreen(StateMenu.class);
		File screenshots = app.onGameThread(() -> ((AppFile) AbstractFontRenderer.getScreenshotStore()).handle.file());
		File recordings = app.onGameThread(() -> ((AppFile) ConfigReport.getApp().createResource(LocationType.STORE_HOME, "rec/")).handle.file());

		chord(app, KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_F1);
		File png = waitForFile(app, screenshots, ".png");
		BufferedImage shot = ImageIO.read(png);
		// The expected size comes from the scaler on the game thread, which owns it, rather than
		// from the test thread.
		int[] size = app.onGameThread(() -> {
			GdxApplication platform = (GdxApplication) ConfigReport.getApp();
			return new int[] { platform.scaler.getWidth(), platform.scaler.getHeight() };
		});
		assertEquals(size[0], shot.getWidth());
		assertEquals(size[1], shot.getHeight());

		chord(app, KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_F2);
		File gif = waitForFile(app, recordings, ".gif");
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
			reader.setInput(in);
			// With true the reader scans the whole stream, so the count is exact; more than one
			// frame marks an animation rather than a still.
			assertTrue(reader.getNumImages(true) > 1);
			assertEquals(480, reader.getWidth(0));
			assertEquals(320, reader.getHeight(0));
		}
		app.stop();
	}

	/** Holds the modifier while the key is pressed and released. */
	private static void chord(RunningApp app, int modifier, int key) {
		// Alt goes down before key() and up only after it, so the F key's press and release both
		// fall inside the held modifier.
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, modifier));
		app.key(key);
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, modifier));
		app.pause(50);
	}

	/** Waits for a complete file with the ending in the folder. */
	private static File waitForFile(RunningApp app, File folder, String ending) {
		Callable<File> written = () -> {
			File[] files = folder.listFiles((dir, name) -> name.endsWith(ending));
			// Only exactly one match with nonzero length ends the wait; no file, a missing folder
			// (null), two files or an empty file return null and keep polling.
			return files != null && files.length == 1 && files[0].length() > 0 ? files[0] : null;
		};
		// A 20-second deadline checked every 100 ms allows about 200 polls.
		long end = System.currentTimeMillis() + 20_000L;
		File file = null;
		while (file == null && System.currentTimeMillis() < end) {
			app.pause(100);
			try {
				file = written.call();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		assertNotNull("No " + ending + " in " + folder, file);
		// A nonzero length does not prove the writer has finished, so the wait gives it 500 ms
		// more before the file is read.
		app.pause(500);
		return file;
	}
}
