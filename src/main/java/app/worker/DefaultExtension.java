package app.worker;

/**
 * The websocket extension that changes nothing: frames are sent and read as they are, with no
 * compression.
 */
public final class DefaultExtension {
}
