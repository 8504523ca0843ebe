/*
 * Lets a frame name the frame that called it, forming an upward chain.
 */
package app.coroutine;

public interface StackFrame {

    StackFrame getCallerFrame();
}
