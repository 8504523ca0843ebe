package callback;

/**
 * Receives a yes/no outcome (onResult with a Boolean), or the error that prevented one: the
 * purchase outcome that the inventory hands on.
 */
public interface BooleanCallback extends app.async.MapActions {
}
