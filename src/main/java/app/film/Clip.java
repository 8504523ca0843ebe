/*
 * Pairs a picture film with an optional sound and a start time, and packs both into one byte blob.
 * fromBytes and getBytes share one layout: header, version byte 1, film length and bytes, audio
 * length and bytes, start time and a volume byte, with a length of -1 marking an absent part.
 * Sizing, painting and drawing forward to the film and give 0, null or nothing without one.
 * drawExtended also starts the sound once the draw time reaches startTime and keeps its handle in
 * fader until pause or a backward jump in time drops it.
 */
package app.film;

import app.error2.ArenaException;
import app.asset.Signature2;
import app.atlas.SoundGroup;
import app.backend.BackendRegistry;
import app.codec3.SerialCodec;
import app.config.ConfigReport;
import app.error.IoError;
import app.events.Cancelable;
import app.events.Pausable;
import app.events.ReadableTask;
import app.graphics.BatchApi;
import app.io.ByteArrayReader;
import app.io.ChunkedByteStream;
import app.io.DataInputReader;
import app.io.DataOutputWriter;
import app.lifecycle.Owner;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.pixel.Canvas;
import app.pixel.CanvasBase;
import app.pixel.ExtendedCanvas;
import app.scale.PriorityProvider;
import app.state.GameRegistry;
import app.film.Paintable;
import galvorio.VectorPath;

