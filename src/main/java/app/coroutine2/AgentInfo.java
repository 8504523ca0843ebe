package app.coroutine2;

/**
 * Base of the context elements that run continuations on threads of their own; a coroutine
 * whose context holds one captures no thread context of its own.
 */
public abstract class AgentInfo {
}
