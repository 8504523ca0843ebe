package app.response;

/**
 * What a purchase's responses start from, as a task dispatcher hands it out to the purchase pair.
 */
public final class ResponseValue {
}
