package app.cards;

/**
 * A card of the player's inventory in a match, as the slot panel shows it; its stats tell how
 * many of it the player holds.
 */
public final class Card {
	public final Stats stats;

	public Card(int count) {
		this.stats = new Stats(count);
	}

	/**
	 * The numbers of a card: count, how many the player holds (zero or below: none left).
	 */
	public static final class Stats {
		public int count;

		public Stats(int count) {
			this.count = count;
		}
	}
}
