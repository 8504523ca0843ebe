/*
 * Lays five cells of one source canvas, or five given nodes, in a row or column. Three cells keep
 * their size along the main axis, and two fill the rest, split in half between them. The
 * constructor cuts the source into Box or TiledFill cells and caches the fixed sizes. The size
 * getters and drawRegionTimed then use only those cached sizes. run and pause fan out to all five
 * cells.
 */
package app.effects;

import app.editor.BaseNode;
import app.graphics.BatchApi;
import app.pixel.ExtendedCanvas;

/**
 * Five regions in a row or column: three drawn at their literal size and, between them,
 * two that share the remaining space.
 */
public final class
FivePartLayout
	extends BaseNode
{
	/**
	 * 0 lays the cells out in a row; 1 lays them out in a column.
	 */
	public int mode;
	
	/**
	 * Which fields are fixed depends on mode. In a row, firstBox, thirdBox and lastBox keep their
	 * width, and first and middle stretch. In a column, first, firstBox and lastBox keep their
	 * height, and middle and thirdBox stretch.
	 */
	public final BaseNode first;
	public final BaseNode middle;
	public final BaseNode firstBox;
	public final BaseNode lastBox;
	public final BaseNode thirdBox;
	
	/**
	 * These are the main-axis sizes of the three fixed cells in draw order, each clamped at 0.
	 * Their sum is the layout's minimum length. maxExtent is the largest cross-axis size among the
	 * fixed cells.
	 */
	public int leadingSize;
	public int trailingSize;
	public int middleSize;
	public int maxExtent;
	
	/**
	 * For a row, x1..x5 and y1 are six successive x edges of the five source cells, and y2 and y3
	 * are the top and bottom. For a column, x1 and x2 are left and right, and x3..y3 are six
	 * successive y edges. repeat picks TiledFill instead of Box for the two stretching cells.
	 */
	public FivePartLayout
	(
		final ExtendedCanvas resource,
		final int x1, final int x2, final int x3, final int x4, final int x5,
		final int y1, final int y2, final int y3,
		final boolean repeat,
		final int scaleMode
	) {
		super();
		
		this.mode = scaleMode;
		switch (this.mode)
		{
		default:
		case 0:
		{
			// Row example: x edges 0, 4, 12, 16, 24, 28 with y2 = 0 and y3 = 10 give fixed widths
			// 4, 4 and 4 and stretching cells 8 and 8, all 10 high.
			var scale = y3 - y2;
			var box = new Box(x1, y2, x2 - x1, scale, resource);
			var first = repeat
				? new TiledFill(x2, y2, x3 - x2, scale, resource)
				: new Box(x2, y2, x3 - x2, scale, resource);
			var thirdBox = new Box(x3, y2, x4 - x3, scale, resource);
			var middle = repeat
				? new TiledFill(x4, y2, x5 - x4, scale, resource)
				: new Box(x4, y2, x5 - x4, scale, resource);
			var lastBox = new Box(x5, y2, y1 - x5, scale, resource);
			
			this.firstBox = box;
			this.first = first;
			this.thirdBox = thirdBox;
			this.middle = middle;
			this.lastBox = lastBox;
			
			this.maxExtent = 0;
			// Only the fixed cells count toward maxExtent, and a negative height is clamped to 0.
			if (box.height > 0)
				this.maxExtent = box.height;
			if (thirdBox.height > this.maxExtent)
				this.maxExtent = thirdBox.height;
			if (lastBox.height > this.maxExtent)
				this.maxExtent = lastBox.height;
			
			this.leadingSize = 0;
			if (box.width > 0)
				this.leadingSize = box.width;
			this.middleSize = 0;
			if (thirdBox.width > 0)
				this.middleSize = thirdBox.width;
			this.trailingSize = 0;
			if (lastBox.width > 0)
				this.trailingSize = lastBox.width;
		} break;
		
		case 1:
		{
			// Column example: x1 = 0, x2 = 10 and y edges 0, 4, 12, 16, 24, 28 give fixed heights
			// 4, 4 and 4 and stretching cells 8 and 8, all 10 wide.
			var scale = x2 - x1;
			var first = new Box(x1, x3, scale, x4 - x3, resource);
			var middle = repeat
				? new TiledFill(x1, x4, scale, x5 - x4, resource)
				: new Box(x1, x4, scale, x5 - x4, resource);
			var centerBox = new Box(x1, x5, scale, y1 - x5, resource);
			var secondMiddle = repeat
				? new TiledFill(x1, y1, scale, y2 - y1, resource)
				: new Box(x1, y1, scale, y2 - y1, resource);
			var lastBox = new Box(x1, y2, scale, y3 - y2, resource);
			
			this.first = first;
			this.middle = middle;
			this.firstBox = centerBox;
			this.thirdBox = secondMiddle;
			this.lastBox = lastBox;
			
			this.maxExtent = 0;
			if (first.getWidth() > 0)
				this.maxExtent = first.getWidth();
			if (centerBox.getWidth() > this.maxExtent)
				this.maxExtent = centerBox.getWidth();
			if (lastBox.getWidth() > this.maxExtent)
				this.maxExtent = lastBox.getWidth();
			
			this.leadingSize = 0;
			if (first.getHeight() > 0)
				this.leadingSize = first.getHeight();
			this.middleSize = 0;
			if (centerBox.getHeight() > 0)
				this.middleSize = centerBox.getHeight();
			this.trailingSize = 0;
			if (lastBox.getHeight() > 0)
				this.trailingSize = lastBox.getHeight();
		} break;
		}
	}
	
	/**
	 * Builds a column from ready nodes stored in argument order as first, middle, firstBox,
	 * thirdBox and lastBox. The first, third and fifth arguments keep their height, and the second
	 * and fourth stretch.
	 */
	public FivePartLayout
	(
		final BaseNode first,
		final BaseNode middle,
		final BaseNode thirdBox,
		final BaseNode thirdBox2,
		final BaseNode lastBox
	) {
		super();
		this.mode = 1;
		this.first = first;
		this.middle = middle;
		this.firstBox = thirdBox;
		this.thirdBox = thirdBox2;
		this.lastBox = lastBox;
		this.maxExtent = 0;
		if (this.first.getWidth() > 0)
			this.maxExtent = this.first.getWidth();
		if (this.firstBox.getWidth() > this.maxExtent)
			this.maxExtent = this.firstBox.getWidth();
		if (this.lastBox.getWidth() > this.maxExtent)
			this.maxExtent = this.lastBox.getWidth();
		this.leadingSize = 0;
		if (this.first.getHeight() > 0)
			this.leadingSize = this.first.getHeight();
		this.middleSize = 0;
		if (this.firstBox.getHeight() > 0)
			this.middleSize = this.firstBox.getHeight();
		this.trailingSize = 0;
		if (this.lastBox.getHeight() > 0)
			this.trailingSize = this.lastBox.getHeight();
	}
	
	
	@Override
	public final void run()
	{
		// Cells are run in layout order for the mode; any mode other than 0 uses the column order.
		switch (this.mode)
		{
		case 0:
			this.firstBox.run();
			this.first.run();
			this.thirdBox.run();
			this.middle.run();
			this.lastBox.run();
			break;
			
		default:
		case 1:
			this.first.run();
			this.middle.run();
			this.firstBox.run();
			this.thirdBox.run();
			this.lastBox.run();
			break;
		}
	}
	
	@Override
	public final void pause()
	{
		switch (this.mode)
		{
		case 0:
			this.firstBox.pause();
			this.first.pause();
			this.thirdBox.pause();
			this.middle.pause();
			this.lastBox.pause();
			break;
			
		default:
		case 1:
			this.first.pause();
			this.middle.pause();
			this.firstBox.pause();
			this.thirdBox.pause();
			this.lastBox.pause();
			break;
		}
	}
	
	
	@Override
	public final int getWidth()
	{
		switch (this.mode)
		{
		case 0:
			// In a row, the width is the three fixed widths added together: the width with both
			// stretching cells empty.
			return this.leadingSize + this.middleSize + this.trailingSize;
			
		default:
		case 1:
			return this.maxExtent;
		}
	}
	
	@Override
	public int getWidthAt(final int heightAt)
	{
		switch (this.mode)
		{
		default:
		case 0:
			// In a row, width at a given height is left to BaseNode. A column reports maxExtent
			// whatever the height.
			return super.getWidthAt(heightAt);
			
		case 1:
			return this.maxExtent;
		}
	}
	
	@Override
	public final int getHeight()
	{
		switch (this.mode)
		{
		case 0:
			return this.maxExtent;
			
		default:
		case 1:
			return this.leadingSize + this.middleSize + this.trailingSize;
		}
	}
	
	@Override
	public int getHeightAt(final int widthAt)
	{
		switch (this.mode)
		{
		case 0:
			return this.maxExtent;
			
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
			// The two stretching cells split what the fixed cells leave, and the first takes the
			// floor half. Width 100 with fixed 10, 6 and 14 gives 70 split 35/35. The parts sit at
			// x, x+10, x+45, x+51 and x+86. A leftover of 71 would split 35/36.
			final int
				middleX = x + this.leadingSize,
				middleWidth = width - this.leadingSize - this.middleSize - this.trailingSize,
				firstWidth = middleWidth / 2,
				thirdX = middleX + firstWidth,
				secondX = this.middleSize + thirdX,
				secondWidth = middleWidth - firstWidth;
			
			// Every cell spans the full given height; only positions along the row are computed.
			this.firstBox.drawRegionTimed(batch, x, y, this.leadingSize, height, time);
			this.first.drawRegionTimed(batch, middleX, y, firstWidth, height, time);
			this.thirdBox.drawRegionTimed(batch, thirdX, y, this.middleSize, height, time);
			this.middle.drawRegionTimed(batch, secondX, y, secondWidth, height, time);
			this.lastBox.drawRegionTimed(batch, secondX + secondWidth, y, this.trailingSize, height, time);
		} break;
		
		default:
		case 1:
		{
			// Same split down the column: a leftover of 7 gives the middle cell 3 and thirdBox 4.
			final int
				middleY = y + this.leadingSize,
				middleHeight = height - this.leadingSize - this.middleSize - this.trailingSize,
				firstHeight = middleHeight / 2,
				thirdY = middleY + firstHeight,
				secondY = thirdY + this.middleSize,
				secondHeight = middleHeight - firstHeight;
			
			this.first.drawRegionTimed(batch, x, y, width, this.leadingSize, time);
			this.middle.drawRegionTimed(batch, x, middleY, width, firstHeight, time);
			this.firstBox.drawRegionTimed(batch, x, thirdY, width, this.middleSize, time);
			this.thirdBox.drawRegionTimed(batch, x, secondY, width, secondHeight, time);
			this.lastBox.drawRegionTimed(batch, x, secondY + secondHeight, width, this.trailingSize, time);
		} break;
		}
	}
}
