package game.functional;

/**
 * Marker interface adding no members of its own beyond core.FunctionBase.
 */
public interface Consumer2 extends core.FunctionBase {
}
