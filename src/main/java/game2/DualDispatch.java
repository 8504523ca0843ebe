/*
 * Canvas that forwards each draw and size query to one of two static stores chosen by mode: mode 0
 * reads UnitTypeCheck.ruleCache, and any other mode reads CachePools.PRIMARY_POOL, both keyed by
 * index. A missing entry resolves to EmptyNode.INSTANCE, so callers never get null. Nothing is
 * cached here, so an entry stored later is picked up on the next call.
 */
package game2;

import app.effects.EmptyNode;

import app.graphics.BatchApi;

import app.pixel.Canvas;

import app.pixel.SimpleCanvas;

public final class DualDispatch extends SimpleCanvas {

	public final int mode;
	public final int index;

	public DualDispatch(int index, int mode) {
		this.mode = mode;
		this.index = index;
	}

	@Override
	public final void drawRegionTimed(BatchApi target, int posX, int posY, int width, int height, long time) {
		switch(mode) {
		// Mode 0 returns here; other modes fall through to the pooled draw below.
		case 0:	primaryCanvas().drawRegionTimed(target, posX, posY, width, height, time);
			return;
		default:
		}
		pooledCanvas().drawRegionTimed(target, posX, posY, width, height, time);
	}
	
	@Override
	public final void run() {
		switch(mode) {
		case 0:
			
		}
    }

	@Override
	public final void pause() {
		switch(mode) {
		case 0:
			
		}
    }

	@Override
	public final int getWidthAt(int index) {
		switch(mode) {
			case 0:	return primaryCanvas().getWidthAt(index);
			default:return pooledCanvas().getWidthAt(index);
		}
	}

	@Override
	public final int getHeight() {
		switch(mode) {
			case 0:	return primaryCanvas().getHeight();
			default: return pooledCanvas().getHeight();
		}
	}

	public Canvas primaryCanvas() {
		// index must be 0 to 5, the array's length; any other value throws on this access.
		Canvas canvas = UnitTypeCheck.ruleCache[index];
		if (canvas == null) {
			return EmptyNode.INSTANCE;
		}

		return canvas;
    }

	@Override
	public final int getHeightAt(int index) {
		switch(mode) {
			case 0:	return primaryCanvas().getHeightAt(index);
			default:return pooledCanvas().getHeightAt(index);
		}
	}

	@Override
	public final int getWidth() {
		switch(mode) {
			case 0:	return primaryCanvas().getWidth();
			default:return pooledCanvas().getWidth();
		}
	}

	public Canvas pooledCanvas() {
		// The cast requires the pool to hold only canvases under these keys.
		Canvas canvas = (Canvas) CachePools.PRIMARY_POOL.get(index);
		if (canvas == null) {
			return EmptyNode.INSTANCE;
		}

		return canvas;
    }
}
