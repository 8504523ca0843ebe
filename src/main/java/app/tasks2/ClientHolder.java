package app.tasks2;

/**
 * Immutable wrapper around a billing client.
 */
public final class ClientHolder {
    public final com.android.billingclient.api.d client;
    /** The entry whose screen the holder's menu action shows; null until one is set. */
    public ClientHolderEntry entry;

    public ClientHolder(com.android.billingclient.api.d client) {
        super();
        this.client = client;
    }
}
