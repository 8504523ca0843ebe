package handlers;

import app.async.DoneCallback;

/**
 * Told whether a clan request that hands back no result (sending a clan) went through.
 */
public interface ClanHandler extends DoneCallback {
}
