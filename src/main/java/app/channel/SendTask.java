package app.channel;

/**
 * Named by ActionTask's imports only: the LAN screen's events go to the menu's callback, not out
 * on a channel.
 */
public final class SendTask {
}
