package app.channel;

/**
 * Named by ActionTask's imports only: the multiplayer screen's events go to its launcher's
 * callback, the menu, not out on a channel.
 */
public final class ChannelHolder {
}
