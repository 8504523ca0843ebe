package app.colors;

/**
 * A colour picked for a game, as its packed value; two colours are the same when their values
 * are.
 */
public final class Rgb {

    public final int value;

    public Rgb(int value) {
        this.value = value;
    }
}
