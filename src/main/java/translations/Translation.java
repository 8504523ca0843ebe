package translations;

/**
 * A translation that a translator submitted for a text; author is who wrote it, null if unknown.
 */
public final class Translation {
	public final Author author;

	public Translation(Author author) {
		this.author = author;
	}
}
