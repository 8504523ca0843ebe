package app.core;

/**
 * A part that a resolver builds and keeps: a view, a handle or a config that forwards the calls it
 * gets to its delegate (see app.behavior.ForwardingHandle).
 */
public interface Component {
}
