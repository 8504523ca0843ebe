/*
 * Decodes an image file with libGDX into a Pixmap, copies it pixel by pixel into an ARGB
 * ByteImage, and then delivers that image in the form the ResourceType asks for: the bare image, a
 * texture decoder, a sprite, a pipeline or a texture sprite. Each delivery reports progress 1.0
 * before the result. After a result is delivered, the pixmap's native memory is disposed and the
 * owner's load slot is released.
 */
package app.android;

import com.badlogic.gdx.graphics.Pixmap;

import java.nio.ByteBuffer;

import app.atlas.RenderContext;
import app.atlas.RenderGlobals;
import app.atlas.SoundGroup;
import app.atlas.TextureFactory;
import app.atlas.TextureSprite;
import app.backend2.AppFile;
import app.error2.ArenaException;
import app.pixel.Bitmap;
import app.pixel.ByteImage;
import app.scale.ScaleMode;
import app.task.ProgressCallback;

public final class PixmapLoader implements Runnable {

	public final GdxApplication owner;
	public final AppFile source;
	public final ResourceType type;
	public final ProgressCallback callback;
	public final ScaleMode format;
	public final SoundGroup target;
	/**
	 * Passed on as the alpha flag to each texture-producing branch; the bare-image branch ignores
	 * it, along with format and target.
	 */
	public final boolean hasAlpha;

	public PixmapLoader(GdxApplication owner, AppFile source, ResourceType type, ProgressCallback callback, ScaleMode format, SoundGroup target, boolean hasAlpha) {
		this.owner = owner;
		this.source = source;
		this.type = type;
		this.callback = callback;
		this.format = format;
		this.target = target;
		this.hasAlpha = hasAlpha;
	}

	@Override
	public final void run() {
		// Decoding runs on whatever thread runs this loader; an unreadable file throws from the
		// Pixmap constructor.
		Pixmap pixmap = new Pixmap(this.source.handle);
		int width = pixmap.getWidth();
		int height = pixmap.getHeight();
		ByteImage image = Bitmap.create(width, height);

		for(int y = 0; y < height; ++y) {
			for(int x = 0; x < width; ++x) {
				// Example: RGBA 0x11223344 shifts to 0x44000000 and 0x00112233, which combine into
				// ARGB 0x44112233; the unsigned shift stops a high red byte from spreading ones
				// into the alpha bits.
				int pixel = pixmap.getPixel(x, y);
				// RGBA to ARGB
				image.setArgb(x, y, pixel << 24 | pixel >>> 8);
			}
		}

		ProgressCallback cb = this.callback;
		GdxApplication app = this.owner;
		boolean alpha;
		ScaleMode mode;
		ByteBuffer buffer;
		switch(this.type.ordinal()) {
			case 0:
				cb.onProgress(1.0F);
				cb.onResult(image);
				break;

			case 1:
				alpha = this.hasAlpha;
				mode = this.format;
				cb.onProgress(1.0F);
				cb.onResult(app.createTextureDecoder(image, mode, this.target, alpha));
				break;

			case 2:
				alpha = this.hasAlpha;
				mode = this.format;
				cb.onProgress(1.0F);
				// The sprite is built from a ByteBuffer copy of the image plus its width and
				// height.
				buffer = GdxApplication.bitmapToBuffer(image);
				cb.onResult(TextureFactory.createSprite(image.width, image.height, buffer, mode, alpha));
				break;

			case 3:
				alpha = this.hasAlpha;
				mode = this.format;
				cb.onProgress(1.0F);
				cb.onResult(app.createPipeline(image, mode, alpha));
				break;

			case 4:
				alpha = this.hasAlpha;
				mode = this.format;
				cb.onProgress(1.0F);
				buffer = GdxApplication.bitmapToBuffer(image);
				// Only this branch resets the shared render context, when one exists, before
				// building the texture.
				RenderContext context = RenderGlobals.context;
				if(context != null) {
					context.reset2();
				}

				cb.onResult(new TextureSprite(TextureFactory.createTexture(image.width, image.height, buffer, mode, alpha, true, true), image.width, image.height));
				break;

			default:
				throw new ArenaException("Callback type not implemented: " + cb, 0);
		}

		// Disposing frees the Pixmap's native pixel memory, which the garbage collector does not
		// reclaim.
		pixmap.dispose();
		GdxApplication.releaseLoadSlot(this.owner);
	}
}
