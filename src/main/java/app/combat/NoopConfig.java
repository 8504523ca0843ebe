package app.combat;

/**
 * A stub for NOOP objects.
 */
public final class NoopConfig extends app.behavior.ForwardingHandle {
}
