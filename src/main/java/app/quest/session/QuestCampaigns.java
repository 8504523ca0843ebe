package app.quest.session;

import app.campaigns.Campaign;

/** The campaign of a quest collection that is being played. */
public final class QuestCampaigns {
	/** The campaign being played; null before one is chosen. */
	public Campaign active;

	/** The campaign being played; null before one is chosen. */
	public Campaign current() {
		return active;
	}
}
