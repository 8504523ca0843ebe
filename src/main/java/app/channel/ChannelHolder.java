package app.channel;

/**
 * What the multiplayer screen's launcher was read as before its events went to the menu's
 * callback (ActionTask imports it); nothing holds a channel here.
 */
public final class ChannelHolder {
}
