/*
 * Keeps a film as encoded bytes and decodes it into a Movie whenever parsing, painting or a new
 * picture needs one. retain and pause form a reference count. The first retain builds a player
 * from the decoded film, or an error image if that fails, and caches its width, height and draw
 * path. The release that brings the count to zero disposes the player and zeroes those caches.
 * Drawing does nothing while there is no player, and setPicture re-encodes the bytes and, while
 * retained, rebuilds the player with the loader that the last build used.
 */
package app.film;

import app.error2.ArenaException;
import app.atlas.SoundGroup;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.effects.Box;
import app.effects.SolidRect;
import app.error.IoError;
import app.frames.LayerManager;
import app.frames.Movie;
import app.frames.SpriteFrame;
import app.frames.Timeline;
import app.frames.TileLayer;
import app.graphics.Batch;
import app.graphics.BatchApi;
import app.io.ByteArrayReader;
import app.io.DataInputReader;
import app.lifecycle.Owner;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.Canvas;
import app.pixel.ExtendedCanvas;
import app.pixel.Rect2;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import app.film.Paintable;

public final class ParsedFilm extends Film {
	/**
	 * The format is read once here from the bytes and then stays fixed, so setPicture re-encodes
	 * with this same format.
	 */
	public ParsedFilm(byte[] data) {
		refCount = 0;
		this.data = data;
		format = detectFormat(data);
		player = null;
		width = 0;
		height = 0;
		renderable = false;
	}

	public static ScaleMode detectFormat(byte[] data) {
		// The byte after the version byte holds the scale mode.
		if (Film.header.matches(data) && data.length > Film.header.pattern.length + 2) {
			switch (data[Film.header.pattern.length + 1] & 15) {
			case 1:
				return ScaleMode.SMOOTH_MIPMAP;
			case 2:
				return ScaleMode.PIXELY;
			default:
				return ScaleMode.SMOOTH;
			}
		} else {
			return ScaleMode.SMOOTH;
		}
	}

	public final void paintOn(Bitmap bitmap, ByteImage image) {
		// Parses the bytes anew on each call, so every paint repeats the decode.
		final Movie film = this.parseFilm();
		film.renderTo(image, bitmap, false);
	}

	public final int getPriority() {
		final Canvas player = this.player;
		// Only a RetainedFilm player reports a frame count; no player, or an error player, gives
		// 0.
		return player instanceof RetainedFilm ? ((RetainedFilm) player).renderer.getFrameCount() : 0;
	}

	public final Bitmap getBitmap() {
		return (Bitmap) this.parseFilm().graphic;
	}

	public final void setPicture(Bitmap pixmap) {
		final Movie film = this.parseFilm();
		film.setBitmap(pixmap);
		// The new bytes use version 2 with no quality setting, whatever version the old bytes had.
		this.data = RetainedFilm.encode(film, FilmFormat.fromFormat(this.format), null);
		if (this.refCount > 0) {
			// The loader has to be read before it is cleared so that the rebuild can reuse it;
			// refCount is left unchanged.
			SoundGroup target = this.pendingTarget;
			this.player.pause();
			this.player = null;
			this.width = this.height = 0;
			this.renderable = false;
			this.pendingTarget = null;
			this.retainFilm(target);
		}

	}

	public final void pause() {
		--this.refCount;
		// Only the release that reaches zero tears the player down; earlier releases just count.
		if (this.refCount == 0) {
			this.player.pause();
			this.player = null;
			this.height = this.width = 0;
			this.renderable = false;
			this.pendingTarget = null;
		}

	}

	public final void retain(Owner owner, SoundGroup loader) {
		// owner is not used, and only the first retain builds a player.
		if (this.refCount == 0) {
			this.retainFilm(loader);
		}

		++this.refCount;
	}

