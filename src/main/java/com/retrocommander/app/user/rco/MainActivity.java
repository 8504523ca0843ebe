package com.retrocommander.app.user.rco;

import android.os.Bundle;

import com.badlogic.gdx.ApplicationListener;
import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDX;

import app.android.AndroidPlatform;
import app.android.AppMarketConfig;
import app.android.CrashHandler;
import app.android.LaunchConfig;
import app.backend2.BaseProvider;
import app.backend2.GoogleCashier;
import app.backend2.GoogleSignInProvider;
import app.config.Clock;
import app.config.PlatformConfig;
import app.editor3.BitFlag;
import app.info.AppUtils;
import app.purchase.PurchaseHandler;
import game.mission.DigestResolver;
import platformconfig.PlatformConfigs;
import ui.ClientProvider;

/**
 * The app's launcher activity (named in the manifest): the launcher library's activity runs the
 * listener that this supplies, the game's platform (AndroidPlatform). Here the build hands over
 * what a build supplies: its market config (MarketConfig, which keeps the base's answers: its own
 * market, and the free licence, so no licence is granted), the launch config with the build's
 * description taken from the package, and its platform config, which creates the game (the client,
 * ClientProvider) that the platform initializes and runs. It keeps the visibility flag that
 * the daemon reads (visible while resumed, not after a pause or a crash). Notifications and the
 * daemon look for "MainActivity" and "MainActivityDaemon" in this package.
 */
public final class MainActivity extends ExecAndroidLibGDX {

	/** This build's market destination: the defaults of AppMarketConfig, nothing overridden. */
	public static final class MarketConfig extends AppMarketConfig {
	}

	/** The handler that was in place before this app's crash handler was first installed. */
	private static Thread.UncaughtExceptionHandler previousHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// a crash marks the app as not visible for the daemon, then goes on to the previous handler
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof CrashHandler)) {
			previousHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, previousHandler));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.saveVisibility(this, true);
	}

	@Override
	protected void onPause() {
		AppUtils.saveVisibility(this, false);
		super.onPause();
	}

	@Override
	protected ApplicationListener createListener() {
		LaunchConfig launchConfig = new LaunchConfig();
		launchConfig.title = getTitle().toString();
		launchConfig.appConfig = AppUtils.createConfig(this, new MarketConfig());
		// no further platform services (presence): none is rebuilt here
		launchConfig.sprites = new BaseProvider[0];
		// the platform's sign-in with Google where the build sells through Google Play (elsewhere the
		// login offers the game's own accounts: register, guest), and its cashier, over the
		// credentials' and billing's stand-ins
		if (launchConfig.appConfig.market == app.system.Market.GOOGLE) {
			launchConfig.world = new GoogleSignInProvider(this);
		}
		launchConfig.layers = new PurchaseHandler[] { new GoogleCashier(this) };
		return new AndroidPlatform(this, launchConfig, new PlatformConfig() {
			// the game: the client with the build's per-market bindings, and the resolver as the daemon's
			@Override
			public Clock createApp() {
				return new ClientProvider(new PlatformConfigs(PlatformConfigs.configs), new DigestResolver(new BitFlag[0]));
			}
		});
	}
}
