package app.handlers;

import app.campaign.CampaignConfigPage;
import app.campaign.SaveScreen;
import app.quest.session.QuestCollection;
import app.ui8.StringListener;

/**
 * The listener of a button of a campaign page, chosen by kind: 6 the leave button of the campaign
 * configuration dialog (screen), shown over the campaign that host runs; page is a fresh page
 * over the same context, to show the dialog again.
 */
public final class PageAction implements StringListener {
	public final SaveScreen screen;
	public final QuestCollection host;
	public final CampaignConfigPage page;
	public final int kind;

	public PageAction(SaveScreen screen, QuestCollection host, CampaignConfigPage page, int kind) {
		this.screen = screen;
		this.host = host;
		this.page = page;
		this.kind = kind;
	}

	/** Kind 6: the configuration dialog is taken off; the screen drops it on its next update. */
	@Override
	public final void onValue(String str) {
		this.screen.idle = true;
	}
}
