package app.editor;

import app.views.Endpoint;

/**
 * The starter of a game join: the endpoint whose progress label is closed and whose channel is
 * told once the join has answered.
 */
public final class OwnerInfo {
    public final Endpoint endpoint;

    public OwnerInfo(Endpoint endpoint) {
        this.endpoint = endpoint;
    }
}
