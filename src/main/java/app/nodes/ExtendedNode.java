package app.nodes;

/**
 * Interface for extended node types with additional behavior. See {@link BaseNode}.
 */
public interface ExtendedNode extends BaseNode {

}
