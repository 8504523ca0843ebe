package layout;

import widget.Element;

/**
 * An element that holds other elements, added one after another; every widget group is one.
 */
public interface Group extends Element {

    void appendChild(Element child);
}
