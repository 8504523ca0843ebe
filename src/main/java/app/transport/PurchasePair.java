package app.transport;

import app.provider.ObjectSupplier;
import app.response.ResponseKey;
import app.response.ResponseValue;
import app.scheduling.ResponseData;

/**
 * What sends billing events: the clocks that stamp them, the scheduler that runs the sends, and
 * the uploader and initializer beside it.
 */
public final class PurchasePair {
	public final ObjectSupplier eventClock;
	public final ObjectSupplier uptimeClock;
	/** The scheduler that runs the sends, as the data of app.client.DownloadQueue hands it out. */
	public final Object scheduler;
	public final ResponseKey uploader;
	public final ResponseValue initializer;

	public PurchasePair(ObjectSupplier eventClock, ObjectSupplier uptimeClock, ResponseData scheduler, ResponseKey uploader, ResponseValue initializer) {
		this.eventClock = eventClock;
		this.uptimeClock = uptimeClock;
		this.scheduler = scheduler;
		this.uploader = uploader;
		this.initializer = initializer;
	}
}
