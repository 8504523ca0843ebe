package app.image;

import tasks.TaskListener;

import tasks.TaskPool;

import app.atlas.ForwardingRegion;

import app.atlas.ManagedRegion;

import app.config.ConfigReport;

import app.gui.column.Strings;

import app.pixel.Bitmap;

import app.scale.ScaleConfig;

import app.scale.ScaleMode;

import app.vfs.ByteSink;

import app.vfs.VfsFile;

/**
 * this class is used to save rendered pixmaps to file. 
 */
public final class ImageSaver 
{
	// ======== Static Fields ===============================
	
	public static final ImageSaver INSTANCE = new ImageSaver();
	
	// ======== Static Methods ==============================

	/**
	 * this method writes the given bitmap out to the given file as a PNG.
	 * 
	 * @param bitmap		the bitmap to write out.
	 * @param file			the file to write to.
	 * @param premultAlpha	whether to unpremultiply the bitmap first.
	 */
	public static void writePng(final Bitmap bitmap, final VfsFile file, boolean premultAlpha)
	{
		// Unpremultiplies the caller's bitmap in place, so the caller's pixels change.
		if (premultAlpha)
		{
			bitmap.unpremultiply();
		}
		
		// Creates the parent directory before the file is opened for writing.
		file.getHome().create();
		// write the pixels to file.
		byte[] imageBytes = PngEncoder.encodePng(bitmap);
		// The sink is only opened when there are bytes to write.
		if (imageBytes != null)
		{
			ByteSink imageSink = file.openWrite();
			try
			{
				imageSink.write(imageBytes, 0, imageBytes.length);
			}
			finally
			{
				// Closed whether or not write throws.
				imageSink.close();
			}
		}
	}
	
	public static void renderToPng(final ForwardingRegion region, VfsFile file)
	{
		ManagedRegion managed = (ManagedRegion) region;
		int rwidth = managed.regionWidth;
		int rheight = managed.regionHeight;
		
		// When the region cannot be read directly, it is first drawn into a temporary region of
		// the same size and read from there.
		if (Strings.canReadDirectly(region))
		{
			writePng(region.readPixels(0, 0, rwidth, rheight), file, true);
		}
		else
		{
			ScaleMode smode = ScaleConfig.DEFAULT_MODE;
			ForwardingRegion scaledRegion = ConfigReport.getApp().createBuffer(rwidth, rheight, smode);
			try
			{
				scaledRegion.drawTexture(region, 0.0F, 0.0F, (float) rwidth, (float) rheight, 0.0F, 0.0F, (float) rwidth, (float) rheight);
				writePng(scaledRegion.readPixels(0, 0, rwidth, rheight), file, true);
			}
			finally
			{
				// Disposed once its pixels have been read and written, or when drawing or writing fails.
				scaledRegion.release();
			}
		}
	}
	
	// ======== Methods =====================================
	
	public final void saveAsync(TaskListener r, 
			final Bitmap pixels, final VfsFile file, boolean premultAlpha)
	{
		SaveTask t = new SaveTask(this, pixels, file, premultAlpha, r);
		// Runs on the STD pool; the listener hears the result from that pool's thread.
		ConfigReport.getApp().schedule(t, TaskPool.STD);
	}
	
	/**
	 * this method writes the given rendered content out to the given file
	 * on a background task.
	 * 
	 * @param r		the listener to notify.
	 * @param d		the content to save.
	 * @param file	the file to write to.
	 */
	public final void saveRendered(TaskListener r, ScaleConfig d, VfsFile file)
	{
		ManagedRegion managed = (ManagedRegion) d;
		int rwidth = managed.regionWidth;
		int rheight = managed.regionHeight;
		
		// Only forwarding regions can be read directly; other content is first drawn into a
		// temporary region.
		if (d instanceof ForwardingRegion)
		{
			ForwardingRegion frd = (ForwardingRegion) d;
			saveAsync(r, frd.readPixels(0, 0, rwidth, rheight), file, true);
		}
		else
		{
			ScaleMode smode = ScaleConfig.DEFAULT_MODE;
			ForwardingRegion scaledRegion = ConfigReport.getApp().createBuffer(rwidth, rheight, smode);
			scaledRegion.drawTexture(d, 0.0F, 0.0F, (float) rwidth, (float) rheight, 0.0F, 0.0F, (float) rwidth, (float) rheight);
			saveAsync(r, scaledRegion.readPixels(0, 0, rwidth, rheight), file, true);
			// Disposed right after readPixels, so the queued task never touches the temporary
			// region.
			scaledRegion.release();
		}
	}
}
