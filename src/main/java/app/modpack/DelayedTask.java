/*
 * A TimedTask built with a delay whose run hands the stored key, offset and length unchanged to
 * the owner's sendRequest, so the request goes out when the task runs.
 */
package app.modpack;

import app.download.DownloadCallback;
import app.load.TimedTask;

public final class DelayedTask extends TimedTask {

	public final DownloadCallback owner;
	public final DownloadCallback key;
	public final long offset;
	public final long length;

	public DelayedTask(DownloadCallback owner, long delay, DownloadCallback key, long offset, long length) {
		super(delay);
		this.owner = owner;
		this.key = key;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public void run() {
		this.owner.sendRequest(this.key, this.offset, this.length);
	}

}
