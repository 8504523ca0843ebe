package app.store;

/**
 * The store of the billing events that wait for their upload (see app.scheduling.Uploader): the
 * events database that the component provider opens (storage.TransportBackend).
 */
public interface EventStore {
}
