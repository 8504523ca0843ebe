/*
 * A fixed sub-rectangle of another canvas: drawing calls go to target with this box's offset added
 * to the source offset, so boxes nested in boxes read their target at the sum of their offsets.
 * run and pause are counted in attachCount and passed on to target. configure moves that count
 * when the target changes, so the new target gets as many unmatched runs as the box holds.
 */
package app.effects;

import app.atlas.ManagedRegion;
import app.editor.BaseNode;
import app.graphics.BatchApi;
import app.pixel.ExtendedCanvas;
import app.pixel.Rect2;
import app.scale.ScaleConfig;

public class Box
	extends BaseNode
	implements ExtendedCanvas, app.draw.Drawable
{
	public int offsetX;
	public int offsetY;
	public int width;
	public int height;
	/**
	 * Canvas that receives all drawing and run/pause calls; while null, the box draws nothing and
	 * only counts attachments.
	 */
	public ExtendedCanvas target;
	
	/** The number of times this node and it's target node have been attached. */
	public int attachCount = 0;
	
	
	/**
	 * A null scaleConfig gives a 0x0 box with no target. Otherwise scaleConfig is itself the
	 * target, and it must be a ManagedRegion at run time for the cast; its regionWidth and
	 * regionHeight give the size.
	 */
	public Box(final ScaleConfig scaleConfig)
	{
		this
		(
			0, 0,
			scaleConfig != null ? ((ManagedRegion) scaleConfig).regionWidth : 0,
			scaleConfig != null ? ((ManagedRegion) scaleConfig).regionHeight : 0,
			scaleConfig
		);
	}
	
	public Box(final int offsetX, final int offsetY, final int width, final int height, final ExtendedCanvas target)
	{
		this.configure(offsetX, offsetY, width, height, target);
	}
	
	
	public final void configure(final int offsetX, final int offsetY, final int width, final int height, final ExtendedCanvas target)
	{
		// On a new target the attachment balance is replayed: the old target is paused attachCount
		// times and the new one run as often. A box run twice leaves its old target two runs lower
		// and gives the new one two. Keeping the same target makes no calls.
		if (target != this.target)
		{
			if (this.target != null)
			{
				for (var i = 0; i < this.attachCount; i++) this.target.pause();
			}
			this.target = target;
			if (this.target != null)
			{
				for (var i = 0; i < this.attachCount; i++) this.target.run();
			}
		}
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
	}
	
	
	@Override
	public final void run()
	{
		this.attachCount++;
		if (this.target != null) this.target.run();
	}
	
	@Override
	public final void pause()
	{
		this.attachCount--;
		if (this.target != null) this.target.pause();
	}
	
	
	@Override
	public final int getWidthAt(final int heightAt) {
		// Both scaled sizes come from Rect2, using the requested dimension and this box's own
		// width and height.
		return Rect2.scaleDimensionOther(heightAt, this.width, this.height); }
	
	@Override
	public final int getHeightAt(final int widthAt) {
		return Rect2.scaleDimension(widthAt, this.width, this.height); }
	@Override
	public final int getWidth() { return this.width; }
	
	@Override
	public final int getHeight() { return this.height; }
	
	
	@Override
	public void drawExtended
	(
		final BatchApi batch,
		final int x, final int y, final int width, final int height,
		final int offsetX, final int offsetY, final int tileWidth, final int tileHeight,
		final long time
	)
	{
		// Offsets add up: a box at offset (16, 8) asked for source offset (4, 0) reads its target
		// at (20, 8).
		if (this.target != null)
			this.target.drawExtended(batch, x, y, width, height, offsetX + this.offsetX, offsetY + this.offsetY, tileWidth, tileHeight, time);
	}
	
	@Override
	public final void drawTile
	(
		final BatchApi batch,
		final int x, final int y, final int width, final int height,
		final int offsetX, final int offsetY, final int tileWidth, final int tileHeight
	)
	{
		// Untimed tile draws use time 0.
		this.drawExtended(batch, x, y, width, height, offsetX, offsetY, tileWidth, tileHeight, 0L);
	}
	
	/**
	 * Draws the whole box: source offset 0, 0 plus the box offset, and tile size equal to width
	 * and height, fitted into the requested rectangle by the target.
	 */
	@Override
	public void drawRegionTimed(final BatchApi batch, final int x, final int y, final int width, final int height, final long time)
	{ this.drawExtended(batch, x, y, width, height, 0, 0, this.width, this.height, time); }
}
