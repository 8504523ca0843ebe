package game.functional;

/**
 * One-argument function mapping an input Object to a result Object.
 */
public interface Transformer extends core.FunctionBase {
   Object invoke(Object input);
}
