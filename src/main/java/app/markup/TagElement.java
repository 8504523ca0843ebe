/*
 * Element with a name, an optional attribute array and an ordered child list. A null name makes it
 * a container, not a tag, as RootElement uses it.
 */
package app.markup;

import app.collect.ObjectList;
import app.gui.column.Strings;
import app.util.ArrayUtils;

public class TagElement extends Element {

    public final String name;
    public final String[] attributes;
    public final ObjectList children;

    /**
     * attributes is cast to String[], so passing any other array type throws ClassCastException.
     */
    public TagElement(String name, Object attributes) {
        this.name = name;
        this.attributes = (String[]) attributes;
        this.children = new ObjectList(8, true);
    }

    public final boolean isTag() {
        return (name != null);
    }

    public final String name() {
        return name;
    }

    public final Object attributes() {
        return attributes;
    }

    public final int childCount() {
        return children.size;
    }

    public final Element child(int index) {
        return (Element) children.get(index);
    }

    /**
     * Adds a name check to the structural match from Element, then compares attributes with
     * equalsNullSafe.
     */
    public final boolean matches(Element other) {

        if (!super.matches(other) || !ArrayUtils.equalsNullSafe(name, other.name()))
            return false;

        Object attr = other.attributes();

        if (!ArrayUtils.equalsNullSafe(attributes, attr)) {

            // Differing attributes fail the match unless Strings.isEmpty accepts this element's
            // attributes and other's are an Object[]; only then are they compared element by
            // element.
            if (!Strings.isEmpty(attributes) || !(other.attributes() instanceof Object[]))
                return false;

            Object[] ai = (Object[]) other.attributes();

            if (attributes != null) {

                if (ai == null || attributes.length != ai.length)
                    return false;

                for (int i = 0; i < attributes.length; i++)
                    if (!ArrayUtils.equalsNullSafe(attributes[i], ai[i]))
                        return false;
            }
            else if (ai != null) {
                return false;
            }
        }

        return true;
    }

    public String toString() {
        return name;
    }
}
