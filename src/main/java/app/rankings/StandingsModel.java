package app.rankings;

/**
 * The standings of a competition room, which a standings tab shows: the room hands them out and
 * the tab reads them.
 */
public interface StandingsModel {
}
