/*
 * Android keyboard that measures the on-screen keyboard from the window's visible frame. getLayout
 * treats the part of the root view outside the visible frame as keyboard height, converts width
 * and height through the host's DisplayScaler and display mode, and returns them in the host's
 * shared Size. show and setup set libGDX's on-screen keyboard visibility. The host must be an
 * AndroidPlatform.
 */
package app.android;

import android.graphics.Rect;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

import app.backend2.DisplayScaler;
import app.backend2.MonitorDisplay;
import app.crash.Diagnostics;
import app.editor3.MultiHandler;
import app.geometry2.Size;
import app.input.Keyboard;

public final class ScreenKeyboard extends Keyboard {


	public final GdxApplication host;
	public final boolean insetsEnabled;


	public ScreenKeyboard(GdxApplication host, boolean insetsEnabled) {
		this.host = host;
		this.insetsEnabled = insetsEnabled;
	}

	@Override
	public final boolean isHardware() {
		return true;
	}

	@Override
	public final boolean isOnscreen() {
		return this.insetsEnabled;
	}

	@Override
	public final void show() {
		Gdx.input.setOnscreenKeyboardVisible(false);
	}

	@Override
	public final void setup(MultiHandler listener) {
		Gdx.input.setOnscreenKeyboardVisible(true);
	}

	@Override
	public final Size getLayout() {
		// Any other host type makes this cast throw ClassCastException.
		var h = (AndroidPlatform) host;
		View decor = h.activity.getWindow().getDecorView();
		Rect viewRect = h.tempRect;
		// Fills the host's reused tempRect. The returned Size is also the host's shared
		// tempVector, so the next call overwrites earlier results.
		decor.getWindowVisibleDisplayFrame(viewRect);
		int contentHeight = viewRect.height();
		// e.g. a root view 2000 px tall with a visible frame 1200 px tall gives a keyboard height
		// of 800; anything under 150 px counts as no keyboard.
		int keyboardHeight = decor.getRootView().getHeight() - contentHeight;
		// The app's view port
		int width = viewRect.width();
		// Small differences are not counted as a keyboard
		int height = keyboardHeight < 150 ? 0 : keyboardHeight;

		// Logical pixel sizes vs. physical ones
		DisplayScaler scaler = h.scaler;
		if (scaler != null) {
			// Width becomes width times scaler width divided by mode width; e.g. 1080 px with
			// scaler width 720 and mode width 1080 gives 720.
			int scaledWidth = width * scaler.getWidth();
			MonitorDisplay display = scaler.displayInfo;
			Graphics.Monitor monitor = display.monitor;
			Graphics.DisplayMode heightMode = null;
			Graphics.DisplayMode widthMode;
			try {
				widthMode = Gdx.graphics.getDisplayMode(monitor);
			} catch (Exception error) {
				Diagnostics.logTraceException("Error loading display mode.", error);
				widthMode = null;
			}
			// When the display mode cannot be read the size stays in physical pixels.
			width = widthMode != null ? scaledWidth / widthMode.width : width;
			int scaledHeight = height * scaler.getHeight();
			try {
				heightMode = Gdx.graphics.getDisplayMode(monitor);
			} catch (Exception error) {
				Diagnostics.logTraceException("Error loading display mode.", error);
			}
			// If this second lookup fails, heightMode stays null and height stays in physical
			// pixels.
			height = heightMode != null ? scaledHeight / heightMode.height : height;
		}

		// Add a small border above a visible keyboard.
		height = height > 0 ? height + 10 : height;

		Size size = h.tempVector;
		size.width = width;
		size.height = height;
		return size;
	}

}
