/*
 * Action run with a FlowControlReader; onDrain hands one to a ReaderTask.
 */
package app.io;

public interface Callback {
    void run(FlowControlReader reader);
}
