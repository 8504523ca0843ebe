/*
 * Converts animated content into the bytes of a GIF file. encodeMedia picks a path by the runtime
 * type of its argument. Movie-backed types go to encodeStrip, which samples a Movie at fixed time
 * steps. Any other provider is drawn into an offscreen buffer one timestamp at a time. Both paths
 * hand a Bitmap array to writeGif, which fills the fields of one GifEncoder and writes the header,
 * the screen descriptor, each frame's blocks and the trailer in order. computeFrameDelay chooses
 * the step in milliseconds that both paths use.
 */
package app.image;

import app.asset.Signature2;
import app.atlas.ForwardingRegion;
import app.config.ConfigReport;
import app.editor5.ContentType;
import app.editor5.EditorSession;
import app.film.Clip;
import app.film.Film;
import app.film.PictBase;
import app.film.Toon;
import app.frames.Movie;
import app.io.ChunkedByteStream;
import app.pixel.Bitmap;
import app.scale.PriorityProvider;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;

public abstract class GifWriter {

    public static final Signature2 gifFormat = Signature2.fromAscii(0, "movie", "gif", "GIF");

    // Encode a Movie's frames as a GIF animation using the specified frame step
    public static byte[] encodeStrip(Movie j_, int i_) {

        // The movie's own step size replaces i_ when it is at least as large, so frames are never
        // sampled finer than the movie's step.
        if (j_.layerMetadata != null) {
            if (j_.layerMetadata.stepSize >= i_) {
                i_ = j_.layerMetadata.stepSize;
            }
        }

        j_.getFrameCount();
        // i_ is a divisor here. For example, 1000 / 100 gives 10 frames, sampled at 0, 100, ...,
        // 900; Math.max keeps at least one frame when the count is shorter than one step.
        int k_ = (j_.getFrameCount() / i_);
        Bitmap[] i3Array = new Bitmap[Math.max(1, k_)];

        for (int l_ = 0; l_ < i3Array.length; l_++) {
            int millis = l_ * i_;
            i3Array[l_] = j_.renderFrame2(millis);
        }

        // A frameDuration of Integer.MAX_VALUE becomes 0; writeGif writes a loop extension for any
        // value of 0 or more.
        return writeGif(i3Array, i_, j_.frameDuration < Integer.MAX_VALUE ? j_.frameDuration : 0);
    }

    public static byte[] encodeMedia(PriorityProvider a_) {

        // This delay is used directly for Movie and non-COMIC EditorSession. Clip recurses on its
        // film. Film and PictBase recompute the delay from their parsed Movie. A COMIC session
        // falls through to the generic drawing path.
        int delay = computeFrameDelay(a_);

        if (a_ instanceof Movie) return encodeStrip((Movie) a_, delay);
        if ((a_ instanceof EditorSession) && (((EditorSession) a_).type != ContentType.COMIC))
            return encodeStrip(((EditorSession) a_).view, delay);
        if (a_ instanceof Clip) return encodeMedia(((Clip) a_).film);
        if (a_ instanceof Film) {
            Movie j_ = ((Film) a_).parseFilm();

            return encodeStrip(j_, computeFrameDelay(j_));
        }
        if (a_ instanceof PictBase) {
            Movie j_ = ((PictBase) a_).getImageData();

            return encodeStrip(j_, computeFrameDelay(j_));
        }

        // getPriority is treated as a total length in milliseconds; for example, 2000 / 100 gives
        // 20 frames.
        int millis = a_.getPriority();

        int w_ = a_.getWidth();
        int h_ = a_.getHeight();
        final ScaleMode tileBoost = ScaleConfig.DEFAULT_MODE;
        ForwardingRegion o_ = ConfigReport.getApp().createBuffer(w_, h_, tileBoost);

        // The provider runs while frames are drawn; it is paused and the buffer released only
        // after the last frame is read.
        a_.run();

        int k_ = millis / delay;
        Bitmap[] i3Array = new Bitmap[Math.max(1, k_)];

        for (int l_ = 0; l_ < i3Array.length; l_++) {
            // The buffer is cleared first so the previous frame's pixels do not show through.
            o_.clear();
            // The long cast keeps l_ * delay from overflowing int for long sequences.
            a_.drawTimedAt(o_, 0, 0, (long) l_ * delay);
            i3Array[l_] = o_.readPixels(0, 0, o_.regionWidth, o_.regionHeight);
        }

        a_.pause();
        o_.release();

        return writeGif(i3Array, delay, 0);
    }

