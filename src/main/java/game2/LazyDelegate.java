/*
 * Canvas that draws through a player slot's current handle while that handle is set, and through a
 * fixed fallback otherwise. run and pause raise and lower a reference count. Every call, drawing
 * and size queries included, goes through resolveTarget. While the count is non-zero it retains
 * the slot's handle. It pauses a held handle once the slot points elsewhere or the count returns
 * to zero.
 */
package game2;

import app.events.Pausable;

import app.film.PictBase;

import app.film.PictProxy;

import app.graphics.BatchApi;

import app.pixel.CanvasBase;

public final class LazyDelegate extends CanvasBase {
	
	public final PlayerSlot primary;
	public final PictProxy fallback;

	public int refCount;
	public PictBase current;

	public LazyDelegate(PlayerSlot primary, PictProxy fallback) {
		this.primary = primary;
		this.fallback = fallback;
		this.refCount = 0;
		this.current = null;
	}

	@Override
	public final void run() {
		refCount++;
		
        resolveTarget();
	}

	@Override
	public final void drawExtended(final BatchApi target, int srcLeft, int srcTop, int srcRight, int srcBottom,
								   int dstLeft, int dstTop, int dstRight, int dstBottom, long time) {
		resolveTarget().drawExtended(target, srcLeft, srcTop, srcRight, srcBottom, dstLeft, dstTop, dstRight, dstBottom, time);
	}

	@Override
	public final void pause() {
		refCount--;
		
        resolveTarget();
	}

	@Override
	public final int getWidthAt(final int index) {
		return resolveTarget().getWidthAt(index);
	}

	@Override
	public final int getHeight() {
		return resolveTarget().getHeight();
	}

	@Override
	public final int getHeightAt(final int index) {
		return resolveTarget().getHeightAt(index);
	}

	@Override
	public final int getWidth() {
		return resolveTarget().getWidth();
	}

	// Holds the slot's handle while referenced, releases it otherwise; falls back when the slot has none.
	public final PictBase resolveTarget() {
		// Example: run() sets refCount to 1 and retains handle H; if the slot's handle becomes H2,
		// the next call pauses H and retains H2; if it becomes null, H is paused and the fallback
		// is drawn; pause() then drops the count to 0 and pauses whatever is held.
		final int oldRefCount = refCount;
		final PlayerSlot slot = this.primary;
        if (oldRefCount == 0) {
			Pausable previous = this.current;
			if (previous != null) {
				previous.pause();

				current = null;
			}
        } else {
			Pausable previous = this.current;
            if (previous != slot.handle && previous != null) {
				previous.pause();

				current = null;
            }

            if (current == null) {
				PictBase n = slot.handle;
                if (n != null) {
					this.current = n;
					n.retainWith(null);
				}
            }
        }
		PictBase handle = slot.handle;
		if (handle == null) {
			return fallback;
		}

		return handle;
    }
}
