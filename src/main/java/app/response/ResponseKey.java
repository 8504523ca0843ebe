package app.response;

/**
 * The uploader of a purchase's events (app.scheduling.Uploader), as a component provider hands
 * it out to the purchase pair.
 */
public class ResponseKey {
}