	public final void retainFilm(SoundGroup loader) {
		retained: {
			try {
				if (Film.header.matches(this.data)) {
					Movie film = this.parseFilm();
					// The stored format is adapted to the platform before the view is made.
					ScaleMode mode = this.format.resolveForPlatform();
					TileLayer layer = film.createView(mode, loader);
					this.player = new RetainedFilm(layer);
					break retained;
				}

				throw new IoError("Unknown film format different from FILM.", null);
			} catch (Exception e) {
				// Falls back to an image showing the error, and if even that fails, to a solid
				// rectangle, so that drawing still has a player.
				Diagnostics.logSevere("Error retaining film.", e);

				try {
					ByteImage img = Rect2.createErrorImage("ERR/Film Retain", e);
					ScaleConfig scale = ConfigReport.getApp().createTextureDecoder(img,
							ScaleConfig.DEFAULT_MODE, loader, true);
					this.player = new Box(scale);
				} catch (Exception e1) {
					Diagnostics.logSevere("Error creating ERR-film.", e1);
					this.player = new SolidRect(-65536);
				}
			}
		}

		// Sizes and the draw path are cached from whichever player was built; renderable picks
		// drawExtended over drawRegionTimed.
		Canvas player = this.player;
		this.width = player != null ? player.getWidth() : 0;
		player = this.player;
		this.height = player != null ? player.getHeight() : 0;
		this.renderable = this.player instanceof ExtendedCanvas;
		// Remembered so that setPicture can rebuild with the same loader.
		this.pendingTarget = loader;
	}

	public final void drawRegionTimed(BatchApi g, int x, int y, int width, int height, long timeMillis) {
		// Each shorthand draw passes the whole cached size as the source region, and passes 0 as
		// the time when none is given.
		this.drawExtended(g, x, y, width, height, 0, 0, this.width, this.height, timeMillis);
	}

	public final void drawRegion(BatchApi g, int x, int y, int width, int height) {
		this.drawExtended(g, x, y, width, height, 0, 0, this.width, this.height, 0);
	}

	public final void drawTimedAt(BatchApi g, int x, int y, long timeMillis) {
		this.drawExtended(g, x, y, this.width, this.height, 0, 0, this.width, this.height, timeMillis);
	}

	public final void drawTimed(BatchApi g, long timeMillis) {
		this.drawExtended(g, 0, 0, this.width, this.height, 0, 0, this.width, this.height, timeMillis);
	}

	public final void drawPixmapAt(Batch g, int x, int y) {
		this.drawExtended(g, x, y, this.width, this.height, 0, 0, this.width, this.height, 0);
	}

	public final void drawTile(BatchApi g, int x, int y, int width, int height, int clipAreaX,
			int clipAreaY, int width_0, int height_1) {
		throw null;
	}

	public final void drawExtended(BatchApi g, int x, int y, int width, int height, int clipAreaX,
			int clipAreaY, int width_0, int height_3, long timeMillis) {
		Canvas player = this.player;
		if (player != null) {
			// Players without ExtendedCanvas get only the target rectangle and the time; the
			// source region arguments are dropped.
			if (renderable) {
				ExtendedCanvas canvas = (ExtendedCanvas) player;
				canvas.drawExtended(g, x, y, width, height, clipAreaX, clipAreaY, width_0,
						height_3, timeMillis);
			} else {
				player.drawRegionTimed(g, x, y, width, height, timeMillis);
			}

		}
	}

	public final int getWidth2() {
		Canvas param = this.player;
		// Without a player, this decodes the whole film just to read its size.
		return param != null ? param.getWidth() : this.parseFilm().width;
	}

	public final int getHeight2() {
		Canvas param = this.player;
		return param != null ? param.getHeight() : this.parseFilm().height;
	}

