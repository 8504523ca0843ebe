package app.response;

/**
 * The key under which a purchase's responses are sent, as a component provider hands it out to
 * the purchase pair.
 */
public final class ResponseKey {
}
