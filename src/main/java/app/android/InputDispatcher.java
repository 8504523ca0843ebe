/*
 * Receives libGDX input callbacks and routes each one to the touch listeners, the mouse handler or
 * the keyboard. Every pointer callback except scrolled first calls updateInputMode, which switches
 * the host between touch and mouse mode (held in host.fullscreen) and resets the side being left.
 * Pointer coordinates are scaled by host.scaler before dispatch. Every callback catches any
 * Throwable, logs it and shows the crash report, then returns true so the event counts as handled.
 */
package app.android;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

import app.crash.Diagnostics;
import app.math.MathUtil;

public final class InputDispatcher implements InputProcessor {


	public final GdxApplication host;
	/**
	 * The object that notifies all listeners attached for touch events.
	 */
	public final CompositeListener touchListeners;
	/**
	 * Handler for mouse events.
	 */
	public final MouseHandler mouseHandler;
	/**
	 * Handler for key events.
	 */
	public final ScreenKeyboard keyboardHandler;


	public InputDispatcher(GdxApplication host, CompositeListener touchDetector, MouseHandler mouseHandler, ScreenKeyboard keyboardHandler) {
		this.host = host;
		this.touchListeners = touchDetector;
		this.mouseHandler = mouseHandler;
		this.keyboardHandler = keyboardHandler;
	}

