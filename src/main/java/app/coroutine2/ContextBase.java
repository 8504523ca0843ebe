/*
 * Abstract AgentInfo subtype whose only addition is the constant ZERO.
 */
package app.coroutine2;

public abstract class ContextBase extends AgentInfo {
    public static final int ZERO = 0;
}
