package wallet;

/**
 * A currency that prices are given in, named by its code: real money such as USD, or the game's
 * own coins.
 */
public final class Currency {
    public static final Currency USD = new Currency("USD");
    public static final Currency COINS = new Currency("COINS");

    public final String code;

    public Currency(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Currency && ((Currency) object).code.equals(this.code);
    }

    @Override
    public int hashCode() {
        return this.code.hashCode();
    }

    @Override
    public String toString() {
        return this.code;
    }
}
