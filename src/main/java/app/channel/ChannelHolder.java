package app.channel;

/**
 * Holds the channel that a screen's module sends its events on.
 */
public final class ChannelHolder {
    public final Channel channel;

    public ChannelHolder(Channel channel) {
        this.channel = channel;
    }
}
