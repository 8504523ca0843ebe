package app.action2;

/**
 * Told whether a store request went through: onSuccess when it did, onFailure with the error
 * that the server sent back or that stopped the request.
 */
public interface StoreListener {

    void onSuccess();

    void onFailure(Exception error);
}
