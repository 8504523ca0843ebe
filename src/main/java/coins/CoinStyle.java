package coins;

/**
 * The look of an amount of coins, as a panel's context hands it out for its key.
 */
public final class CoinStyle {

	/** Key that a panel context keeps the coin amount style under. */
	public static final String key = "coins";
}