	/**
	 * Touch mode is chosen while host.isLoading() is true, except on desktop, where mouse mode is
	 * always forced.
	 */
	public void updateInputMode() {
		var h = host;
		boolean fullscreen = h.isLoading();
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) fullscreen = false;
		// State is reset only when the mode actually changes, so calling this on every event costs
		// little.
		if (h.fullscreen != fullscreen) {
			if (h.fullscreen == true) {
				// Switching to mouse input state...
				Diagnostics.logTrace("Input Pointer: Switching to Mouse Input...");
				// Stop touch input state...
				touchListeners.reset();
			} else {
				// Switching to touch input state...
				Diagnostics.logTrace("Input Pointer: Switching to Touch Input...");
				// Stop mouse input state...
				mouseHandler.reset();
			}
			h.fullscreen = fullscreen;
		}
	}


	@Override
	public boolean keyDown(int keycode) {
		var h = host;
		try {
			// On iOS, Enter and Backspace are dispatched from keyTyped.
			if (Gdx.app.getType() == Application.ApplicationType.iOS && (keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.ENTER)) return true;
			GdxApplication.dispatchKey(h, keyboardHandler, keycode, true);
		} catch (Throwable error) {
			Diagnostics.logSevere("Application has crashed (keyDown).", error);
			h.showCrashReport(error);
		}
		return true;
	}

	@Override
	public boolean keyTyped(char key) {
		var h = host;
		try {
			final var keyboard = keyboardHandler;
			// On iOS a typed Backspace (char 8) or carriage return becomes a full key down, char,
			// key up sequence around onChar, so listeners see the usual order.
			if (Gdx.app.getType() == Application.ApplicationType.iOS) {
				if (key == 8) GdxApplication.dispatchKey(h, keyboard, Input.Keys.BACKSPACE, true);
				if (key == '\r') GdxApplication.dispatchKey(h, keyboard, Input.Keys.ENTER, true);
			}
			// Char 0 carries no text and is not passed to onChar.
			if (key != 0) keyboard.onChar(key);
			if (Gdx.app.getType() == Application.ApplicationType.iOS) {
				if (key == 8) GdxApplication.dispatchKey(h, keyboard, Input.Keys.BACKSPACE, false);
				if (key == '\r') GdxApplication.dispatchKey(h, keyboard, Input.Keys.ENTER, false);
			}
		} catch (Throwable error) {
			Diagnostics.logSevere("Application has crashed (keyTyped).", error);
			h.showCrashReport(error);
		}
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		var h = host;
		try {
			// On iOS, Enter and Backspace are dispatched from keyTyped.
			if (Gdx.app.getType() == Application.ApplicationType.iOS && (keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.ENTER)) return true;
			GdxApplication.dispatchKey(h, keyboardHandler, keycode, false);
		} catch (Throwable error) {
			Diagnostics.logSevere("Application has crashed (keyUp).", error);
			h.showCrashReport(error);
		}
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		var h = host;
		try {
			updateInputMode();

			// Hover moves are dropped in touch mode and while paused, so the mouse handler never
			// sees them then.
			if (h.fullscreen || h.paused) return true;

			// Screen pixels are scaled into logical coordinates; e.g. screenX 300 with scaleX 0.5
			// gives mouseX 150.
			int mouseX = MathUtil.round(screenX * h.scaler.scaleX);
			int mouseY = MathUtil.round(screenY * h.scaler.scaleY);
			mouseHandler.onMove(mouseX, mouseY);
		} catch (Throwable error) {
			Diagnostics.logSevere("Application has crashed (mouseMoved).", error);
			h.showCrashReport(error);
		}
		return true;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		try {
			// Only the vertical amount is forwarded; amountX is ignored, and the input mode is not
			// updated here.
			mouseHandler.onScroll(amountY);
		} catch (Throwable error) {
			Diagnostics.logSevere("Application has crashed (scrolled).", error);
			host.showCrashReport(error);
		}
		return true;
	}

	@Override
	public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
		var h = host;
		try {
			updateInputMode();
			// Pause counts as touch here, as in the other pointer callbacks, so a cancel while
			// paused resets touch state.
			if (h.fullscreen == false && h.paused == false) {
				// Reset mouse state.
				mouseHandler.reset();
			} else {
				// Reset touch state.
				touchListeners.reset();
			}
		} catch (Throwable error) {
			Diagnostics.logSevere("Application has crashed (touchCancelled).", error);
			h.showCrashReport(error);
		}
		return true;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		var h = host;
		try {
			// Touch state is recorded in raw screen pixels, before scaling and before the mode
			// check.
			Diagnostics.updateTouchState(screenX, screenY, true);
			updateInputMode();

			// While paused, pointers go to the touch listeners even in mouse mode.
			if (h.fullscreen || h.paused) {
				int mouseX = MathUtil.round(screenX * h.scaler.scaleX);
				int mouseY = MathUtil.round(screenY * h.scaler.scaleY);
				// A press is sent with pressure 1.0; touchUp sends the same pointer with isDown
				// false and pressure 0.0.
				touchListeners.onPointer(pointer, true, 1.0F, mouseX, mouseY);
			} else {
				int mouseX = MathUtil.round(screenX * h.scaler.scaleX);
				int mouseY = MathUtil.round(screenY * h.scaler.scaleY);
				mouseHandler.onButtonState(mouseX, mouseY, button, true);
			}
		} catch (Throwable error) {
			Diagnostics.logSevere("Application has crashed (touchDown).", error);
			h.showCrashReport(error);
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		var h = host;
		try {
			updateInputMode();

			if (h.fullscreen || h.paused) {
				int mouseX = MathUtil.round(screenX * h.scaler.scaleX);
				int mouseY = MathUtil.round(screenY * h.scaler.scaleY);
				// In touch mode a drag reports the pointer as still down at full pressure; in
				// mouse mode it becomes a plain move with no button.
				touchListeners.onPointer(pointer, true, 1.0F, mouseX, mouseY);
			} else {
				int mouseX = MathUtil.round(screenX * h.scaler.scaleX);
				int mouseY = MathUtil.round(screenY * h.scaler.scaleY);
				mouseHandler.onMove(mouseX, mouseY);
			}
		} catch (Throwable error) {
			Diagnostics.logSevere("Application has crashed (touchDragged).", error);
			h.showCrashReport(error);
		}
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		var h = host;
		try {
			Diagnostics.updateTouchState(screenX, screenY, false);
			updateInputMode();

			if (h.fullscreen || h.paused) {
				int mouseX = MathUtil.round(screenX * h.scaler.scaleX);
				int mouseY = MathUtil.round(screenY * h.scaler.scaleY);
				touchListeners.onPointer(pointer, false, 0.0F, mouseX, mouseY);
			} else {
				int mouseX = MathUtil.round(screenX * h.scaler.scaleX);
				int mouseY = MathUtil.round(screenY * h.scaler.scaleY);
				mouseHandler.onButtonState(mouseX, mouseY, button, false);
			}
		} catch (Throwable error) {
			Diagnostics.logSevere("Application has crashed (touchUp).", error);
			h.showCrashReport(error);
		}
		return true;
	}

}
