/*
 * Stores pixels through per-channel byte getters and setters that subclasses implement, and builds
 * most other operations on them: ARGB packing, colour filters, drawing, scaling, trimming,
 * equality and hashing. A static codec is also here. encode takes a PixelFormat, or picks one with
 * detectType when none is given. It writes a payload after a reserved header, fills in the type
 * and size header last, and compresses the whole buffer. decompress reverses this, and on any
 * failure it returns an error image instead of throwing. decode checks a byte array against
 * several container headers and renders frame 0 of the first match. The setters take their
 * arguments in the order (x, value, y).
 */
package app.pixel;

import app.collect.Builder;
import app.collect.Endpoint;
import app.collect.IntArray;
import app.color.BlendFilter;
import app.color.ColorUtils;
import app.color.FloatArgb;
import app.color.HsbaAdjust;
import app.color.HsvColor;
import app.compress.Compressor;
import app.compress.Decompressor;
import app.atlas.ForwardingRegion;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.editor5.EditorSession;
import app.error.ConfigError;
import app.error.IoError;
import app.error2.ArenaException;
import app.film.Clip;
import app.film.Film;
import app.film.PictBase;
import app.film.Toon;
import app.math.MathUtil;
import app.scale.ScaleConfig;
import galvorio.PackedColorModel;
import galvorio.PixelSource;

public abstract class Bitmap implements Sized, PixelSource {

	/**
	 * Shared serializer that toBytes uses to turn a bitmap into bytes.
	 */
	final public static ObjectSerializer ENCODER = new ObjectSerializer(0);

	/**
	 * A 0x0 image, built through create when the class is initialised.
	 */
	final public static ByteImage EMPTY = create(0, 0);

	/**
	 * Scratch HSV colour that applyColorMatrix reuses for every pixel; it is created on first use
	 * and shared by all calls on this instance.
	 */
	public HsvColor helper;

	/** The layer of a layered picture that this bitmap holds, or -1 (the default) for a plain picture. */
	public int layer = -1;

	/** The opacity change that the bitmap carries into the layer that it becomes; 0 leaves its pixels as they are. */
	public int opacity;

	/** How the bitmap's frames are processed when a movie is copied from it: 4 finds their flips again. */
	public int flags;

	public final void setLayer(int layer) {
		this.layer = layer;
	}

	/** Whether the bitmap holds the given layer of a layered picture. */
	public final boolean getLayer(int index) {
		return this.layer == index;
	}

	public final void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	/**
	 * renders the given canvas into a new bitmap at the given time
	 */
	public static Bitmap copyFrom(Canvas thing, long time) {
		// A null canvas yields null rather than an empty image.
		if (thing == null) return null;
		// If either dimension is zero or negative, the result is an empty 0x0 image, even when the
		// other dimension is positive.
		if (thing.getWidth() <= 0 || thing.getHeight() <= 0) return create(0, 0);
		// A canvas that is already a bitmap is converted with asIntBitmap, so time has no effect
		// on it.
		if (thing instanceof Bitmap) {
			return ((Bitmap) thing).asIntBitmap();
		} else {
			// Any other canvas is drawn into an offscreen buffer of its own size at the given
			// time, and the pixels are then read back.
			ForwardingRegion buffer = ConfigReport.getApp().createBuffer(thing.getWidth(), thing.getHeight(),
					ScaleConfig.DEFAULT_MODE);
			thing.drawTimed(buffer, time);
			Bitmap frameData = buffer.readPixels(0, 0, buffer.regionWidth, buffer.regionHeight);
			// The buffer is released only after readPixels has copied the pixels out of it.
			buffer.release();
			// unpremultiply divides each colour channel by the pixel's alpha, turning the
			// read-back pixels into straight alpha before they are returned.
			frameData.unpremultiply();
			return frameData;
		}
	}

	public static Bitmap decode(byte[] bytes, boolean tryConfig) {
		// The headers are tried in a fixed order and the first match wins; each container type is
		// rendered at frame 0 into a bitmap.
		if (EditorSession.CONTENT_TYPES.matches(bytes))
			return ((EditorSession) EditorSession.POOL.deserialize(bytes)).view.renderFrame2(0);

		if (Toon.HEADER.matches(bytes))
			return Toon.fromBytes(bytes).picture.film.getImageData().renderFrame2(0);

		if (Clip.header.matches(bytes))
			return Clip.fromBytes(bytes).film.getImageData().renderFrame2(0);

		if (Film.header.matches(bytes))
			return Film.create(bytes).parseFilm().renderFrame2(0);

		if (PictBase.PICT_TYPE.matches(bytes))
			return PictBase.fromBytes(bytes).getBitmap();

		// When no header matches, the bytes go to ConfigReport.loadBytes only if tryConfig is set;
		// otherwise the result is null.
		if (tryConfig) return ConfigReport.loadBytes(bytes);
		return null;
	}

	/** creates a fully transparent image of the given size */
	public static ByteImage create(int width, int height) {
		// Uses 4 bytes per pixel, all zero, which is transparent black; for example 3x2 gives a
		// 24-byte array.
		byte[] data = new byte[width * 4 * height];
		return new ByteImage(data, width, height);
	}

	public static ByteImage createFilled(int width, int height, int color) {
		byte[] data = new byte[width * 4 * height];
		ByteImage filled = new ByteImage(data, width, height);
		// Fills the whole area through fillRect, so every pixel gets exactly the given ARGB value.
		filled.fillRect(0, 0, filled.getWidth5(), filled.getHeight5(), color);
		return filled;
	}

