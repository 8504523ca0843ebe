package game.functional;

/**
 * Zero-argument function whose invoke returns an Object; extends core.FunctionBase.
 */
public interface Invoker extends core.FunctionBase {
   Object invoke();
}
