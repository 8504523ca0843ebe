package app.transport;

import app.bundles.ui.HelpContentTask;
import app.response.ResponseKey;
import app.response.ResponseValue;
import app.scheduling.ResponseData;

/**
 * What sends billing events: the clocks that stamp them, the scheduler that runs the sends, and
 * the uploader and initializer beside it.
 */
public final class PurchasePair {
	public final HelpContentTask eventClock;
	public final HelpContentTask uptimeClock;
	/** The scheduler that runs the sends, as the data of app.client.DownloadQueue hands it out. */
	public final Object scheduler;
	public final ResponseKey uploader;
	public final ResponseValue initializer;

	public PurchasePair(HelpContentTask eventClock, HelpContentTask uptimeClock, ResponseData scheduler, ResponseKey uploader, ResponseValue initializer) {
		this.eventClock = eventClock;
		this.uptimeClock = uptimeClock;
		this.scheduler = scheduler;
		this.uploader = uploader;
		this.initializer = initializer;
	}
}