    // Write GIF - animation or static
    public static byte[] writeGif(Bitmap[] i3Array, int delay, int n_) {

        // Check whether any image contains transparent pixels (alpha 0)
        boolean hasAlpha_ = false;
        for (int l_ = 0; l_ < i3Array.length; l_++) {
            if (i3Array[l_].hasTransparency()) {
                hasAlpha_ = true;
                break;
            }
        }

        // Quantize color palette and slice out a 'transparent color'
        if (hasAlpha_ == true)
            for (int l_ = 0; l_ < i3Array.length; l_++) {
                Bitmap i3 = i3Array[l_];

                // A frame is reduced to 254 colours before its alpha-0 pixels are overwritten with
                // 0x808080, the same value later set as transparentColor.
                galvorio.Quantizer.setBitDepth(i3, 1);
                galvorio.Quantizer.reduceColors(i3, 254);
                int w_ = i3.getWidth5();
                int h_ = i3.getHeight5();
                for (int hh_ = 0; hh_ < h_; hh_++)
                    for (int ww_ = 0; ww_ < w_; ww_++) {
                        int argb = i3.argbAt(ww_, hh_);
                        if ((argb & 0xFF000000) == 0)
                            i3.setArgb(ww_, hh_, 0x808080);
                    }

            }

        // The initial capacity is width * height * frames * 2; for example, 100x100 with 10 frames
        // reserves 200000 bytes, and an empty array uses 256.
        int bc_ = 256;
        if (i3Array.length > 0) {
            bc_ = i3Array[0].getWidth5() * i3Array[0].getHeight5();
            bc_ *= i3Array.length;
            bc_ *= 2;
        }

        ChunkedByteStream out = new ChunkedByteStream(bc_);

        // started true marks the next written frame as the first one, so it gets the screen
        // descriptor and global table. firstFrame records whether the header was written.
        GifEncoder gf = new GifEncoder();
        gf.transparentColor = null;
        gf.loopCount = -1;
        gf.frameDelay = 0;
        gf.firstFrame = false;
        gf.usedEntries = new boolean[256];
        gf.paletteSize = 7;
        gf.started = true;

        gf.finished = false;
        gf.out = out;

        try {
            String datagram = ("GIF89a");
            for (int i = 0, l = datagram.length(); i < l; i++)
                gf.out.appendByte((byte) datagram.charAt(i));
            // If appending the signature throws, firstFrame stays false, every frame is skipped
            // and no trailer is written.
            gf.firstFrame = true;
        } catch (Exception ex) {
            gf.firstFrame = false;
        }

        // GIF delays are in hundredths of a second: 100 ms becomes 10, and 45 ms rounds 4.5 up to
        // 5.
        gf.frameDelay = Math.round(delay / 10f);
        // Any negative n_ leaves loopCount at -1, so no loop extension is written.
        if (n_ >= 0)
            gf.loopCount = n_;

        if (hasAlpha_ == true)
            gf.transparentColor = 0x808080;

        for (int l_ = 0; l_ < i3Array.length; l_++) {
            Bitmap i3 = i3Array[l_];
            if (i3 == null) continue;

            if (!gf.firstFrame) continue;

            try {
                // finished is set after the first frame's size is taken, so later frames reuse
                // that width and height; a zero dimension falls back to 320 or 240.
                if (gf.finished == false) {

                    int w_ = i3.getWidth5();
                    int h_ = i3.getHeight5();

                    // Use first frame's size
                    if (gf.firstFrame == false || gf.started == true) {
                        gf.width = w_;
                        gf.height = h_;
                        if (gf.width < 1) gf.width = 320;
                        if (gf.height < 1) gf.height = 240;
                        gf.finished = true;
                    }
                }

                // Each frame is installed as gf.image and passed through fillPixels and
                // quantizeColors before any bytes for it are written.
                gf.image = i3;
                gf.fillPixels();

                gf.quantizeColors();

				// Only the first frame writes the logical screen descriptor, the global colour
				// table and the optional loop extension.
				if (gf.started == true) {
                    gf.writeShort(gf.width); // canvas width
                    gf.writeShort(gf.height); // canvas height

                    // packed fields: global color table flag, color resolution,
                    // sort flag, size of the color table
                    gf.out.appendByte((byte) (0xF0 | gf.paletteSize));

                    gf.out.appendByte((byte) 0); // background index (ignored)

                    // pixel aspect ratio
                    gf.out.appendByte((byte) 0);

                    // Global color table
                    gf.writeColorTable();

                    if (gf.loopCount >= 0) {
                        // Application extension carrying the loop count
                        gf.writeLoopExtension();
                    }
                }

                // A graphic control extension precedes every image descriptor.
                gf.writeGraphicControl();

                gf.out.appendByte((byte) 0x2C /*','*/ /* image separator */);

                gf.writeShort(0); // x
                gf.writeShort(0); // y
                gf.writeShort(gf.width); // frame width
                gf.writeShort(gf.height); // frame height

                // The first frame uses the global table (packed byte 0). Later frames set the
                // local-table flag 0x80 and write their own table right after the descriptor.
                if (gf.started == true) {
                    // packed fields: local color table flag, interlace, sort,
                    // reserved, size of the local color table
                    gf.out.appendByte((byte) (0));
                } else {
                    gf.out.appendByte((byte) (0x80 | gf.paletteSize));
                }

                if (gf.started == false) gf.writeColorTable();
                gf.encodeLzw();
                // Clearing started sends every later frame down the local-table path.
                gf.started = false;

            } catch (Exception ex) {

            }
        }

        // The trailer is written only when the header was. The encoder's references are then
        // dropped, while the local out still holds the bytes returned below.
        if (gf.firstFrame) {
            gf.firstFrame = false;
            try {
                gf.out.appendByte((byte) 0x3B /*';'*/); // gif trailer
                gf.out.flush();
            } catch (Exception ex) {

            }

            gf.transparentIndex = 0;
            gf.out = null;
            gf.image = null;
            gf.pixels = null;
            gf.indexedPixels = null;
            gf.colorTable = null;
            gf.started = true;
        }

        return out.toByteArray();
    }