public final class Clip extends CanvasBase
		implements PriorityProvider, ReadableTask, Cancelable, Paintable {

	public Clip() {
		fader = null;
	}

	/**
	 * Sets the fields directly; no sound starts until drawExtended sees a time inside the start
	 * window.
	 */
	public static Clip create(PictImage film, Sound2 audio, int startTime, byte volume) {
		final Clip clip = new Clip();
		clip.film = film;
		clip.audio = audio;
		clip.startTime = startTime;
		clip.volume = volume;
		return clip;
	}

	/**
	 * Returns null for null input; any read failure, including an unknown version, leaves as an
	 * ArenaException.
	 */
	public static Clip fromBytes(byte[] data) {
		if (data == null)
			return null;
		final Clip clip = new Clip();
		try {
			final ByteArrayReader bReader = new ByteArrayReader(data);
			final DataInputReader input = new DataInputReader(bReader);
			input.skip(header.pattern.length);
			// Only the low four bits name the version, so a byte of 0x11 also reads as version 1.
			byte version = (byte) (bReader.read() & 15);

			switch (version) {
			case 1:
				int filmLength;
				byte[] audioBytes;
				int audioLength;
				byte[] filmBytes;
				filmLength = input.readInt();
				// A negative length, which getBytes writes as -1, means the part is absent; a
				// length of 0 still counts as present.
				if (filmLength >= 0) {
					filmBytes = bReader.bytesAt(filmLength);
					clip.film = PictBase.fromBytes(filmBytes);
				} else {
					clip.film = null;
				}

				audioLength = input.readInt();
				if (audioLength >= 0) {
					audioBytes = bReader.bytesAt(audioLength);
					clip.audio = new Sound2(audioBytes);
				} else {
					clip.audio = null;
				}

				clip.startTime = input.readInt();
				clip.volume = bReader.read();
				return clip;
			default:
				throw new ArenaException(
						new IoError((new StringBuilder("Unknown clip version: ")).append(version).toString(), null));
			}
		} catch (Exception e) {
			throw new ArenaException(new IoError(e, "Error reading clip data.", null));
		}
	}

	public final Object cloneObject() {
		return (Clip)pool.copy(this);
	}

	/**
	 * Retains the film under the loader and runs the sound; either part may be absent.
	 */
	public final void readTo(SoundGroup loader) {
		final PictBase film = this.film;
		if (film != null) {
			film.retainWith((Owner)null, loader);
		}

		final Sound2 audio = this.audio;
		if (audio != null) {
			audio.run();
		}

	}

	public final Paintable copy() {
		return (Paintable)this.cloneObject();
	}

	/**
	 * Clearing the sound's data makes a later getBytes write the audio as absent.
	 */
	public final void cancel() {
		Cancelable film = this.film;
		if (film != null) {
			film.cancel();
		}

		Sound2 snd = this.audio;
		if (snd != null) {
			snd.data = null;
		}
	}

	/**
	 * Marks and drops any fader that drawExtended started, so a later draw inside the start window
	 * can start the sound again.
	 */
	public final void pause() {
		BackendRegistry fader = this.fader;
		if (fader != null) {
			fader.markTrue();
			this.fader = null;
		}
		Pausable film = this.film;
		if (film != null) {
			film.pause();
		}

		Sound2 snd = this.audio;
		if (snd != null) {
			snd.pause();
		}
	}

	public final void run() {
		// Uses the app's active task as the loader.
		readTo(ConfigReport.getApp().activeTask);
	}

	public final void drawExtended(BatchApi g, int x, int y, int width, int height, int clipAreaX,
			int clipAreaY, int width_0, int height_3, long timeMillis) {
		ExtendedCanvas film = this.film;
		if (film != null) {
			film.drawExtended(g, x, y, width, height, clipAreaX, clipAreaY, width_0, height_3,
					timeMillis);
		}

		// volume is a signed byte, so only values 1 to 127 reach this block.
		if (audio != null && volume > 0) {
			// Stop the sound for loops etc.
			BackendRegistry fader = this.fader;
			if (fader != null) {
				// A time earlier than the last one seen, as when the film loops back, ends the
				// current sound so it can start again; otherwise lastTime moves forward.
				if (timeMillis < lastTime) {
					fader.markTrue();
					this.fader = null;
				} else {
					lastTime = timeMillis;
				}
			}

			if (this.fader == null) {
				// The sound starts only in a 300 ms window: with startTime 1000, draws at 1000 to
				// 1299 start it, while a first draw at 1300 misses it. A volume of 50 gives a gain
				// of 0.5.
				long start = startTime;
				if (timeMillis >= start && timeMillis < start + 300L) {
					fader = GameRegistry.activeInput().startAcoustic(this.audio, volume / 100.0f);
					this.fader = fader;
					lastTime = timeMillis;
				}
			}
		}

	}

	public final int getPriority() {
		final PictBase film = this.film;
		return film != null ? film.getPriority() : 0;
	}

	public final void paintOn(Bitmap bitmap, ByteImage image) {
		Paintable film = this.film;
		if (film != null) {
			film.paintOn(bitmap, image);
		}

	}

	public final byte[] getBytes() {
		try {
			byte[] filmBytes = film != null ? film.getBytes() : null;
			byte[] audioBytes = audio != null ? audio.data : null;
			// Size is the header, 1 version byte, a 4-byte film length, the film, a 4-byte audio
			// length, the audio, a 4-byte start time and 1 volume byte; a 10-byte film with no
			// sound needs the header plus 24 bytes.
			byte[] bytes = new byte[header.pattern.length + 1 + 4 + (filmBytes != null ? filmBytes.length : 0)
					+ 4 + (audioBytes != null ? audioBytes.length : 0) + 4 + 1];
			final DataOutputWriter stream = new DataOutputWriter(new ChunkedByteStream(bytes));
			stream.write(header.pattern);
			stream.writeByte((byte) 1);
			stream.writeInt(filmBytes != null ? filmBytes.length : -1);
			if (filmBytes != null) {
				stream.write(filmBytes);
			}

			stream.writeInt(audioBytes != null ? audioBytes.length : -1);
			if (audioBytes != null) {
				stream.write(audioBytes);
			}

			stream.writeInt(startTime);
			stream.writeByte(volume);
			return bytes;
		} catch (Exception e) {
			throw new ArenaException(e);
		}
	}

	public final void setPicture(Bitmap pixmap) {
		Paintable film = this.film;
		if (film != null) {
			film.setPicture(pixmap);
		}

	}

	public final int getWidth() {
		Canvas film = this.film;
		return film != null ? film.getWidth() : 0;
	}

	public final int getHeight() {
		Canvas film = this.film;
		return film != null ? film.getHeight() : 0;
	}

	public final Bitmap getBitmap() {
		PictBase film = this.film;
		return film != null ? film.getBitmap() : null;
	}

	public final int getWidthAt(int pixmapIndex) {
		Canvas film = this.film;
		return film != null ? film.getWidthAt(pixmapIndex) : 0;
	}

	public final int getHeightAt(int pixmapIndex) {
		Canvas film = this.film;
		return film != null ? film.getHeightAt(pixmapIndex) : 0;
	}

	public PictBase film;
	public Sound2 audio;
	public int startTime;
	public byte volume;
	/**
	 * Handle of the sound started by drawExtended; null when none is active, or after pause or a
	 * time rewind cleared it.
	 */
	public BackendRegistry fader;
	/**
	 * Time of the last draw seen while fader was set; it is used to detect a jump back in time.
	 */
	public long lastTime;
	/**
	 * Copier used by cloneObject, and so by copy.
	 */
	public static final SerialCodec pool = new SerialCodec(13);
	public static final Signature2 header = Signature2.fromAscii(0, "movie", "clip", "clip");
	public static final VectorPath decoder = VectorPath.fromSegments(header);
}
