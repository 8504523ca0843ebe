package app.data;

import app.io.RequestWriter;

/**
 * The options of a cached map query (see app.mods.ModQuery): a set of option bits that the server
 * applies to the maps it lists. Written into requests with {@link #SERIALIZER}; queries compare,
 * and so are cached apart, by their options.
 */
public final class QueryOptions implements Comparable<QueryOptions> {

	public static final Serializer SERIALIZER = new Serializer();

	/** The option bits. */
	public final int flags;

	public QueryOptions(int flags) {
		this.flags = flags;
	}

	@Override
	public int compareTo(QueryOptions other) {
		return Integer.compare(this.flags, other.flags);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof QueryOptions && ((QueryOptions) obj).flags == this.flags;
	}

	@Override
	public int hashCode() {
		return this.flags;
	}

	/**
	 * Writes the options into a request: the option bits as an int.
	 */
	public static final class Serializer {

		public void write(RequestWriter writer, QueryOptions options) {
			writer.writeInt(options.flags);
		}
	}
}
