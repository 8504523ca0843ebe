/*
 * Film with no bytes of its own that forwards sizing, drawing, run and pause to a node fixed when
 * it is constructed. retain and pause keep a count under lock, but unlike ParsedFilm they call the
 * node's run or pause on every call rather than only at the ends of the count. Painting and
 * setting a picture throw, and the parsing, format and byte getters return null.
 */
package app.film;

import app.error2.ArenaException;
import app.atlas.SoundGroup;
import app.codec3.SerialCodec;
import app.editor.BaseNode;
import app.effects.EmptyNode;
import app.frames.Movie;
import app.graphics.Batch;
import app.graphics.BatchApi;
import app.lifecycle.Owner;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.ExtendedCanvas;
import app.scale.ScaleMode;

public final class ProxyFilm extends Film {
	public ProxyFilm() {
		refCount = 0;
		lock = new Object();
		// The node is read from defaultTarget at construction; later changes to defaultTarget
		// reach only films built afterwards.
		delegate = defaultTarget;
		delegateRenderable = delegate instanceof ExtendedCanvas;
	}

	public final void paintOn(Bitmap bitmap, ByteImage image) {
		throw new ArenaException("Proxy film not ready.", 0);
	}

	public final void setPicture(Bitmap pixmap) {
		throw new ArenaException("Proxy film not ready.", 0);
	}

	public final void pause() {
		synchronized (lock) {
			--refCount;
		}

		BaseNode delegate = this.delegate;
		if (delegate != null) {
			// The node is paused on each release, not just when the count reaches zero.
			delegate.pause();
		}

	}

	public final void retain(Owner owner, SoundGroup loader) {
		Object monitor;
		boolean updated;
		monitor = this.lock;
		updated = false;
		synchronized (monitor) {
			// Notes whether this call is the first retain.
			if (refCount == 0) {
				updated = true;
			}

			++refCount;
		}

		BaseNode delegate = this.delegate;
		if (delegate != null) {
			// The node runs on every retain.
			delegate.run();
		}

		// The first retain also synchronizes on the lock.
		if (updated) {
			syncNoop();
		}

	}

	public final void syncNoop() {
		synchronized (lock) {
			;
		}

	}

	public final int getPriority() {
		return 0;
	}

	public final Bitmap getBitmap() {
		return null;
	}

	public final void drawRegionTimed(BatchApi g, int x, int y, int width, int height, long timeMillis) {
		this.drawExtended(g, x, y, width, height, 0, 0, this.getWidth(), this.getHeight(), timeMillis);
	}

	public final void drawRegion(BatchApi g, int x, int y, int width, int height) {
		this.drawExtended(g, x, y, width, height, 0, 0, this.getWidth(), this.getHeight(), 0);
	}

	public final void drawTimedAt(BatchApi g, int x, int y, long timeMillis) {
		this.drawExtended(g, x, y, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(), this.getHeight(), timeMillis);
	}

	public final void drawTimed(BatchApi g, long timeMillis) {
		this.drawExtended(g, 0, 0, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(), this.getHeight(), timeMillis);
	}

	public final void drawPixmapAt(Batch g, int x, int y) {
		this.drawExtended(g, x, y, this.getWidth(), this.getHeight(), 0, 0, this.getWidth(), this.getHeight(), 0);
	}

	public final void drawTile(BatchApi g, int x, int y, int width, int height, int clipAreaX,
			int clipAreaY, int width_0, int height_1) {
		throw null;
	}

	public final void drawExtended(BatchApi g, int x, int y, int width, int height, int clipAreaX,
			int clipAreaY, int width_0, int height_3, long timeMillis) {
		BaseNode delegate = this.delegate;
		if (delegate != null) {
			// Fixed at construction from the node's type; nodes that are not an ExtendedCanvas
			// drop the source region arguments.
			if (delegateRenderable) {
				ExtendedCanvas canvas = (ExtendedCanvas) delegate;
				canvas.drawExtended(g, x, y, width, height, clipAreaX, clipAreaY, width_0,
						height_3, timeMillis);
			} else {
				delegate.drawRegionTimed(g, x, y, width, height, timeMillis);
			}

		}
	}

	public final Movie parseFilm() {
		return null;
	}

	public final ScaleMode getFormat() {
		return null;
	}

	public final byte[] getBytes() {
		return null;
	}

	/** A proxy holds no bytes, so there is nothing to cancel. */
	public final void cancel() {
	}

	public final int getWidth() {
		BaseNode delegate = this.delegate;
		return delegate != null ? delegate.getWidth() : 0;
	}

	public final int getHeight() {
		BaseNode delegate = this.delegate;
		return delegate != null ? delegate.getHeight() : 0;
	}

	/**
	 * Same as getWidth; there is no decoded size to fall back on.
	 */
	public final int getWidth2() {
		BaseNode delegate = this.delegate;
		return delegate != null ? delegate.getWidth() : 0;
	}

	public final int getHeight2() {
		BaseNode delegate = this.delegate;
		return delegate != null ? delegate.getHeight() : 0;
	}

	public final int getWidthAt(int pixmapIndex) {
		BaseNode delegate = this.delegate;
		return delegate != null ? delegate.getWidthAt(pixmapIndex) : 0;
	}

	public final int getHeightAt(int pixmapIndex) {
		BaseNode delegate = this.delegate;
		return delegate != null ? delegate.getHeightAt(pixmapIndex) : 0;
	}

	public static final SerialCodec pool2 = new SerialCodec(15);
	/**
	 * Built while the class initializes, before defaultTarget below is assigned, so this
	 * instance's node is null: it draws nothing and reports a size of 0.
	 */
	public static final ProxyFilm proxy = new ProxyFilm();
	/**
	 * Read by each new ProxyFilm; reassigning it leaves existing instances unchanged.
	 */
	public static BaseNode defaultTarget = EmptyNode.INSTANCE;
	public int refCount;
	public final Object lock;
	public final BaseNode delegate;
	public final boolean delegateRenderable;
}
