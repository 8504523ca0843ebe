package app.services;

import app.records.RecordBook;

/**
 * The services that the context hands to its screens, as the award screens reach them: the record
 * book of the player's victories and records.
 */
public final class ServiceHub {

    /** The player's records. */
    public final RecordBook records;

    public ServiceHub(RecordBook records) {
        this.records = records;
    }
}
