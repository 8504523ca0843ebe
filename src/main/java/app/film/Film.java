/*
 * Abstract film that the app retains, draws and serializes. run and readTo both route to retain
 * with no owner, and run uses the app's active task as the loader. Subclasses supply parsing,
 * format, sizes and bytes.
 */
package app.film;

import app.asset.Signature2;
import app.atlas.SoundGroup;
import app.codec3.SerialCodec;
import app.config.ConfigReport;
import app.events.Cancelable;
import app.events.ReadableTask;
import app.frames.Movie;
import app.lifecycle.Owner;
import app.pixel.ExtendedCanvas;
import app.scale.PriorityProvider;
import app.scale.ScaleMode;
import app.film.Paintable;
import galvorio.VectorPath;

public abstract class Film implements ExtendedCanvas, PriorityProvider, Paintable, ReadableTask, Cancelable {
	/**
	 * Returns null for null data; otherwise the bytes are wrapped without validation, since
	 * detectFormat falls back to SMOOTH.
	 */
	public static ParsedFilm create(byte[] data) {
		return data == null ? null : new ParsedFilm(data);
	}

	public final void run() {
		this.retain((Owner)null, ConfigReport.getApp().activeTask);
	}

	public final void readTo(SoundGroup loader) {
		this.retain((Owner)null, loader);
	}

	/**
	 * ParsedFilm overrides both copy methods, while ProxyFilm inherits them and copies through
	 * pool.
	 */
	public Object cloneObject() {
		return (Film)pool.copy(this);
	}

	public Paintable copy() {
		return (Film)pool.copy(this);
	}

	public abstract Movie parseFilm();

	public abstract ScaleMode getFormat();

	public abstract int getWidth2();

	public abstract int getHeight2();

	public abstract void retain(Owner owner, SoundGroup loader);

	public abstract byte[] getBytes();

	public static final SerialCodec pool = new SerialCodec(14);
	public static final Signature2 header = Signature2.fromAscii(0, "movie", "film", "film");
	public static final VectorPath decoder = VectorPath.fromSegments(header);
	public static final FilmFormat defaultFormat = FilmFormat.INT_SMOOTH;
}
