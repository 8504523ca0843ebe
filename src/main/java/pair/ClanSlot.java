package pair;

/**
 * A clan's place in a clan ranking: the key of one row of the clan export, with its rank.
 */
public final class ClanSlot {

	public int rank;
}
