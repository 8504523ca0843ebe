package app.ui12;

import app.codec5.Play;
import icons.ViewBase;

/**
 * A list row that shows one game; lists sort such rows by the game's state and time and put
 * other rows after them.
 */
public class PlayHolder extends Summary {

    public final Play play;

    public PlayHolder(ViewBase row, Play play) {
        super(row, play);
        this.play = play;
    }
}
