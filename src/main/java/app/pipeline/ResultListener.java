/*
 * Receives either the reader carrying a result or the exception that stopped processing.
 */
package app.pipeline;

import app.io.FlowControlReader;

public interface ResultListener {
    void onResult(FlowControlReader result);

    void onFailure(Exception error);
}
