package games;

import app.codec5.Play;

/**
 * An entry in a list of games to pick from: the play it stands for.
 */
public final class GameEntry {

    public final Play play;

    public GameEntry(Play play) {
        this.play = play;
    }
}
