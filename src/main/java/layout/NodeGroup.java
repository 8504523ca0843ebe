package layout;

import widget.Element;

/**
 * An element that holds its child inside a margin, as GameBase.createNodeGroup makes it.
 */
public interface NodeGroup extends Element {
}
