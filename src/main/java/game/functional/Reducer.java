package game.functional;

/**
 * Marker interface adding no members of its own beyond core.FunctionBase.
 */
public interface Reducer extends core.FunctionBase {
}
