/*
 * Wraps a bitmap as a mouse cursor that is built only while something holds it. Each run() adds a
 * reference, and the first one on a desktop platform turns the bitmap into a native cursor: a
 * 32x32 bitmap becomes a single image, and any other size is cut into a horizontal strip of
 * animated frames. Each pause() removes a reference, and the last one drops the native cursor.
 * While no native cursor exists, drawOnto and eraseFrom pass the call on to the fallback cursor,
 * so calls to run and pause must be made in pairs.
 */
package game.sfx;

import app.android.AnimatedCursor;
import app.android.MouseHandler;
import app.pixel.Bitmap;
import app.config.ConfigReport;
import app.translate.ServiceInfo2;
import app.ids.IntCode;
import app.input.MouseDevice;
import app.system.Platform;
import app.system.Platform2;
import app.editor.AbstractFontRenderer;
import app.objects.DispatchSerializer;

public final class BitmapCursor extends Cursor2 {

	public static final DispatchSerializer FRAME_CACHE = new DispatchSerializer(15);
	
	public Cursor2 fallback;
	
	public AnimatedCursor texture;
	public Bitmap bitmap;
	public int frameInterval;
	public int offsetX, offsetY;
	public boolean persistent;
	/**
	 * Counts run calls that pause has not yet matched. It counts only calls made while a bitmap is
	 * set and isActive() is true, and the native cursor is built only when the count goes from 0
	 * to 1.
	 */
	public int refCount = 0;
	
	public BitmapCursor(IntCode key) {
		super(key);
	}

	/**
	 * run and pause both check this, so a cursor that is not persistent is neither built nor
	 * counted while the device is disabled.
	 */
	public final boolean isActive() {
		return persistent || ConfigReport.getApp().getDeviceInfo().isEnabled();
	}

	@Override
	public final void run() {
		if ((bitmap != null) && isActive()) {
			// Only the first reference builds the cursor. The count still rises on platforms that
			// are not desktop, where texture stays null and drawing falls back.
			if (refCount == 0) {
				ServiceInfo2 info = ConfigReport.getApp().getDeviceInfo();
				Platform engine = (info != null) ? info.platform : Platform.UNKNOWN;
				if (engine.family == Platform2.DESKTOP) {
					MouseDevice canvas = AbstractFontRenderer.getConfig();
					if (canvas != null) {
						if ((bitmap.getWidth5() == 32) && (bitmap.getHeight5() == 32)) {
							Bitmap iconFrame = bitmap;
							texture = ((MouseHandler)canvas).loadCursor(iconFrame, offsetX, offsetY);
						}
						else {
							// the bitmap is a horizontal strip of 32x32 frames
							int frameCount = bitmap.getWidth5() / 32;
							Bitmap[] frames = new Bitmap[frameCount];
							int[] delays = new int[frameCount];
							for (int i = 0; i < frameCount; i++) {
								frames[i] = bitmap.crop(i * 32, 0, 32, 32);
								// Every frame gets the same delay: frameInterval capped at 10, so
								// an interval of 25 becomes 10.
								delays[i] = Math.min(frameInterval, 10);
							}
							texture = ((MouseHandler)canvas).host.createCursor(frames, delays, offsetX, offsetY);
						}
					}
				}
			}
			refCount++;
		}
	}

	@Override
	public final void cancel() {
		if (bitmap != null) {
			bitmap = null;
		}
	}
	
	@Override
	public final void pause() {
		if ((bitmap != null) && isActive()) {
			// The count is decremented first, so only the pause that brings it to zero releases
			// the native cursor.
			if (--refCount == 0) {
				if (texture != null) {
					texture.getClass();
					texture = null;
				}
			}
		}
	}

	@Override
	public final void drawOnto(MouseDevice canvas) {
		// The built native cursor takes priority over the fallback. The canvas must be a
		// MouseHandler, or the cast fails; the same holds in eraseFrom.
		if (texture != null) {
			MouseHandler device = (MouseHandler)canvas;
			device.applyCursor(texture);
		}
		else {
			if (fallback != null) {
				fallback.drawOnto(canvas);
			}
		}
	}

	@Override
	public final void eraseFrom(MouseDevice canvas) {
		if (texture != null) {
			MouseHandler device = (MouseHandler)canvas;
			device.popCursor(texture);
		}
		else {
			if (fallback != null) {
				fallback.eraseFrom(canvas);
			}
		}
	}
	
}
