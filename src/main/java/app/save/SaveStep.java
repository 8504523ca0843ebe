package app.save;

import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.vfs.FileHandle;
import app.ui2.BackgroundJob;
import tasks.TaskListener;

/**
 * One image of a job that saves images one at a time (kind 0: a texture region, kind 1: an atlas
 * page): once the image is written, or failed to be, the job is run again for the next one.
 */
public final class SaveStep implements TaskListener {

	public final FileHandle file;
	public final BackgroundJob job;
	public final int kind;

	public SaveStep(FileHandle file, BackgroundJob job, int kind) {
		this.file = file;
		this.job = job;
		this.kind = kind;
	}

	@Override
	public void onSuccess() {
		ConfigReport.getApp().setState(job);
	}

	/**
	 * A failed image is logged and skipped; the job goes on with the next one.
	 */
	@Override
	public void onFailure(Exception error) {
		Diagnostics.logErrorException((kind == 0 ? "Error saving region image " : "Error saving atlas image ") + file, error);
		ConfigReport.getApp().setState(job);
	}
}
