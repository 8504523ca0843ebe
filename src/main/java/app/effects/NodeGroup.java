/*
 * Groups canvases that share one rectangle. Each child is drawn over the same area in list order.
 * The reported size is the largest child size on each axis. attachDepth counts unmatched runs of
 * the group, so children added or removed later are brought to the same run/pause balance as the
 * others.
 */
package app.effects;

import app.collect.ObjectList;
import app.editor.ModeNode;
import app.graphics.BatchApi;
import app.pixel.Canvas;

public class NodeGroup extends ModeNode
{
	/** How many more times this group has been run than paused; added children are run as many times. */
	public int attachDepth = 0;
	/**
	 * Children in insertion order; drawing and size queries walk it front to back.
	 */
	public final ObjectList<Canvas> children;
	
	
	
	public NodeGroup(int capacity)
	{
		super(1);
		this.children = new ObjectList<>(capacity, true);
	}
	
	
	public final void addChild(final Canvas child)
	{
		final var children = this.children;
		final var i = children.size;
		// A new child is run once for each outstanding group run before it is added, so a later
		// group pause balances it. Inserting at size appends it.
		for (var j = 0; j < this.attachDepth; j++) child.run();
		children.insert(i, child);
	}
	
	public final void pruneChildren()
	{
		final var children = this.children;
		// Children are removed from the end. Each one is paused attachDepth times only when
		// removeValue reports that it was removed, which gives back the runs it got.
		while (children.size > 0)
		{
			final Canvas child;
			if (children.removeValue(child = children.get(children.size - 1), false))
				for (var i = 0; i < this.attachDepth; i++) child.pause();
		}
	}
	
	
	@Override
	public final void run()
	{
		this.attachDepth++;
		final var children = this.children;
		for (var i = 0; i < children.size; i++)
			children.get(i).run();
	}
	
	@Override
	public final void pause()
	{
		this.attachDepth--;
		final var children = this.children;
		for (var i = 0; i < children.size; i++)
			children.get(i).pause();
	}
	
	
	/**
	 * Every child gets the same rectangle and time.
	 */
	@Override
	public final void drawRegionTimed(final BatchApi batch, final int x, final int y, final int w, final int h, final long elapsedTime)
	{
		final var children = this.children;
		for (var i = 0; i < children.size; i++)
			children.get(i).drawRegionTimed(batch, x, y, w, h, elapsedTime);
	}
	
	
	@Override
	public final int getWidth()
	{
		final var children = this.children;
		// The width is the widest child's, or 0 with no children; the other size methods work the
		// same way.
		var width = 0;
		for (var i = 0; i < children.size; i++)
		{
			final int childWidth;
			if ((childWidth = children.get(i).getWidth()) > width)
				width = childWidth;
		}
		return width;
	}
	
	@Override
	public final int getWidthAt(final int height)
	{
		final var children = this.children;
		var width = 0;
		for (var i = 0; i < children.size; i++)
		{
			final int childWidth;
			if ((childWidth = children.get(i).getWidthAt(height)) > width)
				width = childWidth;
		}
		return width;
	}
	
	@Override
	public final int getHeight()
	{
		final var children = this.children;
		var height = 0;
		for (var i = 0; i < children.size; i++)
		{
			final int childHeight;
			if ((childHeight = children.get(i).getHeight()) > height)
				height = childHeight;
		}
		return height;
	}
	
	@Override
	public final int getHeightAt(final int width)
	{
		final var children = this.children;
		var height = 0;
		for (var i = 0; i < children.size; i++)
		{
			final int childHeight;
			if ((childHeight = children.get(i).getHeightAt(width)) > height)
				height = childHeight;
		}
		return height;
	}
}
