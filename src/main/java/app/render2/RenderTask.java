/*
 * Starts an animation capture: execute schedules a kind-0 DelayedWorker holding this task and an
 * empty frame list, at standard priority. The worker reads the surface, size, target file and
 * callback fields. Scheduling errors and onFailure calls go straight to the SaveCallback.
 */
package app.render2;

import app.async.Priority;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.mail.SaveCallback;
import app.pixel.DisplayController;
import app.vfs.VfsFile;

import app.async.ResultCallback;

public final class RenderTask extends ResultCallback
{
	public final DisplayController surface;
	public final int width;
	public final int height;
	public final VfsFile config;
	public final SaveCallback callback;

	public RenderTask (final DisplayController surface, final int width, final int height, final VfsFile config, final SaveCallback callback)
	{
		this.surface = surface;
		this.width = width;
		this.height = height;
		this.config = config;
		this.callback = callback;
	}

	@Override
	public final void onFailure (final Exception error)
	{
		this.callback.onFailure(error);
	}

	@Override
	public final void execute ()
	{
		try
		{
			final DelayedWorker task = new DelayedWorker(this, new ObjectList(42, true), 0);
			ConfigReport.getApp().schedule(task, Priority.STD);
		}
		catch (final Exception e)
		{
			this.callback.onFailure(e);
		}
	}
}
