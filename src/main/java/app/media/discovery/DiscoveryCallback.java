package app.media.discovery;

import app.ranking2.KeyedEntry;

/**
 * Told the ranking entry that a lookup found (null when there is none), or why the lookup failed.
 */
public interface DiscoveryCallback {
    void onSuccess(KeyedEntry entry);

    void onFailure(Exception error);
}
