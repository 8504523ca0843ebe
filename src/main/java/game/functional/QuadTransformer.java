package game.functional;

/**
 * Four-argument function returning an Object, extending core.FunctionBase with nothing else.
 */
public interface QuadTransformer extends core.FunctionBase {
   Object invoke(Object first, Object second, Object third, Object fourth);
}
