package game.functional;

/**
 * Supplier-style function whose get takes no arguments and returns an Object.
 */
public interface Factory extends core.FunctionBase {
    Object get();
}