    public static int computeFrameDelay(PriorityProvider a_) {

        Movie j_ = null;

        // Toon is resolved through its picture's film; any other type leaves j_ null and keeps the
        // default step of 100.
        if (a_ instanceof Movie) j_ = ((Movie) a_);
        else if (a_ instanceof EditorSession) j_ = ((EditorSession) a_).view;
        else if (a_ instanceof Toon) j_ = ((Toon) a_).picture.film.getImageData();
        else if (a_ instanceof Clip) j_ = ((Clip) a_).film.getImageData();
        else if (a_ instanceof Film) j_ = ((Film) a_).parseFilm();
        else if (a_ instanceof PictBase) j_ = ((PictBase) a_).getImageData();

        int stepSize = 100;

        if (j_ != null) {
            // initLayers runs before layerMetadata is read.
            j_.initLayers();
            stepSize = j_.layerMetadata.stepSize;
        }

        int maxStrip = 250;
        // When more than 250 frames would result, the delay becomes priority / 250, rounded down
        // to a multiple of 100 with a minimum of 100. For example, 50000 at step 100 gives 500
        // frames, so the delay is 200; 10000 gives 100 frames, so the step of 100 is kept.
        int delay = Math.max(1, a_.getPriority() / stepSize);

        if (delay > maxStrip) {
            delay = a_.getPriority() / maxStrip / 100 * 100;
            delay = Math.max(100, delay);
        } else {
            delay = stepSize;
        }

        return delay;
    }

}
