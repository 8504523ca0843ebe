package transport.factory;

/**
 * A backend that the events of a transport are uploaded through, made by its backend factory
 * for one forwarding context and kept by the {@link BackendRegistry}.
 */
public interface BackendHandle {
}
