/*
 * Pluggable ordering of two sibling elements, returning a SiblingOrder verdict.
 */
package app.model4;

import widget.Element;

public interface ChildComparator {
	public SiblingOrder compare(Element a, Element b);
}
