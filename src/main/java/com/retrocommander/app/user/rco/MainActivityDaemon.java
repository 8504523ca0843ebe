package com.retrocommander.app.user.rco;

import android.content.Context;
import android.content.Intent;

import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;

import app.android.DaemonRunner;
import app.config.Daemon;
import app.editor3.BitFlag;
import game.mission.DigestResolver;
import ui.ScreenAdapter;

/**
 * The app's daemon receiver (named in the manifest; DaemonStarter loads it as "MainActivityDaemon"
 * next to the launcher activity): the system's alarm, or the boot, wakes it, and each wake-up runs
 * on its own thread (DaemonRunner, mode 0), which creates the game's daemon (ScreenAdapter) once,
 * re-arms the alarm after a boot and else polls the daemon. Its parameter is the build's market
 * config, as the launcher activity's.
 */
public final class MainActivityDaemon extends ExecAndroidLibGDXDaemonViaAlarm {

	public MainActivityDaemon() {
		super(new MainActivity.MarketConfig());
	}

	@Override
	public Daemon newDaemon() {
		return new ScreenAdapter(new DigestResolver(new BitFlag[0]));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new DaemonRunner(this, context, intent, 0).start();
	}
}
