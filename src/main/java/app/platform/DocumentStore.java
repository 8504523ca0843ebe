package app.platform;

import java.util.HashMap;

import app.docref.DocumentRef;
import markup.Source;
import markup.TextBuilder;

/**
 * The documents that the client opens by reference (core.Globals.context.documents): a document
 * opened once is kept, so every opening of the same reference gives the same document.
 */
public final class DocumentStore {
	private final HashMap<DocumentRef, TextBuilder> documents = new HashMap<>();

	/**
	 * The document of the reference; the first opening of a reference gives an empty document.
	 */
	public synchronized TextBuilder open(DocumentRef ref) {
		TextBuilder document = this.documents.get(ref);
		if (document == null) {
			document = TextBuilder.create();
			document.source = new Source(ref);
			this.documents.put(ref, document);
		}
		return document;
	}
}
