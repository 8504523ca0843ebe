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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Rgb)) return false;
        return value == ((Rgb) o).value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
