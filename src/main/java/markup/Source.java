package markup;

import app.docref.DocumentRef;

/**
 * Where a document was opened from: the reference whose path holds its text.
 */
public final class Source {
    public final DocumentRef location;

    public Source(DocumentRef location) {
        this.location = location;
    }
}
