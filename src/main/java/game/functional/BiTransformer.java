package game.functional;

/**
 * Function type mapping two arguments to a result.
 */
public interface BiTransformer extends core.FunctionBase {
   Object invoke(Object first, Object second);
}
