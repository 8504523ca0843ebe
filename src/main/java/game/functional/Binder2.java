package game.functional;

/**
 * Marker interface extending core.FunctionBase without declaring any methods itself.
 */
public interface Binder2 extends core.FunctionBase {
}
