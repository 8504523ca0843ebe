/*
 * Runs the play button of the timeline toolbar. On each update while the button shows cell0, it
 * moves the editor's document position forward by the clock frames passed since its anchor frame.
 * When the document has an enabled filter sound, it keeps the handle from startAcoustic in
 * pendingPrefetch. It calls markTrue on that handle and clears the field when the position jumps
 * back, playback stops or the controller is deactivated.
 */
package app.editor6;

import app.awards.ScreenController;
import app.backend.BackendRegistry;
import app.film.Sound2;
import app.frames.Movie;
import app.graphics.Clock;
import app.state.GameRegistry;
import app.ui12.LayoutCells;
import app.math.MathUtil;

public final class PlaybackController extends ScreenController {

    public BackendRegistry pendingPrefetch = null;
    /**
     * Long.MAX_VALUE means no anchor frame is set, and the first playing tick replaces it with the
     * clock's frame count.
     */
    public long startTime = Long.MAX_VALUE;
    /**
     * Position at which the pending handle was started or last seen, used to detect that playback
     * looped or jumped back.
     */
    public long lastCacheTime;
    public Movie lastTrack = null;
    public final TimelineToolbar owner;
    public final LayoutCells settings;

    public PlaybackController(final TimelineToolbar _s, final StyledPanel _bg,
            final LayoutCells _aG) {
        super(_bg);
        this.owner = _s;
        this.settings = _aG;
    }

    @Override
    public final void setActiveRecursive(final boolean _on) {
        // Only deactivation releases the handle; activating leaves any pending one in place.
        if (!_on) {
            final BackendRegistry existing = this.pendingPrefetch;
            if (existing != null) {
                existing.markTrue();
                this.pendingPrefetch = null;
            }
        }
        super.setActiveRecursive(_on);
    }

    @Override
    public final void update(final Clock _u) {
        final TimelineToolbar owner = this.owner;
        // A stop asked for through the document (see ImageEditor.stop) sets the button back to
        // its stopped cell, so the playback ends below.
        if (owner.document.stopRequested) {
            owner.document.stopRequested = false;
            this.setValue(this.settings.cell1);
        }
        final Movie _t = owner.document.getDocument().view;
        if (_t != null) {
            final Movie _dx = this.lastTrack;
            final LayoutCells cells = this.settings;
            if (_t != _dx) {
                this.lastTrack = _t;
                // A new movie that arrives while playing fires the callback once, and lastTrack
                // keeps it from firing again for the same movie.
                if (this.getFirstEntry() == cells.cell0) {
                    ((Callback)this.callback).invoke();
                }
            }
            if (this.getFirstEntry() == cells.cell0) {
                final long _t14 = _u.getFrameCount();
                if (this.startTime == Long.MAX_VALUE) {
                    this.startTime = _t14;
                }
                final long _elapsed = _u.getFrameCount() - this.startTime;
                long _position = owner.document.position + _elapsed;
                // Inside the movie, or when frameDuration is Integer.MAX_VALUE, the position goes
                // through MathUtil.scaleTime with a frame count of at least 1, and the anchor
                // moves to now so the next tick adds only its own frames. Past the end the anchor
                // stays put, so the position is held at the frame count until it is 1000 past the
                // end, then restarts at 0. For example, with 20 frames, 25 shows 20 and 1021 gives
                // 0.
                if (_t.frameDuration == Integer.MAX_VALUE || _position < _t.getFrameCount()) {
                    _position = MathUtil.scaleTime(owner.document.position + _elapsed,
                            Math.max(1, _t.getFrameCount()));
                    this.startTime = _u.getFrameCount();
                } else if (_position < _t.getFrameCount() + 1000L) {
                    _position = _t.getFrameCount();
                } else {
                    _position = 0L;
                    this.startTime = _u.getFrameCount();
                }
                owner.document.position = _position;
                final Sound2 _aJ = owner.document.getDocument().filter;
                if (_aJ != null && owner.document.getDocument().enabled) {
                    if (this.pendingPrefetch != null) {
                        // A position below the last one seen means playback wrapped or jumped, so
                        // the running handle is ended and can start again in the window.
                        if (owner.document.position < this.lastCacheTime) {
                            this.pendingPrefetch.markTrue();
                            this.pendingPrefetch = null;
                        } else {
                            this.lastCacheTime = owner.document.position;
                        }
                    }
                    if (this.pendingPrefetch == null) {
                        // A new handle starts only within 300 frames after the document offset, at
                        // the document alpha scaled from percent to 0..1.
                        if (owner.document.position >= owner.document.getDocument().offset
                                && owner.document.position < owner.document.getDocument().offset + 300L) {
                            this.pendingPrefetch = GameRegistry.activeInput().startAcoustic(_aJ,
                                    owner.document.getDocument().alpha / 100.0F);
                            this.lastCacheTime = owner.document.position;
                        }
                    }
                }
            } else {
                // When stopped, the anchor is cleared so paused frames are not counted on the next
                // play, and any pending handle is released.
                this.startTime = Long.MAX_VALUE;
                if (this.pendingPrefetch != null) {
                    this.pendingPrefetch.markTrue();
                    this.pendingPrefetch = null;
                }
            }
        }
        super.update(_u);
    }
}
