package content;

/**
 * A server API that a session reaches its services through (see app.session.Session).
 */
public interface ApiBase {
}
