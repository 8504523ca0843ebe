package game.functional;

/**
 * Two-argument function returning an Object, also usable as a Kotlin Function2.
 */
public interface BiTransformer extends core.FunctionBase, kotlin.jvm.functions.Function2<Object, Object, Object> {
   Object invoke(Object first, Object second);
}