	public final Movie parseFilm() {
		try {
			final ByteArrayReader bReader = new ByteArrayReader(this.data);
			final DataInputReader input = new DataInputReader(bReader);
			input.skip(Film.header.pattern.length);
			// The version is the low four bits; both versions then skip the format byte that
			// detectFormat reads.
			byte version = (byte) (bReader.read() & 15);

			int i;
			int value;
			switch (version) {
			case 1:
				input.skip(1);
				// The texture is stored as a 4-byte length followed by its compressed bytes.
				ByteImage texture = Bitmap.decompress(bReader.bytesAt(input.readInt()));
				int width = input.readInt();
				int height = input.readInt();
				int backColor = input.readInt();
				int duration = input.readInt();
				int metaLen = input.readInt();
				int length = input.readInt();
				Movie film = new Movie(texture, width, height, backColor, 0, 0, length);
				film.setDepth(duration);

				// Each frame record takes 28 bytes: two ints, eight shorts and one int.
				for (i = 0; i < length; ++i) {
					int u0 = input.readInt();
					int v0 = input.readInt();
					short u1 = input.readShort();
					short v1 = input.readShort();
					short x = input.readShort();
					short y = input.readShort();
					short w = input.readShort();
					short h = input.readShort();
					short drawColor = input.readShort();
					short translucency = input.readShort();
					int curInterpFlags = input.readInt();
					film.addFrame(new SpriteFrame(u0, v0, u1, v1, x, y, w, h, drawColor, translucency, curInterpFlags));
				}

				// The per-frame flags, the per-frame alpha and the two base times are each read
				// only while bReader.size() exceeds metaLen, in this order; the metaLen bytes of
				// layer metadata come last.
				if (length > 0 && bReader.size() > metaLen) {
					for (i = 0; i < length; ++i) {
						film.getFrame(i).flags = bReader.read();
					}
				}

				if (length > 0 && bReader.size() > metaLen) {
					for (i = 0; i < length; ++i) {
						film.getFrame(i).alpha = bReader.read();
					}
				}

				if (bReader.size() > metaLen) {
					// The base time and offset are also copied to the preview timeline when there
					// is one, so the two agree.
					value = film.baseTime = input.readInt();
					Timeline animation = film.preview;
					if (animation != null) {
						animation.baseTime = value;
					}

					value = film.baseOffset = input.readInt();
					animation = film.preview;
					if (animation != null) {
						animation.baseOffset = value;
					}
				}

				if (metaLen > 0) {
					final byte[] data2 = bReader.bytesAt(metaLen);
					film.layerMetadata = (LayerManager) LayerManager.LAYER_POOL.deserialize(film, data2);
				}

				return film;
			case 2:
				input.skip(1);
				// Version 2 is the layout that RetainedFilm.encode writes: a 4-byte length, then
				// the sprite-sheet payload.
				return Diagnostics.readSpriteSheet(bReader.bytesAt(input.readInt()));
			default:
				throw new ArenaException(
						new IoError((new StringBuilder("Unknown film version: ")).append(version).toString(), null));
			}
		} catch (Exception e) {
			throw new ArenaException(new IoError(e, "Error reading film data.", null));
		}
	}

	public final ScaleMode getFormat() {
		return this.format;
	}

	public final byte[] getBytes() {
		return this.data;
	}

	/**
	 * Drops the film's bytes, as a cancelled pict does; a later getBytes writes the film as absent.
	 */
	public final void cancel() {
		this.data = null;
	}

	public final Paintable copy() {
		// The copy shares the same byte array and starts unretained, with no player.
		return new ParsedFilm(this.getBytes());
	}

	public final Object cloneObject() {
		return new ParsedFilm(this.getBytes());
	}

	public final int getWidth() {
		// 0 until the first retain, and 0 again after the last pause.
		return this.width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getWidthAt(int pixmapIndex) {
		final Canvas player = this.player;
		return player != null ? player.getWidthAt(pixmapIndex) : 0;
	}

	public final int getHeightAt(int pixmapIndex) {
		final Canvas player = this.player;
		return player != null ? player.getHeightAt(pixmapIndex) : 0;
	}

	/**
	 * Loader of the last player build; null while unretained.
	 */
	public SoundGroup pendingTarget;
	/**
	 * Number of retains not yet matched by a pause.
	 */
	public int refCount;
	public byte[] data;
	public final ScaleMode format;
	public Canvas player;
	public int width;
	public int height;
	public boolean renderable;
}
