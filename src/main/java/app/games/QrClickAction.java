package app.games;

import app.effects.FixedSizeWrapper;
import app.ui8.StateListenerAdapter;

/**
 * Action of the "this app" entry in the games list: a click shows the app's QR code four times
 * as large, so that another device can scan it, and the next click shrinks it back.
 */
public final class QrClickAction extends StateListenerAdapter {
    /** Edge of the QR code as the list shows it. */
    private static final int SMALL = 48;

    /** Edge of the QR code after a click. */
    private static final int LARGE = 4 * SMALL;

    public final OurGamesScreen games;
    public final FixedSizeWrapper qrIcon;

    public QrClickAction(OurGamesScreen games, FixedSizeWrapper qrIcon) {
        this.games = games;
        this.qrIcon = qrIcon;
    }

    @Override
    public final void onToggleOff() {
        int size = this.qrIcon.fixedWidth > SMALL ? SMALL : LARGE;
        this.qrIcon.fixedWidth = size;
        this.qrIcon.fixedHeight = size;
        // The entry's height follows the icon, so the list is laid out again.
        this.games.content.requestLayout();
    }
}
