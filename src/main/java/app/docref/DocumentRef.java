package app.docref;

/**
 * A reference to a document by its path: two references to the same path are the same key, so
 * each path opens one document.
 */
public final class DocumentRef {
	public final String path;

	public DocumentRef(String path) {
		this.path = path;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof DocumentRef && this.path.equals(((DocumentRef) other).path);
	}

	@Override
	public int hashCode() {
		return this.path.hashCode();
	}

	@Override
	public String toString() {
		return this.path;
	}
}
