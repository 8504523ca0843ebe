package client;

import app.parse.ScenarioLoader;

/**
 * The catalog of campaigns as the context hands it out: the loader that an uploaded campaign's
 * bytes are decoded with.
 */
public final class CampaignCatalog {
	public final ScenarioLoader decoder;

	public CampaignCatalog(ScenarioLoader decoder) {
		this.decoder = decoder;
	}
}
