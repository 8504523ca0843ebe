/*
 * Topic kinds; KindKey decodes them by ordinal, so the order of the constants matters.
 */
package topic;

public enum TopicKind {
	USER,
	USER_SPEC,
	MANY,
	MANY_SPEC;

	public static final TopicKind[] VALUES = values();

	public final boolean isMany() {
		return this == MANY || this == MANY_SPEC;
	}
}
