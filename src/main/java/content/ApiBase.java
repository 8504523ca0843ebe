package content;

/**
 * A server API that a session reaches its services through (see service.Session).
 */
public interface ApiBase {
}
