package app.editor5;

import app.account.ValueSerializer;
import app.ui13.GameBase;

/**
 * What an editor session holds: a still image, a movie of frames, a comic of pages, or a movie
 * with a sound track. Stored as
 * its ordinal, so new types go at the end.
 */
public enum ContentType {

	IMAGE("Image[i18n]: Image"),

	MOVIE("Movie[i18n]: Movie"),

	COMIC("Comic[i18n]: Comic"),

	/** A movie with a sound track. */
	MOVIE_CLIP("MovieClip[i18n]: Movie Clip");

	public static final ContentType[] VALUES = values();
	/**
	 * Reads and writes a type as one byte; an unknown byte reads as IMAGE.
	 */
	public static final ValueSerializer CODEC = new ValueSerializer(14);

	private final String label;

	ContentType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return GameBase.translate(label);
	}
}
