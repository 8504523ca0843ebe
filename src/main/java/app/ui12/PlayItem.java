package app.ui12;

import app.codec5.Play;
import icons.ViewBase;

/**
 * A game row of the administration lists, which sort these rows by the game's rating or time.
 */
public final class PlayItem extends PlayHolder {

    public PlayItem(ViewBase row, Play play) {
        super(row, play);
    }
}
