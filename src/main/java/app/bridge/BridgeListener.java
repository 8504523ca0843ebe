package app.bridge;

import app.io.DataInputReader;

/**
 * Receives the reply to a request sent over the server link, or the failure that kept it from
 * arriving.
 */
public interface BridgeListener {
    void onResponse(DataInputReader in);

    void onFailure(Exception ex);
}
