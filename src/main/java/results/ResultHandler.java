package results;

import app.io.FlowControlReader;

/**
 * Receives the reply to a request: the reader positioned at the reply, which starts with a success
 * flag, or the error that kept the reply from arriving.
 */
public interface ResultHandler {

   void onResult(FlowControlReader reader);

   void onError(Exception error);
}
