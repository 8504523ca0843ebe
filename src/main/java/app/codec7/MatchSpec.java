/*
 * Superclass of the match specs InfiniteType and LateJoinType; it adds only a codec key.
 */
package app.codec7;

import app.codec6.TypeCodec;

public abstract class MatchSpec extends CompetitionSpec {
	public static final TypeCodec KEY = new TypeCodec(14);

	public MatchSpec() {
	}
}
