package app;

import storage.StorageProvider;

/**
 * The app's shared services; the start sets them.
 */
public final class Services {

    /** Where documents are shared to; null until the start sets it. */
    public static StorageProvider storage;

    private Services() {
    }

    public static StorageProvider storage() {
        return storage;
    }
}
