/*
 * Minimal libGDX Application whose six log, error and debug calls go straight to a settable
 * ApplicationLogger. Graphics, audio, input, files and net are read from the static Gdx fields at
 * each call. All other members do nothing or return null or zero.
 */
package app.android;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Clipboard;

public final class LoggingApplication implements Application {

  /**
   * Stays null until setApplicationLogger is called, and every logging method dereferences it.
   */
  public ApplicationLogger logger;

	@Override
	public ApplicationListener getApplicationListener() {
		// Returns null, so no ApplicationListener is reachable through this object.
		return null;
	}

	@Override
	public Graphics getGraphics() {
		// Reads Gdx.graphics at each call, so the result follows whatever is in that static at the
		// time.
		return Gdx.graphics;
	}

	@Override
	public Audio getAudio() {
		return Gdx.audio;
	}

	@Override
	public Input getInput() {
		return Gdx.input;
	}

	@Override
	public Files getFiles() {
		return Gdx.files;
	}

	@Override
	public Net getNet() {
		return Gdx.net;
	}

	@Override
	public void log(String tag, String message) {
		logger.log(tag, message);
	}

	@Override
	public void log(String tag, String message, Throwable exception) {
		logger.log(tag, message, exception);
	}

	@Override
	public void error(String tag, String message) {
		logger.error(tag, message);
	}

	@Override
	public void error(String tag, String message, Throwable exception) {
		logger.error(tag, message, exception);
	}

	@Override
	public void debug(String tag, String message) {
		logger.debug(tag, message);
	}

	@Override
	public void debug(String tag, String message, Throwable exception) {
		logger.debug(tag, message, exception);
	}

	@Override
	public void setLogLevel(int logLevel) {}

	@Override
	public int getLogLevel() {
		return 0;
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public long getJavaHeap() {
		return 0;
	}

	@Override
	public long getNativeHeap() {
		return 0;
	}

	@Override
	public Preferences getPreferences(String name) {
		// Returns null for every name, so no preferences can be stored through this object.
		return null;
	}

	@Override
	public Clipboard getClipboard() {
		return null;
	}

	@Override
	public void postRunnable(Runnable runnable) {}

	@Override
	public void exit() {
	}

	@Override
	public void addLifecycleListener(LifecycleListener listener) {
	}

	@Override
	public void removeLifecycleListener(LifecycleListener listener) {
	}

	@Override
	public void setApplicationLogger(ApplicationLogger appLogger) {
		this.logger = appLogger;
	}

	@Override
	public ApplicationLogger getApplicationLogger() {
		return logger;
	}

}
