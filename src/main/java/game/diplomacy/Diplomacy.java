package game.diplomacy;

/**
 * The diplomacy of a match: the table of who is allied with whom, read through the game state.
 */
public final class Diplomacy {
	public final RelationTable relations = new RelationTable();
}
