/*
 * Plain holder of launch settings with public mutable fields and no logic; nothing is checked, so
 * a fresh instance has every field null.
 */
package app.android;

import app.backend2.BaseProvider;
import app.backend2.GoogleSignInProvider;
import app.collect.Callbacks;
import app.purchase.PurchaseHandler;
import app.purchase.PurchaseItem;
import app.system.BuildInfo;

/**
 * State object used to pass configuration for platform launch.
 */
public final class LaunchConfig {

	public BaseProvider[] sprites;
	public Callbacks state;
	public PurchaseHandler[] layers;
	public PurchaseItem[] tiles;
	public String title;
	public GoogleSignInProvider world;
	public BuildInfo appConfig;

}
