package app.views;

/**
 * The starter of a game join (see app.editor.OwnerInfo): context is the progress label that is
 * closed once the join has answered, and channel the channel whose listener is then told.
 */
public final class Endpoint {
    public final Object context;
    public final Object channel;

    public Endpoint(Object context, Object channel) {
        this.context = context;
        this.channel = channel;
    }
}
