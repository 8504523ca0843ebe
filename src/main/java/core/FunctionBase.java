package core;

/**
 * Common base of the function types in game.functional: marks an object as a function that
 * can be handed on and invoked; it declares no methods of its own.
 */
public interface FunctionBase {
}
