package app.callback;

/**
 * Told the outcome of a chat history request. The chat module hands it to the reply as an
 * app.async.Callback, so an implementation extends that class too; a request that cannot be sent
 * is reported here.
 */
public interface ChatCallback {

    void onError(Exception error);
}
