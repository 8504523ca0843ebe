package app.records;

import app.collect.ObjectList;

/**
 * The book of a player's victory records that the services keep and the victories screen lists.
 */
public interface RecordBook {

    /** The player's victories, oldest first; each is listed by its text. */
    ObjectList getVictories();
}
