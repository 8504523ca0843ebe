/*
 * Cuts one source canvas into three cells along a row or column and draws them across a
 * destination rectangle. The first and last cells keep their size, and the middle one takes the
 * rest. The constructor builds Box or TiledFill cells and caches their sizes in three fields,
 * whose meaning differs by mode. The getters and drawRegionTimed use only those fields. When the
 * destination is too small, only the first cell is drawn.
 */
package app.effects;

import app.editor.BaseNode;
import app.graphics.BatchApi;
import app.pixel.ExtendedCanvas;

/**
 * A set of 3 regions, split by two horizontal or vertical lines, where the middle region is stretched
 * (or tiled) and the other regions are drawn at their literal size.
 */
public final class
ThreePartLayout
	extends BaseNode
{
	/**
	 * 0 is a row; any other value is a column for drawing and sizes.
	 */
	public final int mode;
	
	public final Box first;
	public final BaseNode middle;
	public final Box last;
	
	/**
	 * In a row, leadingSize and trailingSize are first's and last's widths, and extentSize is the
	 * tallest of the three cells. In a column, leadingSize is the widest cell, trailingSize is
	 * first's height and extentSize is last's height. All are clamped at 0.
	 */
	public final int leadingSize;
	public final int extentSize;
	public final int trailingSize;
	
	
	@Override
	public final void run()
	{
		// Both modes run and pause the cells in the same order.
		switch (this.mode)
		{
		case 0:
			this.first.run();
			this.middle.run();
			this.last.run();
			break;
			
		default:
		case 1:
			this.first.run();
			this.middle.run();
			this.last.run();
			break;
		}
	}
	@Override
	public final void pause()
	{
		switch (this.mode)
		{
		case 0:
			this.first.pause();
			this.middle.pause();
			this.last.pause();
			break;
			
		default:
		case 1:
			this.first.pause();
			this.middle.pause();
			this.last.pause();
			break;
		}
	}
	
	
	/**
	 * In a row, ix1, ix2, x1 and y1 are successive x edges, and x2 and y2 are the top and bottom.
	 * In a column, ix1 and ix2 are left and right, and x1, y1, x2 and y2 are successive y edges.
	 * tiled picks TiledFill for the middle cell.
	 */
	public ThreePartLayout
	(
		final ExtendedCanvas resource,
		final int ix1, final int ix2,
		final int x1, final int y1, final int x2, final int y2,
		final boolean tiled,
		final int scaleMode
	) {
		super();
		
		this.mode = scaleMode;
		switch (this.mode)
		{
		default:
		case 0:
		{
			// Row example: x edges 0, 6, 26, 32 with x2 = 0 and y2 = 12 give first 6 wide, middle
			// 20 and last 6, all 12 high.
			var height = y2 - x2;
			this.first = new Box(ix1, x2, ix2 - ix1, height, resource);
			
			if (tiled)
				this.middle = new TiledFill(ix2, x2, x1 - ix2, height, resource);
			else
				this.middle = new Box(ix2, x2, x1 - ix2, height, resource);
			
			this.last = new Box(x1, x2, y1 - x1, height, resource);
			
			var extentSize = 0;
			if (this.first.height > 0)
				extentSize = this.first.height;
			if (this.middle.getHeight() > extentSize)
				extentSize = this.middle.getHeight();
			if (this.last.height > extentSize)
				extentSize = this.last.height;
			this.extentSize = extentSize;
			
			var leadingSize = 0;
			if (this.first.width > 0)
				leadingSize = this.first.width;
			this.leadingSize = leadingSize;
			var trailingSize = 0;
			if (this.last.width > 0)
				trailingSize = this.last.width;
			this.trailingSize = trailingSize;
		} break;
		
		case 1:
		{
			var width = ix2 - ix1;
			this.first = new Box(ix1, x1, width, y1 - x1, resource);
			
			if (tiled)
				this.middle = new TiledFill(ix1, y1, width, x2 - y1, resource);
			else
				this.middle = new Box(ix1, y1, width, x2 - y1, resource);
			
			this.last = new Box(ix1, x2, width, y2 - x2, resource);
			
			var leadingSize = 0;
			if (this.first.width > 0)
				leadingSize = this.first.width;
			if (this.middle.getWidth() > leadingSize)
				leadingSize = this.middle.getWidth();
			if (this.last.width > leadingSize)
				leadingSize = this.last.width;
			this.leadingSize = leadingSize;
			
			var trailingSize = 0;
			if (this.first.height > 0)
				trailingSize = this.first.height;
			this.trailingSize = trailingSize;
			var extentSize = 0;
			if (this.last.height > 0)
				extentSize = this.last.height;
			this.extentSize = extentSize;
		} break;
		}
	}
	
	
	@Override
	public final int getWidth()
	{
		switch (this.mode)
		{
		case 0:
			// The minimum row width, with the middle cell empty.
			return this.leadingSize + this.trailingSize;
			
		default:
		case 1:
			return this.leadingSize;
		}
	}
	@Override
	public int getWidthAt(final int heightAt)
	{
		switch (this.mode)
		{
		default:
		case 0:
			// In a row, width at a given height is left to BaseNode; a column reports its widest
			// cell.
			return super.getWidthAt(heightAt);
			
		case 1:
			return this.leadingSize;
		}
	}
	
	@Override
	public final int getHeight()
	{
		switch (this.mode)
		{
		case 0:
			return this.extentSize;
			
		default:
		case 1:
			return this.trailingSize + this.extentSize;
		}
	}
	@Override
	public int getHeightAt(final int widthAt)
	{
		switch (this.mode)
		{
		case 0:
			return this.extentSize;
			
		default:
		case 1:
			return super.getHeightAt(widthAt);
		}
	}
	
	
	@Override
	public final void drawRegionTimed(final BatchApi batch, final int x, final int y, final int width, final int height, final long time)
	{
		switch (this.mode)
		{
		case 0:
		{
			// Width 40 with fixed sizes 8 and 8 puts the middle at x+8, 24 wide, and last at x+32.
			final int
				middleX = x + this.leadingSize,
				middleWidth = width - this.leadingSize - this.trailingSize,
				lastX = middleX + middleWidth;
			
			this.first.drawRegionTimed(batch, x, y, this.leadingSize, height, time);
			// Below the fixed sum only first is drawn: width 10 with sizes 8 and 8 gives
			// middleWidth -6.
			if (middleWidth >= 0)
			{
				this.middle.drawRegionTimed(batch, middleX, y, middleWidth, height, time);
				this.last.drawRegionTimed(batch, lastX, y, this.trailingSize, height, time);
			}
		} break;
		
		default:
		case 1:
		{
			// In a column, first is trailingSize high at the top and last is extentSize high at
			// the bottom, with the middle between them.
			final int
				middleY = y + this.trailingSize,
				middleHeight = height - this.trailingSize - this.extentSize,
				lastY = middleY + middleHeight;
			
			this.first.drawRegionTimed(batch, x, y, width, this.trailingSize, time);
			if (middleHeight >= 0)
			{
				this.middle.drawRegionTimed(batch, x, middleY, width, middleHeight, time);
				this.last.drawRegionTimed(batch, x, lastY, width, this.extentSize, time);
			}
		} break;
		}
	}
}
