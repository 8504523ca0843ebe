package app.records;

/**
 * The book of a player's victory records that the services keep and the victories screen lists.
 */
public interface RecordBook {
}
