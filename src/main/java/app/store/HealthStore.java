package app.store;

/**
 * The store of the upload client's health records, handed to each uploader with the event store
 * (see app.scheduling.Uploader).
 */
public interface HealthStore {
}
