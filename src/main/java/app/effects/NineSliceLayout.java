/*
 * Draws one source canvas as a 3x3 grid scaled to any destination rectangle. The constructor
 * stores the four x and four y source edges and derives the corner sizes. drawRegionTimed computes
 * destination rows and columns from those sizes and issues one drawExtended per cell. When tiling
 * is set, it instead issues a grid of cropped tiles per edge or center. run and pause pass
 * straight to the target.
 */
package app.effects;

import app.editor.BaseNode;
import app.graphics.BatchApi;
import app.pixel.ExtendedCanvas;

/**
 *  Draws a target split into a 3x3 grid: the corners at their literal size,
 *  the edges and the center stretched or tiled.
 */
public class
NineSliceLayout
	extends BaseNode
	implements app.draw.Drawable
{
	/**
	 * The draw code reads these as x edges left, innerLeft, innerTop, right and y edges top,
	 * innerBottom, bottom, innerRight.
	 */
	public final int left, top, right, bottom;
	public final int innerLeft, innerTop, innerRight, innerBottom;
	/**
	 * Sizes of the outer columns and rows, fixed at construction: innerLeft-left, right-innerTop,
	 * innerBottom-top and innerRight-bottom.
	 */
	public final int leftSize, rightSize, topSize, bottomSize;
	
	public final ExtendedCanvas target;
	/**
	 * tileCenter makes the four edges tile instead of stretch; tileBottom does the same for the
	 * center.
	 */
	public final boolean tileCenter, tileBottom;
	
	
	
	// +- Constructors ------------------------
	public NineSliceLayout
	( final ExtendedCanvas target,
		final int left, final int innerLeft,
		final int innerTop, final int right,
		final int top, final int innerBottom,
		final int bottom, final int innerRight )
	{
		// Neither the edges nor the center tile.
		this(target, left, innerLeft, innerTop, right, top, innerBottom, bottom, innerRight, false, false);
	}
	
	public NineSliceLayout
	( final ExtendedCanvas target,
		final int left, final int innerLeft,
		final int innerTop, final int right,
		final int top, final int innerBottom,
		final int bottom, final int innerRight,
		final boolean tileBottom, final boolean tileCenter )
	{
		super();
		this.target = target;
		this.left = left;
		this.innerLeft = innerLeft;
		this.innerTop = innerTop;
		this.right = right;
		this.top = top;
		this.innerBottom = innerBottom;
		this.bottom = bottom;
		this.innerRight = innerRight;
		this.tileBottom = tileBottom;
		this.tileCenter = tileCenter;
		this.leftSize = innerLeft - left;
		// For example, x edges 0, 8, 24, 32 and y edges 0, 6, 26, 32 give leftSize 8, rightSize 8,
		// topSize 6 and bottomSize 6.
		this.rightSize = right - innerTop;
		this.topSize = innerBottom - top;
		this.bottomSize = innerRight - bottom;
	}
	
	
	// +- Methods ---------------------------------------------
	@Override public final void run()
	{ this.target.run(); }
	
	@Override public final void pause()
	{ this.target.pause(); }
	
	
	/**
	 * Only the corners count, so this is the size with an empty center.
	 */
	@Override public int getHeight()
	{ return this.topSize + this.bottomSize; }
	
	@Override public final int getWidth()
	{ return this.leftSize + this.rightSize; }
	
	
	@Override
	public final void drawRegionTimed( final BatchApi batch,
		final int x, final int y, final int width, final int height, final long time )
	{
		// The center gets whatever the corners leave. Width 100 with side sizes 8 and 8 puts the
		// center at x+8, 84 wide, and the right column at x+92.
		final int
			leftSize = this.leftSize, rightSize = this.rightSize,
			centralWidth = width - leftSize - rightSize,
			centralX = x + leftSize, rightX = centralX + centralWidth,
			
			topSize = this.topSize, bottomSize = this.bottomSize,
			centralHeight = height - topSize - bottomSize,
			centralY = y + topSize, bottomY = centralY + centralHeight;
		
		// Corners pass a destination size equal to their source cell size. Stretched parts pass
		// the whole destination area with the cell size as the tile size, and leave the fitting to
		// the target.
		var target = this.target;
		
		// Top left corner
		target.drawExtended(batch,
			x, y, leftSize, topSize,
			this.left, this.top,
			this.innerLeft - this.left, this.innerBottom - this.top, time );
		
		// Top edge
		if (this.tileCenter)
		{
			final int
				dx = this.innerTop - this.innerLeft,
				dy = this.innerBottom - this.top,
				ye = y + topSize;
			
			// Tiles step by the source cell size; dy equals topSize here, so this draws a single
			// row across the center width.
			for (var y2 = y; y2 < ye; y2 += dy)
				for (var x2 = centralX; x2 < rightX; x2 += dx)
				{
					// The last tile in each direction is cut to the space left, and that same cut
					// size is the source size, so the tile is cropped, not squeezed. A 50-wide
					// span with 16-wide cells draws 16, 16, 16 and 2.
					var width_ = rightX - x2; if (width_ >= dx) width_ = dx;
					var height_ = ye - y2; if (height_ >= dy) height_ = dy;
					target.drawExtended(batch,
						x2, y2, width_, height_,
						this.innerLeft, this.top, width_, height_, time );
				}
		}
		else
			target.drawExtended(batch,
				centralX, y, centralWidth, topSize,
				this.innerLeft, this.top,
				this.innerTop - this.innerLeft, this.innerBottom - this.top, time );
		
		// Top right corner
		target.drawExtended(batch,
			rightX, y, rightSize, topSize,
			this.innerTop, this.top,
			this.right - this.innerTop, this.innerBottom - this.top, time );
		
		// Left edge
		if (this.tileCenter)
		{
			final int
				dx = this.innerLeft - this.left,
				dy = this.bottom - this.innerBottom,
				xe = x + leftSize;
			
			// Here dx equals leftSize, so the tiles form one column down the center height.
			for (var y2 = centralY; y2 < bottomY; y2 += dy)
				for (var x2 = x; x2 < xe; x2 += dx)
				{
					var width_ = xe - x2; if (width_ >= dx) width_ = dx;
					var height_ = bottomY - y2; if (height_ >= dy) height_ = dy;
					target.drawExtended(batch,
						x2, y2, width_, height_,
						this.left, this.innerBottom, width_, height_, time );
				}
		}
		else
			target.drawExtended(batch,
				x, centralY, leftSize, centralHeight,
				this.left, this.innerBottom,
				this.innerLeft - this.left, this.bottom - this.innerBottom, time );
		
		// Center
		if (this.tileBottom)
		{
			// The center tiles in both directions using the middle source cell, under tileBottom
			// rather than tileCenter.
			final int
				dx = this.innerTop - this.innerLeft,
				dy = this.bottom - this.innerBottom;
			
			for (var y2 = centralY; y2 < bottomY; y2 += dy)
				for (var x2 = centralX; x2 < rightX; x2 += dx)
				{
					var width_ = rightX - x2; if (width_ >= dx) width_ = dx;
					var height_ = bottomY - y2; if (height_ >= dy) height_ = dy;
					target.drawExtended(batch,
						x2, y2, width_, height_,
						this.innerLeft, this.innerBottom, width_, height_, time );
				}
		}
		else
			target.drawExtended(batch,
				centralX, centralY, centralWidth, centralHeight,
				this.innerLeft, this.innerBottom,
				this.innerTop - this.innerLeft, this.bottom - this.innerBottom, time );
		
		// Right edge
		if (this.tileCenter)
		{
			// The right column starts at rightX and is rightSize wide, so this too is one column
			// of tiles.
			final int
				dx = this.right - this.innerTop,
				dy = this.bottom - this.innerBottom,
				xe = rightX + rightSize;
			
			for (var y3 = centralY; y3 < bottomY; y3 += dy)
				for (var x3 = rightX; x3 < xe; x3 += dx)
				{
					var width_ = xe - x3; if (width_ >= dx) width_ = dx;
					var height_ = bottomY - y3; if (height_ >= dy) height_ = dy;
					target.drawExtended(batch,
						x3, y3, width_, height_,
						this.innerTop, this.innerBottom, width_, height_, time );
				}
		}
		else
			target.drawExtended(batch,
				rightX, centralY, rightSize, centralHeight,
				this.innerTop, this.innerBottom,
				this.right - this.innerTop, this.bottom - this.innerBottom, time );
		
		// Bottom left corner
		target.drawExtended(batch,
			x, bottomY, leftSize, bottomSize,
			this.left, this.bottom,
			this.innerLeft - this.left, this.innerRight - this.bottom, time );
		
		// Bottom edge
		if (this.tileCenter)
		{
			// Bottom row of tiles, one tile high since dy equals bottomSize.
			final int
				dx = this.innerTop - this.innerLeft,
				dy = this.innerRight - this.bottom,
				ye = bottomSize + bottomY;
			
			for (var y3 = bottomY; y3 < ye; y3 += dy)
				for (var x3 = centralX; x3 < rightX; x3 += dx)
				{
					var width_ = rightX - x3; if (width_ >= dx) width_ = dx;
					var height_ = ye - y3; if (height_ >= dy) height_ = dy;
					target.drawExtended(batch,
						x3, y3, width_, height_,
						this.innerLeft, this.bottom, width_, height_, time );
				}
		}
		else
			target.drawExtended(batch,
				centralX, bottomY, centralWidth, bottomSize,
				this.innerLeft, this.bottom,
				this.innerTop - this.innerLeft, this.innerRight - this.bottom, time );
		
		// Bottom right corner
		target.drawExtended(batch,
			rightX, bottomY, rightSize, bottomSize,
			this.innerTop, this.bottom, this.right - this.innerTop, this.innerRight - this.bottom, time );
	}
}
