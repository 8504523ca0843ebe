package app.tasks2;

/**
 * Immutable wrapper around a billing client.
 */
public final class ClientHolder {
    public final com.android.billingclient.api.d client;

    public ClientHolder(com.android.billingclient.api.d client) {
        super();
        this.client = client;
    }
}
