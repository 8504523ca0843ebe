package app.network;

import app.collect.Buffer2;

/**
 * Pieces joined by pipes: what one member stores counts as stored for every member of the
 * network.
 */
public final class PipeNetwork {

    /** The ids of the member pieces. */
    public final Buffer2 members = new Buffer2(8);
}
