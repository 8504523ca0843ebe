/*
 * Takes one screenshot: execute captures an image from the current style controller, sized to this
 * task's surface, then schedules a kind-2 BackgroundTask carrying this task and the image on the
 * standard thread.
 */
package app.render2;

import app.callbacks.BackgroundTask;
import app.config.ConfigReport;
import app.editor.AbstractFontRenderer;
import app.crash.Diagnostics;
import app.pixel.ByteImage;
import app.pixel.DisplayController;
import app.vfs.VfsFile;

import app.async.ResultCallback;
import app.async.ThreadType;

public final class ScreenCaptureTask extends ResultCallback
{
	public final DisplayController surface;
	public final int width;
	public final int height;
	public final VfsFile config;

	public ScreenCaptureTask (final DisplayController surface, final int width, final int height, final VfsFile config)
	{
		this.surface = surface;
		this.width = width;
		this.height = height;
		this.config = config;
	}

	@Override
	public final void onFailure (final Exception error)
	{
		// A failure is only logged as missing write permission; nothing is retried or passed on.
		Diagnostics.logSevere("No permission to write.", error);
	}

	@Override
	public final void execute ()
	{
		final DisplayController controller = AbstractFontRenderer.getCurrentStyle();
		final ByteImage image = AbstractFontRenderer.createTintedImage(controller, 0, 0, this.surface.getWidth(), this.surface.getHeight());

		final BackgroundTask task = new BackgroundTask(this, image, 2);

		ConfigReport.getApp().schedule(task, ThreadType.STD);
	}
}
