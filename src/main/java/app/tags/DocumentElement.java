package app.tags;

import app.markup.TagElement;

/**
 * The root element of a tag document: a tag without name or attributes that holds the top-level
 * elements.
 */
public final class DocumentElement extends TagElement {

    public DocumentElement() {
        super(null, null);
    }
}