	/**
	 * Creates an image from the given bytes, returns an error image in case
	 * reading the bytes is not possible.
	 */
	public static ByteImage decompress(byte[] bytes) {
		// Starts as null so that the catch block can still log a type when the failure happens
		// before the type byte is read.
		PixelFormat type = null;
		try {
			byte[] tmp = Decompressor.decompress(bytes);

			// The low 7 bits of the first byte select the format, and bit 0x80 marks the short
			// header with 2-byte dimensions; encode writes this byte the same way.
			type = PixelFormat.VALUES[tmp[0] & 0x7F];
			int offset = 1;
			int w = 0;
			int h = 0;
			boolean smallSize = (tmp[offset - 1] & 0x80) != 0;
			if (smallSize) {
				// Big-endian 16-bit values; for example the bytes 0x01 0x2C give 300.
				w = (tmp[offset++] & 0xFF) << 8 | tmp[offset++] & 0xFF;
				h = (tmp[offset++] & 0xFF) << 8 | tmp[offset++] & 0xFF;
			}
			else {
				// The long header stores each dimension as a big-endian 32-bit int, so a corrupt
				// value can come out negative.
				w = (tmp[offset++] & 0xFF) << 24 | (tmp[offset++] & 0xFF) << 16 | (tmp[offset++] & 0xFF) << 8 | tmp[offset++]
						& 0xFF;
				h = (tmp[offset++] & 0xFF) << 24 | (tmp[offset++] & 0xFF) << 16 | (tmp[offset++] & 0xFF) << 8 | tmp[offset++]
						& 0xFF;
			}

			// Rejects negative sizes and any size whose 4-byte-per-pixel buffer would pass the int
			// range before an array is allocated.
			if (w < 0 || h < 0 || (long) w * 4 * h > Integer.MAX_VALUE)
				throw new IoError("Invalid bitmap size: " + w + "x" + h, null);
			// The blank and single-colour formats carry no per-pixel data, so only the other
			// formats are checked against the payload length.
			boolean perPixel = type != PixelFormat.BLANK && type != PixelFormat.EQUAL && type != PixelFormat.EQUAL_ALPHA;
			// This is a lower bound of one byte per pixel. A payload that passes it but is still
			// too short fails later on an array read, which the catch turns into the error image.
			if (perPixel && (long) w * h > tmp.length - offset)
				throw new IoError("Bitmap data too short for size: " + w + "x" + h, null);

			switch (type) {
				case COLOR: {
					// Reads 3 bytes per pixel in R, G, B order and sets alpha to fully opaque.
					ByteImage img = create(w, h);
					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							img.setAlpha(x, (byte) 0xFF, y);
							img.setRed(x, tmp[offset++], y);
							img.setGreen(x, tmp[offset++], y);
							img.setBlue(x, tmp[offset++], y);
						}

					return img;
				}
				case COLOR_ALPHA: {
					// The payload is used as the ByteImage backing array as it stands, 4 bytes per
					// pixel; encode writes either that array or A, R, G, B per pixel.
					int size = w * 4 * h;
					byte[] data = new byte[size];
					System.arraycopy(tmp, offset, data, 0, size);
					return new ByteImage(data, w, h);
				}
				case SHADE: {
					// One gray byte per pixel goes into all three colour channels, and the pixel
					// is opaque.
					ByteImage img = create(w, h);

					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							img.setAlpha(x, (byte) 0xFF, y);
							byte tmp2 = tmp[offset++];
							img.setRed(x, tmp2, y);
							img.setGreen(x, tmp2, y);
							img.setBlue(x, tmp2, y);
						}
					return img;
				}
				case SHADE_ALPHA: {
					// Reads two bytes per pixel, alpha first and then the gray value.
					ByteImage img = create(w, h);
					for (int y = 0; y < h; y++) {
						for (int x = 0; x < w; x++) {
							img.setAlpha(x, tmp[offset++], y);
							byte color = tmp[offset++];
							img.setRed(x, color, y);
							img.setGreen(x, color, y);
							img.setBlue(x, color, y);
						}
					}
					return img;
				}
				case BLANK:
					// No payload; the image stays transparent black.
					return create(w, h);
				case EQUAL: {
					int color = 0;
					// The 3 RGB bytes exist only for a non-empty image, matching encode, and the
					// colour is forced opaque.
					if (w > 0 && h > 0)
						color = (tmp[offset] & 0xFF) << 16 | (tmp[offset + 1] & 0xFF) << 8 | tmp[offset + 2] & 0xFF;
					return createFilled(w, h, color | 0xFF000000);
				}
				case EQUAL_ALPHA: {
					int color = 0;
					// Four bytes give the colour as big-endian A, R, G, B.
					if (w > 0 && h > 0)
						color = (tmp[offset] & 0xFF) << 24 | (tmp[offset + 1] & 0xFF) << 16 | (tmp[offset + 2] & 0xFF) << 8
								| tmp[offset + 3] & 0xFF;
					return createFilled(w, h, color);
				}
				case BIT16: {
					// Each pixel is a big-endian 2-byte index that RGB666.getColor turns into a
					// colour.
					PackedColorModel scheme = PackedColorModel.RGB666;
					ByteImage img = create(w, h);
					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							int value = (tmp[offset++] & 0xff) << 8;
							value += tmp[offset++] & 0xff;
							img.setArgb(x, y, scheme.getColor(value));
						}
					return img;
				}
				case BIT16_ALPHA: {
					// The low 15 bits are looked up in RGB555. The top bit makes the pixel fully
					// opaque; without it the alpha is 0. For example, 0x801F comes out as alpha
					// 0xFF with the colour of index 0x001F.
					PackedColorModel scheme = PackedColorModel.RGB555;
					ByteImage img = create(w, h);
					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							int value = (tmp[offset++] & 0xff) << 8;
							value += tmp[offset++] & 0xff;
							int color = scheme.getColor(value & 0x7FFF) & 0x00FFFFFF;
							if ((value & 0x8000) != 0) color |= 0xFF000000;
							img.setArgb(x, y, color);
						}
					return img;
				}
				case TABLE: {
					ByteImage img = create(w, h);
					// Empty images return before reading any palette, because encode writes none
					// for them.
					if (w <= 0 || h <= 0) return img;
					// Bit 0 of the flag byte says whether palette entries carry an alpha byte.
					boolean alpha = (tmp[offset++] & 1) != 0;
					int colorCount = tmp[offset++] & 0xFF;
					// A count byte of 0 stands for 256 colours, since encode writes the count as c
					// & 0xFF.
					if (colorCount == 0) colorCount = 256;
					IntArray colors = new IntArray(colorCount);
					for (int i = 0; i < colorCount; i++) {
						// An entry is A, R, G, B when the flag is set, otherwise R, G, B forced
						// opaque.
						int argb = alpha ? (tmp[offset++] & 0xFF) << 24 : 0xFF000000;
						argb |= (tmp[offset++] & 0xFF) << 16;
						argb |= (tmp[offset++] & 0xFF) << 8;
						argb |= (tmp[offset++] & 0xFF) << 0;

						colors.add(argb);
					}

					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							// One unsigned index byte per pixel selects a palette entry.
							int colorIndex = tmp[offset++] & 0xFF;
							img.setArgb(x, y, colors.get(colorIndex));
						}

					return img;
				}
				case TABLE_ALPHA: {
					ByteImage img = create(w, h);
					if (w <= 0 || h <= 0) return img;
					// The palette holds RGB only; each pixel's alpha is stored separately, in
					// front of its index.
					int colorCount = tmp[offset++] & 0xFF;
					if (colorCount == 0) colorCount = 256;
					IntArray colors = new IntArray(colorCount);
					for (int i = 0; i < colorCount; i++) {
						int rgb = (tmp[offset++] & 0xFF) << 16;
						rgb |= (tmp[offset++] & 0xFF) << 8;
						rgb |= (tmp[offset++] & 0xFF) << 0;

						colors.add(rgb);
					}

					for (int y = 0; y < h; y++) {
						for (int x = 0; x < w; x++) {
							img.setAlpha(x, tmp[offset++], y);
							int colorIndex = tmp[offset++] & 0xFF;
							// setRgb leaves the alpha that was just set untouched.
							img.setRgb(x, y, colors.get(colorIndex));
						}
					}
					return img;
				}
				case T4096: {
					ByteImage img = create(w, h);
					if (w <= 0 || h <= 0) return img;
					boolean alpha = (tmp[offset++] & 1) != 0;
					// A big-endian 2-byte colour count; unlike TABLE, 0 means no colours.
					int colorCount = (tmp[offset++] & 0xFF) << 8 | (tmp[offset++] & 0xFF);
					IntArray colors = new IntArray(colorCount);
					for (int i = 0; i < colorCount; i++) {
						int argb = alpha ? (tmp[offset++] & 0xFF) << 24 : 0xFF000000;
						argb |= (tmp[offset++] & 0xFF) << 16;
						argb |= (tmp[offset++] & 0xFF) << 8;
						argb |= (tmp[offset++] & 0xFF) << 0;

						colors.add(argb);
					}

					// two 12 bit indices are packed into three bytes
					boolean high = true;
					int lowNibble = 0;

					for (int y = 0; y < h; y++) {
						for (int x = 0; x < w; x++) {
							int colorIndex;

							if (high) {
								int first = (tmp[offset++] & 0xFF) << 4;
								byte second = tmp[offset++];
								colorIndex = first | (second & 0xF0) >> 4;
								// The low nibble of the second byte is kept for the next pixel.
								// For example, the bytes 0xAB 0xCD 0xEF give index 0xABC and then
								// 0xDEF. lowNibble carries over across row ends, so the packing
								// runs on through the whole image.
								lowNibble = second & 0x0F;
							} else {
								colorIndex = lowNibble << 8 | tmp[offset++] & 0xFF;
							}
							high = !high;

							img.setArgb(x, y, colors.get(colorIndex));
						}
					}
					return img;
				}
				case T4096_ALPHA: {
					ByteImage img = create(w, h);
					if (w <= 0 || h <= 0) return img;
					// The palette holds RGB only, and the count is a big-endian 2-byte value.
					int colorCount = (tmp[offset++] & 0xFF) << 8 | (tmp[offset++] & 0xFF);
					IntArray colors = new IntArray(colorCount);
					for (int i = 0; i < colorCount; i++) {
						int rgb = (tmp[offset++] & 0xFF) << 16;
						rgb |= (tmp[offset++] & 0xFF) << 8;
						rgb |= (tmp[offset++] & 0xFF) << 0;

						colors.add(rgb);
					}

					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							byte first = tmp[offset++];
							int colorIndex = tmp[offset++] & 0xFF;
							// The high nibble of the first byte is the alpha and its low nibble
							// gives bits 8-11 of the index. A nonzero nibble is widened by setting
							// the low 4 bits, so 0xA0 becomes 0xAF and 0xF0 becomes 0xFF, while 0
							// stays fully transparent.
							int alpha = first & 0xF0;
							if (alpha != 0) alpha |= 0x0F;
							img.setAlpha(x, (byte) alpha, y);
							img.setRgb(x, y, colors.get(colorIndex | (first & 0x0F) << 8));
						}

					return img;
				}
				default:
					// An ordinal inside VALUES that no case handles ends here, and the catch turns
					// it into the error image.
					throw new IoError("Unknown type: " + type, null);
			}
		} catch (Exception e) {
			// Any exception, including array bounds errors from short data, is logged, and an
			// error image is returned instead of being rethrown.
			Diagnostics.logSevere("Error decompressing bitmap for " + type + ".", e);
			return Rect2.createErrorImage("ERR/Bitmap Decompress", e);
		}
	}

	public static byte[] encode(Bitmap img, PixelFormat type) throws IoError, ConfigError {
		byte[] out = null;

		// A format given by the caller must accept the image; otherwise ConfigError is thrown
		// before any bytes are written.
		if (type == null) type = img.detectType();
		else if (!type.accepts(img)) throw new ConfigError("Encoding " + type + " not possible with the selected bitmap.", null);
		boolean smallSize = false;
		int w = img.getWidth5();
		int h = img.getHeight5();
		// The short header needs both dimensions below Short.MAX_VALUE, which is 32767.
		if (w < Short.MAX_VALUE && h < Short.MAX_VALUE) smallSize = true;
		// The header takes 5 bytes in the short form or 9 in the long form. The payload is written
		// after it first, and the header bytes are filled in at the end.
		int offset = 1;
		/* header: type(1):w(2 or 4):h(2 or 4) */
		if (smallSize) offset += 4;
		else offset += 8;
		switch (type) {
			case COLOR: {

				// now we store the data:
				out = new byte[type.byteCount(w, h) + offset];
				for (int y = 0; y < h; y++)
					for (int x = 0; x < w; x++) {
						out[offset++] = img.getRed(x, y);
						out[offset++] = img.getGreen(x, y);
						out[offset++] = img.getBlue(x, y);

					}

				break;
			}
			case COLOR_ALPHA: {
				out = new byte[type.byteCount(w, h) + offset];

				if (img instanceof ByteImage) {
					// For a ByteImage, the backing array is copied directly, w * 4 * h bytes.
					System.arraycopy(((ByteImage) img).data, 0, out, offset, w * 4 * h);

				}

				else {
					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							out[offset++] = img.getAlpha(x, y);
							out[offset++] = img.getRed(x, y);
							out[offset++] = img.getGreen(x, y);
							out[offset++] = img.getBlue(x, y);

						}
				}

				break;
			}
			case SHADE: {
				out = new byte[type.byteCount(w, h) + offset];

				// now we store the data simply as 256 gray
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {

						// Only the red channel is stored; SHADE is picked by detectType only for
						// images whose pixels have equal red, green and blue.
						out[offset++] = img.getRed(x, y);

					}

				}

				break;
			}
			case SHADE_ALPHA: {
				out = new byte[type.byteCount(w, h) + offset];

				// now we store the data simply as 256 gray +alpha with the alpha first
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						out[offset++] = img.getAlpha(x, y);
						out[offset++] = img.getRed(x, y);

					}

				}

				break;
			}
			case BLANK: {
				// Header only; decoding gives transparent black of the stored size.
				out = new byte[offset];
				break;
			}
			case EQUAL: {
				// Only pixel (0,0) is stored, and only when the image is not empty.
				if (img.getWidth5() <= 0 || img.getHeight5() <= 0) out = new byte[offset];
				else {
					out = new byte[offset + 3];
					out[offset++] = img.getRed(0, 0);
					out[offset++] = img.getGreen(0, 0);
					out[offset++] = img.getBlue(0, 0);
				}
				break;
			}
			case EQUAL_ALPHA: {
				if (img.getWidth5() <= 0 || img.getHeight5() <= 0) out = new byte[offset];
				else {
					out = new byte[offset + 4];
					out[offset++] = img.getAlpha(0, 0);
					out[offset++] = img.getRed(0, 0);
					out[offset++] = img.getGreen(0, 0);
					out[offset++] = img.getBlue(0, 0);

				}
				break;
			}
			case BIT16: {
				PackedColorModel scheme = PackedColorModel.RGB666;
				out = new byte[type.byteCount(w, h) + offset];
				for (int y = 0; y < h; y++)
					for (int x = 0; x < w; x++) {
						int intColor = img.argbAt(x, y);
						// RGB666.getIndex maps the colour to a value that is stored as 2
						// big-endian bytes.
						int rgbValue = scheme.getIndex(intColor);

						out[offset++] = (byte) (rgbValue >> 8);
						out[offset++] = (byte) (rgbValue & 0xFF);

					}

				break;
			}
			case BIT16_ALPHA: {
				PackedColorModel scheme = PackedColorModel.RGB555;
				out = new byte[type.byteCount(w, h) + offset];
				for (int y = 0; y < h; y++)
					for (int x = 0; x < w; x++) {
						int intColor = img.argbAt(x, y);
						int rgbValue = scheme.getIndex(intColor);
						// The shift moves bit 31 of the ARGB value, the top alpha bit, to bit 15.
						// So any alpha from 0x80 to 0xFF sets the marker that the decoder reads as
						// fully opaque.
						rgbValue = rgbValue | ((intColor >> 16) & 0x8000);

						out[offset++] = (byte) (rgbValue >> 8);
						out[offset++] = (byte) (rgbValue & 0xFF);

					}

				break;
			}
			case TABLE: {
				if (w > 0 && h > 0) {
					// The palette entries carry alpha only when some pixel is not fully opaque,
					// and the flag byte written below records this.
					boolean alpha = img.hasTransparency();

					Builder tableInfo = type.buildPalette(img);
					IntArray palette = (IntArray) tableInfo.secondary;

					// Adds room for the flag byte, the count byte and each palette entry of 3 or 4
					// bytes.
					out = new byte[type.byteCount(w, h) + offset + 2 + palette.size * (alpha ? 4 : 3)];

					// number of colors:
					int c = palette.size;
					out[offset++] = alpha ? (byte) 0x01 : 0x00;
					// A count of 256 is written as 0, which the decoder reads back as 256.
					out[offset++] = (byte) (c & 0xFF);

					for (int i = 0; i < c; i++) {
						int color = palette.get(i);
						if (alpha) out[offset++] = (byte) ((color >> 24) & 0xFF);
						out[offset++] = (byte) ((color >> 16) & 0xFF);
						out[offset++] = (byte) ((color >> 8) & 0xFF);
						out[offset++] = (byte) ((color >> 0) & 0xFF);
					}

					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							int color = (img.argbAt(x, y));
							// Pixels are matched against the palette by their full ARGB value, and
							// the index is stored as one byte.
							int position = palette.indexOf(color);
							out[offset++] = (byte) position;

						}

				}
				else out = new byte[offset];
				break;
			}
			case TABLE_ALPHA: {
				if (w > 0 && h > 0) {

					Builder tableInfo = type.buildPalette(img);
					IntArray palette = (IntArray) tableInfo.secondary;

					// Adds one count byte and 3 RGB bytes per palette entry; alpha is stored per
					// pixel instead.
					out = new byte[type.byteCount(w, h) + offset + 1 + palette.size * 3];

					// number of indices
					int c = palette.size;

					out[offset++] = (byte) (c & 0xFF);

					for (int i = 0; i < c; i++) {
						int color = palette.get(i);

						out[offset++] = (byte) ((color >> 16) & 0xFF);
						out[offset++] = (byte) ((color >> 8) & 0xFF);
						out[offset++] = (byte) ((color >> 0) & 0xFF);
					}

					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							out[offset++] = img.getAlpha(x, y);
							// The lookup uses the RGB value without alpha, because the palette
							// holds RGB only.
							int position = palette.indexOf(img.rgbAt(x, y));
							out[offset++] = (byte) position;

						}

				}
				else out = new byte[offset];
				break;
			}
			case T4096: {
				if (w > 0 && h > 0) {
					boolean alpha = img.hasTransparency();

					Builder tableInfo = type.buildPalette(img);
					IntArray palette = (IntArray) tableInfo.secondary;

					// Adds the flag byte, a 2-byte count and each palette entry.
					out = new byte[type.byteCount(w, h) + offset + 3 + palette.size * (alpha ? 4 : 3)];

					// number of colors:
					int c = palette.size;
					out[offset++] = alpha ? (byte) 0x01 : 0x00;
					out[offset++] = (byte) (c >> 8);
					out[offset++] = (byte) (c & 0xFF);

					for (int i = 0; i < c; i++) {
						int color = palette.get(i);
						if (alpha) out[offset++] = (byte) ((color >> 24) & 0xFF);
						out[offset++] = (byte) ((color >> 16) & 0xFF);
						out[offset++] = (byte) ((color >> 8) & 0xFF);
						out[offset++] = (byte) ((color >> 0) & 0xFF);
					}

					// two 12 bit indices are packed into three bytes
					boolean high = true;

					int doubleselectedcolor = 0;

					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							int color = img.argbAt(x, y);
							color = (palette.indexOf(color));
							if (high) {
								// A first index writes its top 8 bits and keeps its low nibble.
								// The next index then writes that nibble with its own top 4 bits,
								// followed by its low byte. For example, 0xABC and 0xDEF become
								// 0xAB 0xCD 0xEF.
								out[offset++] = (byte) (color >> 4);
								doubleselectedcolor = color & 0x0F;
							}
							else {
								doubleselectedcolor = doubleselectedcolor << 4;
								out[offset++] = (byte) (doubleselectedcolor | color >> 8);
								out[offset++] = (byte) (color & 0xFF);

							}
							high = !high;
						}

					// With an odd pixel count, the last nibble is still pending and goes into the
					// high half of a final byte.
					if (!high) out[offset++] = (byte) (doubleselectedcolor << 4);

				}
				else out = new byte[offset];
				break;
			}
			case T4096_ALPHA: {
				if (w > 0 && h > 0) {

					Builder tableInfo = type.buildPalette(img);
					IntArray palette = (IntArray) tableInfo.secondary;

					out = new byte[type.byteCount(w, h) + offset + 2 + palette.size * 3];

					// number of colors:
					int c = palette.size;
					out[offset++] = (byte) (c >> 8);
					out[offset++] = (byte) (c & 0xFF);

					for (int i = 0; i < c; i++) {
						int color = palette.get(i);

						out[offset++] = (byte) ((color >> 16) & 0xFF);
						out[offset++] = (byte) ((color >> 8) & 0xFF);
						out[offset++] = (byte) ((color >> 0) & 0xFF);
					}

					for (int y = 0; y < h; y++)
						for (int x = 0; x < w; x++) {
							int color = (img.rgbAt(x, y));
							int position = palette.indexOf(color);
							// The high nibble holds the top 4 alpha bits and the low nibble holds
							// bits 8-11 of the palette index.
							out[offset++] = (byte) ((img.getAlpha(x, y) & 0xF0) | (position >> 8));
							out[offset++] = (byte) (position & 0xFF);

						}

				}
				else out = new byte[offset];
				break;
			}
			default:
				throw new IoError("Unknown type: " + type, null);

		}

		int position = 0;
		// The ordinal shares the byte with the short-header flag, so the decoder's 0x7F mask
		// expects ordinals below 128.
		out[position++] = (byte) (type.ordinal() | (smallSize ? 0x80 : 0x00));
		if (!smallSize) {
			// The long form writes the top 16 bits of each dimension first. The low two bytes are
			// written in both forms, so together they make the big-endian order the decoder reads.
			out[position++] = (byte) (w >>> 24);
			out[position++] = (byte) (w >>> 16);

		}
		out[position++] = (byte) (w >>> 8);
		out[position++] = (byte) w;
		if (!smallSize) {
			out[position++] = (byte) (h >>> 24);
			out[position++] = (byte) (h >>> 16);

		}
		out[position++] = (byte) (h >>> 8);
		out[position++] = (byte) h;

		return Compressor.compress(out);

	}

	public final boolean isFilledWith(int color) {
		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) if (argbAt(x, y) != color) return false;
		return true;
	}

	/** @return true when the image does not have more than that color */
	public final boolean isUniform() {
		// Empty images count as uniform. Otherwise every pixel is compared with the colour at
		// (0,0).
		if (getWidth5() == 0 || getHeight5() == 0) return true;
		return isFilledWith(argbAt(0, 0));

	}

	/**
	 * @return true when every column (horizontal) or every row equals its predecessor; only usable on a
	 *         {@link SubImage}
	 */
	public final boolean isUniformAlong(boolean horizontal) {
		// Casting this to SubImage throws ClassCastException on other subclasses. The view's own
		// wd and hg are used as its size.
		SubImage view = (SubImage) this;
		int w = view.wd;
		int h = view.hg;
		if (horizontal) {
			// In the horizontal case each column is compared with the column to its left;
			// otherwise each row is compared with the row above.
			for (int x = 1; x < w; x++)
				for (int y = 0; y < h; y++) if (argbAt(x, y) != argbAt(x - 1, y)) return false;
			return true;
		}
		for (int y = 1; y < h; y++)
			for (int x = 0; x < w; x++) if (argbAt(x, y) != argbAt(x, y - 1)) return false;
		return true;
	}

	/** @return true when the image has at least one pixel that is not fully opaque */
	public final boolean hasTransparency() {
		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) if (getAlpha(x, y) != -1) return true;
		return false;
	}

	/** @return true when the alpha bits below the top {@code bit} bits are all zero or all one in every pixel */
	public final boolean fitsBitDepth(int bit) {
		// Depth 0 means no alpha at all, so only fully opaque images pass.
		if (bit == 0) {
			if (hasTransparency()) return false;
			return true;
		}

		if (bit == 8) return true;

		// A mask of the alpha bits below the top bit bits. For bit 4 it is 0x0F: alpha 0xA0 and
		// 0xAF pass, but 0xA5 fails.
		int remain = 255 >> bit;

		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int v = getAlpha(x, y) & remain;
				if (v != 0 && v != remain) return false;
			}

		return true;
	}

	/** @return true when at least one pixel is not a shade of gray */
	public final boolean hasColor() {
		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				// Compares the signed byte values directly, which is enough to test equality.
				if (getRed(x, y) != getGreen(x, y) || getRed(x, y) != getBlue(x, y)) return true;
			}

		return false;
	}

	/** @return true when the color bits below the given top bits per channel are all zero or all one */
	public final boolean fitsBitDepths(int br, int bg, int bb) {
		// For example, 5 red bits give the mask 7: red 0xF8 and 0xFF pass, but 0xFC fails.
		int remainR = 255 >> br;
		int remainG = 255 >> bg;
		int remainB = 255 >> bb;

		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int v = getRed(x, y) & remainR;
				if (v != 0 && v != remainR) return false;
				v = getGreen(x, y) & remainG;
				if (v != 0 && v != remainG) return false;
				v = getBlue(x, y) & remainB;
				if (v != 0 && v != remainB) return false;
			}

		return true;
	}

	public final void adjustGamma(int gammaValue) {
		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int color = argbAt(x, y);

				// Each pixel is passed through ColorUtils.tint with gammaValue and written back in
				// place.
				int newColor = ColorUtils.tint(color, gammaValue);

				setArgb(x, y, newColor);
			}

	}

	/**
	 * applies filter by multiplying every color (rgba) by the given factors
	 * 
	 * @param filter
	 */
	public final void applyFilter(FloatArgb filter) {

		float cr = filter.R;
		float cg = filter.G;
		float cb = filter.B;
		float ca = filter.A;
		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				// ColorUtils.scaleChannels gets the four factors together with each pixel's ARGB
				// value.
				int newColor = ColorUtils.scaleChannels(cr, cg, cb, ca, argbAt(x, y));

				setArgb(x, y, newColor);
			}

	}

	/**
	 * shifts hue, saturation, value and alpha of every pixel by the given amounts
	 */
	public final synchronized void applyColorMatrix(float dHue, float dSaturation, float dValue, float dAlpha) {
		// Created lazily. The method is synchronized because helper is shared by all calls on this
		// instance.
		if (helper == null) helper = new HsvColor();

		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int cHsv = argbAt(x, y);
				helper.setArgb(cHsv);
				helper.shift(dHue, dSaturation, dValue, dAlpha);
				setArgb(x, y, helper.toArgb());
			}
	}

	@Override
	public final void drawOnto(Bitmap target, ByteImage source) {
		// Does not use this bitmap; it combines source into target through drawMin with no offset.
		target.drawMin(source, 0, 0);
	}

	public final synchronized void applyColorMatrixVector(HsbaAdjust adj) {
		// Locks the same monitor as applyColorMatrix before delegating to it.
		applyColorMatrix(adj.hueDelta, adj.saturationDelta, adj.valueDelta, adj.alphaDelta);
	}

	public final void invert() {
		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				// Each pixel is replaced in place by the result of ColorUtils.toGrayscale.
				setArgb(x, y, ColorUtils.toGrayscale(argbAt(x, y)));
			}
	}

	/**
	 * keeps the per channel minimum of this and img2 (moved by dx/dy), clears pixels outside img2 or where it is
	 * fully transparent
	 */
	public final void drawMin(Bitmap img2, int dx, int dy) {
		// A null img2 leaves this bitmap unchanged.
		if (img2 == null) return;

		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {

				int px = x - dx, py = y - dy;
				// Pixels that fall outside img2 after the (dx, dy) shift are cleared to
				// transparent black.
				if (px < 0 || py < 0 || px >= img2.getWidth5() || py >= img2.getHeight5()) {
					setArgb(x, y, 0);
				}
				else {
					int a = img2.getAlpha(px, py) & 0xFF;
					// A fully transparent source pixel also clears the target pixel, instead of
					// taking the minimum.
					if (a == 0) {
						setArgb(x, y, 0);
					}
					else {
						// Each channel keeps the smaller unsigned value; for example, red 200
						// against 90 gives 90.
						setAlpha(x, (byte) (Math.min(getAlpha(x, y) & 0xFF, a)), y);
						setRed(x, (byte) (Math.min(getRed(x, y) & 0xFF, img2.getRed(px, py) & 0xFF)), y);
						setGreen(x, (byte) (Math.min(getGreen(x, y) & 0xFF, img2.getGreen(px, py) & 0xFF)), y);
						setBlue(x, (byte) (Math.min(getBlue(x, y) & 0xFF, img2.getBlue(px, py) & 0xFF)), y);
					}
				}
			}
	}

	@Override
	public final void paste(Bitmap img2) {
		// BLEND_MODE_7 sends drawBitmap to its direct copy path, clipped to the overlap of the two
		// bitmaps.
		drawBitmap(img2, 0, 0, BlendFilter.BLEND_MODE_7);
	}

	public final ByteImage crop(int x, int y, int w, int h) {
		ByteImage img = Bitmap.create(w, h);
		for (int yi = 0; yi < h; yi++)
			for (int xi = 0; xi < w; xi++) {
				// Reads are not clipped; coordinates from x to x+w-1 and from y to y+h-1 go
				// straight to argbAt.
				img.setArgb(xi, yi, argbAt(x + xi, y + yi));

			}
		return img;
	}

	/**
	 * makes every pixel whose alpha is at most limit fully transparent
	 * 
	 * @param limit
	 */
	public final void clearBelowAlpha(int limit) {
		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				// Alpha is compared unsigned. A limit of 0 clears only fully transparent pixels,
				// setting them to 0, and a negative limit clears nothing.
				if ((getAlpha(x, y) & 0xFF) <= limit) {
					setArgb(x, y, 0);
				}
			}
	}

	public final int rgbAt(int x, int y) {
		// Packs the colour without alpha; the palette encoders use it for lookups.
		return (getRed(x, y) & 0xFF) << 16 | (getGreen(x, y) & 0xFF) << 8 | (getBlue(x, y) & 0xFF) << 0;
	}

	public final void setArgb(int x, int y, int argb) {
		// The unsigned shifts and byte casts keep the low 8 bits of each channel.
		setAlpha(x, (byte) (argb >>> 24), y);
		setRed(x, (byte) (argb >>> 16), y);
		setGreen(x, (byte) (argb >>> 8), y);
		setBlue(x, (byte) (argb >>> 0), y);
	}

	public final void setRgb(int x, int y, int argb) {
		// The alpha is left as it is; TABLE_ALPHA decoding relies on this after setting the alpha
		// first.
		setRed(x, (byte) (argb >>> 16), y);
		setGreen(x, (byte) (argb >>> 8), y);
		setBlue(x, (byte) (argb >>> 0), y);
	}

	public final void unpremultiply() {

		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int argb = argbAt(x, y);
				int a = (argb >>> 24) & 255;
				int r = (argb >>> 16) & 255;
				int g = (argb >>> 8) & 255;
				int b = (argb >>> 0) & 255;

				// Pixels with zero alpha keep their RGB unchanged, which avoids a division by
				// zero. For example, a=128 and r=64 give a scale of about 1.99, so r becomes about
				// 128.
				if (a != 0) {
					float scale = 255f / (float) a;
					r = MathUtil.round(r * scale);
					g = MathUtil.round(g * scale);
					b = MathUtil.round(b * scale);

					// Clamping is needed because a colour channel larger than its alpha would
					// scale past 255.
					r = MathUtil.clamp(r, 0, 255);
					g = MathUtil.clamp(g, 0, 255);
					b = MathUtil.clamp(b, 0, 255);

				}

				// Adding works here because the four channels occupy separate bit ranges.
				setArgb(x, y, (a << 24) + (r << 16) + (g << 8) + b);
			}

	}

	@Override
	public final Bitmap toBitmap() {
		// Returns this same object, not a copy.
		return this;
	}

	@Override
	public final PixelSource copy() {

		int w2 = getWidth5();
		int h2 = getHeight5();
		// Whether the new image shares memory with this one depends on what the subclass's rawData
		// returns.
		byte[] data2 = rawData();
		return new ByteImage(data2, w2, h2);
	}

	@Override
	public final boolean equals(Object o) {
		// Equality compares size and every pixel through sameAs, so it agrees with hashCode.
		if (o instanceof Bitmap) return sameAs((Bitmap) o);
		else return false;
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {

		int dx = x2 - x1;
		if (dx < 0) dx = -dx;
		int dy = y2 - y1;
		if (dy < 0) dy = -dy;
		// Integer Bresenham stepping. Both endpoints are drawn and every pixel is opaque red. For
		// example, (0,0) to (3,1) sets (0,0), (1,0), (2,1) and (3,1).
		int sx = x1 < x2 ? 1 : -1;
		int sy = y1 < y2 ? 1 : -1;
		int err = dx - dy, e2;

		while (true) {

			// Each point is clipped on its own, so a line may start or end outside the bitmap.
			if (x1 >= 0 && y1 >= 0 && x1 < getWidth5() && y1 < getHeight5()) setArgb(x1, y1, 0xFFFF0000);

			if (x1 == x2 && y1 == y2) break;
			e2 = err << 1;
			if (e2 > -dy) {
				err -= dy;
				x1 += sx;
			}
			if (e2 < dx) {
				err += dx;
				y1 += sy;
			}

		}
	}

	@Override
	public final int hashCode() {
		int hash = 1;
		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) hash = 31 * hash + argbAt(x, y);
		return hash;
	}

	public final boolean sameAs(Bitmap img2) {
		int w = getWidth5();
		int h = getHeight5();
		// The size is compared first, so bitmaps with different dimensions are unequal without
		// reading any pixels.
		if (w != img2.getWidth5() || h != img2.getHeight5()) return false;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) if (argbAt(x, y) != img2.argbAt(x, y)) return false;

		return true;
	}

	/**
	 * fills a rectangle; a negative w or h extends it to the left or upwards
	 */
	public final void fillRect(int x, int y, int w, int h, int color) {

		// The loops step with != toward w and h, so they run |w| by |h| times and a zero size
		// draws nothing. For example, x=5 and w=-3 fills columns 5, 4 and 3.
		int dx = (w >= 0) ? 1 : -1;
		int dy = (h >= 0) ? 1 : -1;

		for (int yi = 0; yi != h; yi += dy) {
			int dy2 = y + yi;
			// Rows and columns outside the bitmap are skipped one by one, so a partly visible
			// rectangle is clipped.
			if (dy2 < 0 || dy2 >= getHeight5()) continue;
			for (int xi = 0; xi != w; xi += dx) {
				int dx2 = x + xi;

				// fill the pixel:
				if (dx2 >= 0 && dx2 < getWidth5()) setArgb(dx2, dy2, color);
			}
		}

	}

	/**
	 * draws src scaled to w x h at startX/startY, combining it with the existing pixels through blendFilter;
	 * with resample the source pixels around each mapped position are averaged
	 */
	public final void drawScaled(Bitmap src, int startX, int startY, int w, int h, BlendFilter blendFilter, boolean resample) {

		// At a 1:1 size the averaging is skipped and each pixel is fetched directly.
		if (resample && src.getWidth5() == Math.abs(w) && src.getHeight5() == Math.abs(h)) resample = false;

		int dx = (w >= 0) ? 1 : -1;
		int dy = (h >= 0) ? 1 : -1;

		for (int mixY = 0; mixY != h; mixY += dy) {
			int dstY = startY + mixY;
			if (dstY < 0 || dstY >= getHeight5()) continue;
			for (int mixX = 0; mixX != w; mixX += dx) {
				int dstX = startX + mixX;

				// fill the pixel:
				if (dstX >= 0 && dstX < getWidth5()) {

					int color;

					if (resample) {

						// Maps the neighbouring destination positions mix-1 and mix+1 back into
						// the source. The span between them is the averaging window, and maxX/maxY
						// is the centre.
						int leftX = src.getWidth5() * (mixX - 1) / w;
						int upperY = src.getHeight5() * (mixY - 1) / h;
						int maxX = src.getWidth5() * mixX / w;
						int maxY = src.getHeight5() * mixY / h;
						int rightX = src.getWidth5() * (mixX + 1) / w;
						int lowerY = src.getHeight5() * (mixY + 1) / h;

						int valx1 = maxX - leftX;
						int valx2 = rightX - maxX;
						valx1 = valx1 < valx2 ? valx2 : valx1;

						int valy1 = maxY - upperY;
						int valy2 = lowerY - maxY;
						valy1 = valy1 < valy2 ? valy2 : valy1;

						// The largest step is scaled by 100, from the square root of 10000*v², to
						// match dx1 and dy1, which are also in hundredths.
						int maxW = MathUtil.sqrt(valy1 * 10000 * valy1 + valx1 * 10000 * valx1);

						int startOffsetX = leftX > rightX ? rightX : leftX;
						int endOffsetX = rightX > leftX ? rightX : leftX;
						int startOffsetY = upperY > lowerY ? lowerY : upperY;
						int endOffsetY = lowerY > upperY ? lowerY : upperY;

						// weighted average of the source pixels around the mapped position
						long aSum = 0, rSum = 0, gSum = 0, bSum = 0;
						long wSum = 0;
						for (int wy = startOffsetY; wy <= endOffsetY; wy++) {
							if (wy < 0 || wy >= src.getHeight5()) continue;
							for (int wx = startOffsetX; wx <= endOffsetX; wx++) {
								if (wx < 0 || wx >= src.getWidth5()) continue;
								int dx1 = Math.abs(wx - maxX) * 100;
								int dy1 = Math.abs(wy - maxY) * 100;

								// weight= max-distance:
								long wgt = MathUtil.pow(maxW - MathUtil.sqrt(dy1 * dy1 + dx1 * dx1), 3) + 1;

								aSum += (src.getAlpha(wx, wy) & 0xFF) * wgt;
								rSum += (src.getRed(wx, wy) & 0xFF) * wgt;
								gSum += (src.getGreen(wx, wy) & 0xFF) * wgt;
								bSum += (src.getBlue(wx, wy) & 0xFF) * wgt;

								wSum += wgt;

							}
						}

						// If the window held no source pixels, the sums stay 0 and the pixel
						// becomes transparent black before blending.
						if (wSum > 1) {
							aSum /= wSum;
							rSum /= wSum;
							gSum /= wSum;
							bSum /= wSum;
						}

						color = ((int) aSum << 24) + ((int) rSum << 16) + ((int) gSum << 8) + (int) bSum;

					}
					else {
						// A negative w or h makes mix negative too, so the source index stays
						// positive and the copy is mirrored. For example, a source 10 wide with
						// w=5 and mix=2 reads column 4, so every second pixel is taken.
						int maxX = src.getWidth5() * (mixX) / w;
						int maxY = src.getHeight5() * (mixY) / h;

						// just fetch this pixel:
						color = src.argbAt(maxX, maxY);

					}

					// The blend filter receives the new colour first and the existing destination
					// pixel second.
					setArgb(dstX, dstY, blendFilter.blend(color, argbAt(dstX, dstY)));
				}
			}
		}

	}

	@Override
	public final byte[] toBytes() {
		try {
			return ENCODER.serialize(this);
		} catch (IoError e) {
			// The checked IoError is wrapped in an unchecked ArenaException, so callers of toBytes
			// do not declare it.
			throw new ArenaException("Unexpected error converting bitmap to byte[].", e);
		}

	}

	public final void drawBitmap(Bitmap img2, int tx, int ty, BlendFilter blendFilter) {
		if (blendFilter == BlendFilter.BLEND_MODE_7) {

			// The copy is clipped to the overlap. For example, tx=-2 with a source 5 wide on a
			// target 10 wide covers x from 0 to 2 and reads source columns 2 to 4.
			int offsetStartX = Math.max(tx, 0);
			int offsetEndX = Math.min(tx + img2.getWidth5() - 1, getWidth5() - 1);
			int offsetStartY = Math.max(ty, 0);
			int offsetEndY = Math.min(ty + img2.getHeight5() - 1, getHeight5() - 1);

			for (int y = offsetStartY; y <= offsetEndY; y++)
				for (int x = offsetStartX; x <= offsetEndX; x++) {
					int color = img2.argbAt(x - tx, y - ty);

					setArgb(x, y, color);
				}
		}
		else {
			// Every other filter goes through drawScaled at the source's own size without
			// resampling.
			drawScaled(img2, tx, ty, img2.getWidth5(), img2.getHeight5(), blendFilter, false);
		}
	}

	public final void resampleFrom(Bitmap img2, int w, int h, boolean resample) {
		// Draws img2 at the origin, scaled to w x h, using BLEND_MODE_7.
		drawScaled(img2, 0, 0, w, h, BlendFilter.BLEND_MODE_7, resample);
	}

	public final int argbAt(int x, int y) {
		// Each channel is masked with 0xFF so that a signed byte cannot sign-extend into the
		// higher channels.
		return (getAlpha(x, y) & 0xFF) << 24 | (getRed(x, y) & 0xFF) << 16 | (getGreen(x, y) & 0xFF) << 8 | (getBlue(x, y) & 0xFF);
	}

	public final SubImage subRegion(int x1, int y1, int xw, int yh) {
		// The start is moved to 0 before the size is checked. For example, x1=-3 and xw=10 on a
		// bitmap 8 wide end as x1=0 and xw=8.
		if (x1 < 0) {
			Diagnostics.logWarnMessage("Bitmap " + getWidth5() + "x" + getHeight5() + ": x is out of bounds with x=" + x1 + " (we adjust).");
			x1 = 0;
		}
		if (y1 < 0) {
			Diagnostics.logWarnMessage("Bitmap " + getWidth5() + "x" + getHeight5() + ": y is out of bounds with y=" + y1 + " (we adjust).");
			y1 = 0;
		}
		// The size is cut back so that the view ends at the bitmap's edge; each adjustment is
		// logged as a warning.
		if (x1 + xw > getWidth5()) {
			Diagnostics.logWarnMessage(
					"Bitmap " + getWidth5() + "x" + getHeight5() + ": x+w is out of bounds with x+w=" + (x1 + xw) + " (we adjust).");
			xw = getWidth5() - x1;
		}
		if (y1 + yh > getHeight5()) {
			Diagnostics.logWarnMessage(
					"Bitmap " + getWidth5() + "x" + getHeight5() + ": y+h is out of bounds with y+h=" + (y1 + yh) + " (we adjust).");
			yh = getHeight5() - y1;
		}

		return new SubImage(this, x1, y1, xw, yh);
	}

	/**
	 * returns a view without the fully transparent border, or null when every pixel is fully transparent
	 */
	public final SubImage getTrimmedView() {
		int w = getWidth5();
		int h = getHeight5();

		// first crop left:
		int left = w;
		// Any alpha that is not 0 counts as visible. left ends as the first column holding a
		// visible pixel.
		leftScan: for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				if (getAlpha(x, y) != 0) {
					left = x;
					break leftScan;
				}
			}
		}
		// If no column holds a visible pixel, which includes a width of 0, the result is null.
		if (left == getWidth5()) return null;

		// now crop from right:
		int right = w;
		// right and bottom count the transparent columns and rows from the far edge.
		rightScan: for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				if (getAlpha(w - x - 1, y) != 0) {
					right = x;
					break rightScan;
				}
			}
		}

		// crop from upper border:
		int top = h;
		topScan: for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (getAlpha(x, y) != 0) {
					top = y;
					break topScan;
				}
			}
		}

		// crop from lower border:
		int bottom = h;
		bottomScan: for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (getAlpha(x, h - y - 1) != 0) {
					bottom = y;
					break bottomScan;
				}
			}
		}

		// For example, on a width of 10 with visible pixels only in columns 2 to 6, left=2 and
		// right=3, so the view is 5 wide.
		return subRegion(left, top, getWidth5() - left - right, getHeight5() - top - bottom);
	}

	/**
	 * analyzes the image to find out which pixel format suits its contents
	 */
	public final PixelFormat detectType() {
		PixelFormat type = PixelFormat.COLOR;

		// Images of at most one pixel in each direction, including 0x0, get the plain COLOR or
		// COLOR_ALPHA format.
		if (getWidth5() <= 1 && getHeight5() <= 1) {
			if (!hasTransparency()) type = PixelFormat.COLOR;
			else type = PixelFormat.COLOR_ALPHA;
		}
		else if (isUniform()) {
			// A uniform image becomes BLANK if it is all transparent black, EQUAL if pixel (0,0)
			// is opaque, and EQUAL_ALPHA otherwise.
			if (isFilledWith(0x00000000)) type = PixelFormat.BLANK;
			else if (getAlpha(0, 0) == -1) type = PixelFormat.EQUAL;
			else type = PixelFormat.EQUAL_ALPHA;
		}
		else if (hasColor()) {

			if (hasTransparency()) {
				// countColors returns -1 once the count passes max. TABLE is used when the ARGB
				// values stay within 256. If they don't, the RGB values are tried with
				// TABLE_ALPHA. After that come 1-bit alpha with RGB555 for BIT16_ALPHA, then 4-bit
				// alpha with at most 4096 RGB values for T4096_ALPHA, and finally COLOR_ALPHA.
				if (countColors(256, true) < 0) {
					if (countColors(256, false) >= 0) type = PixelFormat.TABLE_ALPHA;
					else if (fitsBitDepth(1) && fitsBitDepths(PackedColorModel.RGB555.redBits, PackedColorModel.RGB555.greenBits,
							PackedColorModel.RGB555.blueBits)) type = PixelFormat.BIT16_ALPHA;
					else if (fitsBitDepth(4) && countColors(4096, false) >= 0) type = PixelFormat.T4096_ALPHA;
					else type = PixelFormat.COLOR_ALPHA;
				}
				else type = PixelFormat.TABLE;
			}
			else {
				// Opaque colour images try at most 256 RGB values for TABLE, then 4096 for T4096,
				// then RGB666 precision for BIT16, and fall back to COLOR.
				if (countColors(256, false) < 0) {
					if (countColors(4096, false) >= 0) type = PixelFormat.T4096;
					else if (fitsBitDepths(PackedColorModel.RGB666.redBits, PackedColorModel.RGB666.greenBits,
							PackedColorModel.RGB666.blueBits)) type = PixelFormat.BIT16;
					else type = PixelFormat.COLOR;
				}
				else {
					type = PixelFormat.TABLE;
				}

			}
		}
		else {

			// Gray images are SHADE when opaque. With transparency they use TABLE while the ARGB
			// count stays within 256, and SHADE_ALPHA once it passes 256.
			if (!hasTransparency()) type = PixelFormat.SHADE;
			else if (countColors(256, true) < 0) type = PixelFormat.SHADE_ALPHA;
			else type = PixelFormat.TABLE;
		}

		return type;
	}

	public final int countColors(int max, boolean qalpha) {
		// Adds each pixel to an Endpoint sized for max, as ARGB when qalpha is set and as RGB
		// otherwise, and returns its size.
		Endpoint cs = new Endpoint(max);

		int w = getWidth5();
		int h = getHeight5();
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (qalpha) cs.add(argbAt(x, y));
				else cs.add(rgbAt(x, y));
			}
			// The limit is checked after each row, so a row may go past max before the method
			// returns -1.
			if (cs.size > max) return -1;
		}

		return cs.size;
	}

	@Override
	public final Object copyAsObject() {

		int w2 = getWidth5();
		int h2 = getHeight5();
		// Built the same way as copy, from rawData and the current size.
		byte[] data2 = rawData();
		return new ByteImage(data2, w2, h2);
	}

	public abstract ByteImage asIntBitmap();

	public abstract byte[] rawData();

	public abstract byte[] getBytes();

	@Override
	public abstract int getHeight5();

	@Override
	public abstract int getWidth5();

	/**
	 * The getters return signed bytes, so callers mask them with 0xFF; fully opaque reads as -1.
	 */
	public abstract byte getAlpha(int x, int y);

	public abstract byte getBlue(int x, int y);

	public abstract byte getGreen(int x, int y);

	public abstract byte getRed(int x, int y);

	/**
	 * Note the argument order (x, value, y) used by all four setters.
	 */
	public abstract void setAlpha(int x, byte alpha, int y);

	public abstract void setBlue(int x, byte blue, int y);

	public abstract void setGreen(int x, byte green, int y);

	public abstract void setRed(int x, byte red, int y);
}
