/*
 * Updates a playback button each frame from the comic book's position before the base update runs.
 * Kind 0 disables the back button on the first frame. Kind 1 switches the next button to its
 * highlighted ended mode on the last page. Any other kind stops play at the last page and shows
 * the button bar's labels only on wide panels.
 */
package app.comic;

import app.book.ComicStrip;

import app.buttons.ButtonBar;
import app.controls.ButtonMode;
import app.controls.ModeButton;

import app.comic.FrameContext;

import app.graphics.Clock;
import app.ui.state.ButtonState;
import app.ui3.ControlsScreen;
import app.ui3.ModeController;

public final class PlaybackButton extends ModeController {
    public final int kind;
    public final ComicBookView book;

    public PlaybackButton(ComicBookView book, ControlsScreen bar, int kind) {
        this.kind = kind;
        this.book = book;
        super(bar);
    }

    @Override
    public final void update(Clock context) {
        switch (kind) {
            case 0:
                if (this.book.index <= 0) {
                    onStateChanged(ButtonState.DISABLED);
                } else {
                    onStateChanged(ButtonState.ENABLED);
                }
                super.update(context);
                return;
            case 1: {
                ComicBookView book = this.book;
                ComicStrip strip = book.strip;
                // With no strip loaded, the next button keeps its previous mode and state.
                if (strip != null) {
                    if (book.index >= strip.pages.size - 1) {
                        setMode(app.ui3.PlaybackAction.NEXT_ENDED);
                        onStateChanged(ButtonState.ENABLED_HIGHLIGHTED);
                    } else {
                        setMode(app.ui3.PlaybackAction.NEXT);
                        onStateChanged(ButtonState.ENABLED);
                    }
                }
                super.update(context);
                return;
            }
            default: {
                ComicBookView book = this.book;
                ComicStrip strip = book.strip;
                PlaybackButton playButton = book.playButton;
                boolean wide = true;
                // Reaching the last page stops autoplay.
                if (strip != null && book.index >= strip.pages.size - 1) {
                    playButton.setMode(app.ui3.PlaybackAction.PLAY);
                }
                // Labels are shown only when the panel is wider than 480 pixels; `wide` is always
                // true here.
                boolean showLabel = book.panel.width <= 480 ? false : wide;
                ControlsScreen bar = (ControlsScreen) playButton.target;
                bar.updateState(bar.state, showLabel);
                super.update(context);
                return;
            }
        }
    }
}
