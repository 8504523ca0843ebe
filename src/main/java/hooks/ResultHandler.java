package hooks;

import app.results.ResultHolder;

/**
 * Takes the reply to a request as it arrives: the reader starts with the success flag, followed by
 * the value on success or the error that the server sent.
 */
public interface ResultHandler {

   void handleResult(ResultHolder reader);
}
