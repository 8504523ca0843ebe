/*
 * Default market settings for a build: it targets the Noble Master market, treats every market as
 * free, and takes its app ID from the registry at construction. Subclasses override these methods.
 */
package app.android;

import app.config2.AppRegistry;
import app.release.TextValue;
import app.system.LicenseType;
import app.system.Market;

/** which is the market destination for this particular build? */
public abstract class AppMarketConfig {

	private final TextValue appID;
	
	public AppMarketConfig() {
		this.appID = AppRegistry.RCO;
	}
	
	public Market getMarket() {
		return Market.NOBLE_MASTER; // default
	}
	
	public LicenseType getMarketMode(Market market) {
		return LicenseType.FREE;
	}
	
	public boolean hasMarket(Market market) {
		return market.ordinal() == 22;
	}
	
	public final TextValue appID() {
		return appID;
	}
	
}
