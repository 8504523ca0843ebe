/*
 * Label that shows its fixed text only while a condition holds and clears it otherwise, checked on
 * each update once the home screen has loaded games. Mode 0 looks for the soonest future milestone
 * deadline in the fetcher's history cache and shows the text within 30 minutes of it; other modes
 * show it when the telemetry timer's entry has a positive generation. Before loading, the text is
 * left as it is.
 */
package app.ui2;

import app.advice.CaptionPainter;
import app.codec3.Milestone;
import app.codec3.MilestoneLink;
import app.collect.OrderedStore;
import app.daemon.ComponentProvider;
import app.graphics.Clock;
import app.lair.LairLinkHandler;
import app.network.NetworkManager;
import app.async.ThreadCheck;
import app.state.GameRegistry;
import app.time.DateTime;
import app.ui8.Button;
import app.ui8.NumericLabel;
import app.wall.CacheEntry;
import pool.PoolFetcher;
import pool.PoolService;

public final class WallCooldownTimer extends NumericLabel {
	public final int mode;
	public final HomeScreen owner;
	public final String label;

	public WallCooldownTimer(HomeScreen owner,CaptionPainter painter,Button button,String label,int mode){
		super(painter,button);
		this.mode = mode;
		this.owner = owner;
		this.label = label;
	}

	@Override
	public final void update(Clock clock){
		switch(this.mode) {
		case 0:
			{
				HomeScreen screen = this.owner;
				if(screen.hasLoadedGames) {
					ComponentProvider context = GameRegistry.context;
					PoolService service = ((NetworkManager) context.contextProvider).taskRunner;
					LairLinkHandler telemetry = ((NetworkManager) context.contextProvider).telemetry;
					PoolFetcher fetcher = service.fetcher;
					fetcher.store = telemetry;
					fetcher.refreshIfStale();
					ThreadCheck.check();
					long now = DateTime.currentMillis();
					int index = 0;
					// nearest milestone deadline that still lies in the future
					MilestoneLink next = null;
					while (true) {
						OrderedStore history = fetcher.historyCache;
						if (index >= history.list.size) {
							break;
						}
						MilestoneLink link = (MilestoneLink) history.getValue(index);
						if (link != null) {
							Milestone milestone = link.milestone;
							if (milestone != null) {
								DateTime deadline = milestone.openUntil;
								if (deadline != null) {
									long millis = deadline.millis;
									// Keeps the smallest deadline still after now; links without a
									// milestone or deadline are skipped.
									if (millis > now && (next == null || millis < next.milestone.openUntil.millis)) {
										next = link;
									}
								}
							}
						}
						index++;
					}
					long remaining;
					if (next == null) {
						remaining = Long.MAX_VALUE;
					} else {
						remaining = next.milestone.openUntil.millis - DateTime.currentMillis();
					}
					// No deadline gives Long.MAX_VALUE, so the text is hidden; a deadline 10
					// minutes away gives 600000 < 1800000 and shows it. The fresh clock read can
					// make remaining negative if the deadline just passed, which also hides it.
					if (remaining >= 0L && remaining < 30 * 60000L) {
						this.setText(this.label);
					} else {
						this.setText(null);
					}
				}
				super.update(clock);
				return;
			}
		default:
			HomeScreen screen = this.owner;
			if(screen.hasLoadedGames) {
				CacheEntry entry = ((NetworkManager) GameRegistry.context.contextProvider).telemetry.timer.entryFor(null);
				entry.refresh(true);
				// refresh(true) runs before generation is read; any positive generation shows the
				// label.
				if(entry.generation > 0L) {
					this.setText(this.label);
				} else {
					this.setText(null);
				}
			}
			super.update(clock);
			return;
		}
	}
}
