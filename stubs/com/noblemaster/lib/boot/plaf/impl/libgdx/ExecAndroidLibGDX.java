package com.noblemaster.lib.boot.plaf.impl.libgdx;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;

/**
 * Stand-in for the maker's launcher library (libGDX on Android): the activity that runs the
 * game's ApplicationListener, here in libGDX's headless backend with a no-op GL20 (NoopGL20), and
 * that hands permission results and the age signal on to the game.
 */
public abstract class ExecAndroidLibGDX extends Activity {

	/** What the game wants told when a permission request ends. */
	public interface Calldone {

		void onSuccess();

		void onFailure(Exception e);
	}

	private HeadlessApplication application;
	private Calldone permissionCalldone;
	private Object ageSignal;

	/** The game to run: the launcher activity supplies it. */
	protected abstract ApplicationListener createListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Gdx.gl = Gdx.gl20 = new NoopGL20();
		application = new HeadlessApplication(createListener(), new HeadlessApplicationConfiguration());
	}

	@Override
	protected void onDestroy() {
		if (application != null) {
			application.exit();
			application = null;
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Calldone calldone = permissionCalldone;
		permissionCalldone = null;
		if (calldone == null) {
			return;
		}
		boolean granted = grantResults.length > 0;
		for (int result : grantResults) {
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if (granted) {
			calldone.onSuccess();
		} else {
			calldone.onFailure(new SecurityException("Permission denied."));
		}
	}

	/** Keeps the callback for the permission request that is about to start. */
	public static void setActivityResultPermissionCalldone(ExecAndroidLibGDX activity, Calldone calldone) {
		activity.permissionCalldone = calldone;
	}

	/** Hands the age signal (null: not known) to the activity. */
	public static void forwardAgeSignal(ExecAndroidLibGDX activity, Object signal) {
		activity.ageSignal = signal;
	}

	/** The last age signal handed on, or null. */
	public final Object getAgeSignal() {
		return ageSignal;
	}
}
