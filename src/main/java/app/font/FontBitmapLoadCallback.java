/*
 * Loads a font's bitmap asynchronously and builds its TextLayout when the read finishes. On
 * success the raw bytes are decoded by the app's byte texture decoder using the stored scale
 * settings, font parameters and smoothing flag. The decoded bitmap is paired with fontSource in a
 * new TextLayout, which goes into the Holder taken from fontHolder.context and is then passed to
 * the LoadObserver in fontHolder.sink. Decode failures and upstream errors both end at that same
 * observer's onError.
 */
package app.font;

import app.atlas.SoundGroup;
import app.async.Callback;
import app.async.LoadObserver;
import app.boot.LoadCallback;
import app.asset.Holder;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;

/** Callback for async font bitmap loading: decodes the read bytes and creates the font's TextLayout. */
public final class FontBitmapLoadCallback extends Callback {

    public final LoadCallback fontHolder;
    public final BitmapFont fontSource;
    public final ScaleMode settings;
    public final SoundGroup fontParams;
    public final boolean smoothing;

    public FontBitmapLoadCallback(LoadCallback fontHolder, BitmapFont fontSource, ScaleMode settings,
                                  SoundGroup fontParams, boolean smoothing) {
        this.fontHolder = fontHolder;
        this.fontSource = fontSource;
        this.settings = settings;
        this.fontParams = fontParams;
        this.smoothing = smoothing;
    }

    @Override
    public final void onSuccess(Object data) {
        // These two casts run before the try, so data that is not a byte array throws out of
        // onSuccess instead of reaching the sink.
        var bytes = (byte[]) data;
        var sink = (LoadObserver) fontHolder.sink;
        try {
            Diagnostics.logTrace("FontBitmap: " + bytes.length + "bytes read that need decoding.");
            var holder = (Holder<TextLayout>) fontHolder.context;
            ScaleConfig bitmap = ConfigReport.getApp()
                    .createByteTextureDecoder(bytes, settings, fontParams, smoothing);
            // The holder is filled before the sink is told, so an observer that reads the holder
            // gets the new layout.
            holder.value = new TextLayout(fontSource, bitmap);
            sink.onSuccess(holder.value);
        } catch (Exception e) {
            Diagnostics.logSevere("FontBitmap: error loading bytes.", e);
            sink.onError(e);
        }
    }

    @Override
    public final void onError(Exception error) {
        ((LoadObserver) fontHolder.sink).onError(error);
    }
}
