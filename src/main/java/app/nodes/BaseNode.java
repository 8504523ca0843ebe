package app.nodes;

/**
 * Base interface for all node types.
 */
public interface BaseNode extends Node {

}
