package app.nodes;

/**
 * Interface for simple node types that carry no additional functionality.
 */
public interface SimpleNode extends BaseNode {

}
