package api;

import app.ids.EntryList;

/**
 * The user service of the game's server: profiles, ratings and statistics of users, each
 * request completing the load it is handed.
 */
public interface UserApi {

    /** Loads the profiles of the given user ids, as the lookup selects them. */
    void fetchProfiles(app.asset.ProgressCallback result, ids.Lookup lookup, EntryList userIds);

    /** Loads the ratings of the given user ids. */
    void fetchRatings(app.asset.ProgressCallback result, EntryList userIds);

    /** Loads the statistics of the given user ids. */
    void fetchStats(app.asset.ProgressCallback result, EntryList userIds);
}
