/*
 * Background task that writes one bitmap as PNG through ImageSaver.writePng and then reports to
 * its listener. It calls onSuccess after the write, and onFailure with any Exception thrown by the
 * write or by onSuccess itself.
 */
package app.image;

import app.task.Task;

import tasks.TaskListener;

import app.pixel.Bitmap;

import app.vfs.VfsFile;

/**
 * this task is used to asynchronously write
 * a bitmap to a PNG file.
 */
public final class SaveTask extends Task
{
    public final ImageSaver owner;
    public final Bitmap image;
    public final VfsFile target;
    /**
     * Passed on as writePng's premultAlpha flag, so true makes writePng unpremultiply the bitmap
     * first.
     */
    public final boolean append;
    public final TaskListener listener;

    public SaveTask(ImageSaver owner, final Bitmap image, final VfsFile target, boolean append, TaskListener listener)
    {
        super();

        this.owner = owner;
        this.image = image;
        this.target = target;
        this.append = append;
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        TaskListener listener = this.listener;
        try
        {
            ImageSaver.writePng(this.image, this.target, this.append);
            listener.onSuccess();
        }
        catch (Exception error)
        {
            listener.onFailure(error);
        }
    }
}
