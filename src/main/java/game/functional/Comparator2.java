package game.functional;

/**
 * Empty interface that only inherits from core.FunctionBase, declaring nothing else.
 */
public interface Comparator2 extends core.FunctionBase {
}
