/*
 * Adapts a TileLayer to the canvas interface, forwarding sizes, drawing, run and pause to it. Its
 * encode method writes a Movie as version-2 film bytes, which ParsedFilm.parseFilm reads back.
 */
package app.film;

import app.error2.ArenaException;
import app.crash.Diagnostics;
import app.frames.Movie;
import app.frames.TileLayer;
import app.graphics.BatchApi;
import app.io.ChunkedByteStream;
import app.pixel.CanvasBase;
import app.pixel.PixelFormat;

public final class RetainedFilm extends CanvasBase {
	public RetainedFilm(TileLayer renderer) {
		this.renderer = renderer;
	}

	public final void pause() {
		renderer.pause();
	}

	public final void run() {
		renderer.run();
	}

	public final int getWidth() {
		return renderer.width;
	}

	public final int getHeight() {
		return renderer.height;
	}

	public final int getWidthAt(int pixmapIndex) {
		return renderer.getWidthAt(pixmapIndex);
	}

	public final int getHeightAt(int pixmapIndex) {
		return renderer.getHeightAt(pixmapIndex);
	}

	public final void drawExtended(BatchApi g, int x, int y, int width, int height, int clipAreaX,
			int clipAreaY, int width_0, int height_3, long timeMillis) {
		renderer.drawExtended(g, x, y, width, height, clipAreaX, clipAreaY, width_0, height_3,
				timeMillis);
	}

	/**
	 * The layout is the header, version byte 2, the format ordinal, a 4-byte payload length with
	 * the highest byte first, then the payload, so the array is the header plus 6 bytes plus the
	 * payload. A 300-byte payload writes its length as 0, 0, 1, 44.
	 */
	public static byte[] encode(Movie film, FilmFormat format, PixelFormat quality) {
		try {
			final byte[] payload = Diagnostics.writeSpriteSheet(film, quality);
			final byte[] rawData = new byte[Film.header.pattern.length + 1 + 1 + 4 + payload.length];
			final ChunkedByteStream stream = new ChunkedByteStream(rawData);
			stream.write(Film.header.pattern);
			stream.putByte((byte) 2);
			// detectFormat maps this ordinal back to a ScaleMode.
			stream.putByte((byte) format.ordinal());
			int length = payload.length;
			stream.putByte((byte) (length >>> 24));
			stream.putByte((byte) (length >>> 16));
			stream.putByte((byte) (length >>> 8));
			stream.putByte((byte) length);
			stream.write(payload);
			return rawData;
		} catch (Exception e) {
			// Failures while writing the sprite sheet come out wrapped in an ArenaException.
			throw new ArenaException(e);
		}
	}

	public final TileLayer renderer;
}
