package app.settings;

/**
 * The settings of a chat channel, as the channel hands them to the chat window when the window
 * connects to it.
 */
public final class ChatSettings {
}
