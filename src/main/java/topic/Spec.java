/*
 * Describes one topic kind key with a title, description, time and optional picture. setPict
 * accepts a picture only when the key's kind is USER_SPEC or MANY_SPEC. For any other kind it
 * throws ArenaException and leaves the stored picture unchanged. getPict returns the picture as
 * stored, which may be null.
 */
package topic;

import app.ids.SlotFactory;

import app.ids.Value;

import app.film.PictHolder;

import app.film.PictBase;

import app.time.DateTime;

import app.error2.ArenaException;

import app.pair.ObjectCodec;

public final class Spec implements SlotFactory, PictHolder {
	public static final ObjectCodec KEY = new ObjectCodec(21);

	public final KindKey id;
	public String description;
	public String title;
	public DateTime extra;
	public PictBase data;

	public Spec(KindKey id) {
		this.id = id;
	}

	@Override
	public final Value id() {
		return this.id;
	}

	@Override
	public final PictBase getPict() {
		return this.data;
	}

	@Override
	public final void setPict(PictBase data) {
		KindKey key = this.id;
		TopicKind kind = key.getKind();
		int ordinal = kind.ordinal();
		// Looking the ordinal up again in VALUES yields the same kind; a MANY key, for example,
		// gives MANY and so throws below.
		TopicKind current = TopicKind.VALUES[ordinal];

		// Only specialized topics may carry data
		boolean bool = false;
		int valOrdinal = current.ordinal();
		int val2 = TopicKind.USER_SPEC.ordinal();
		if (valOrdinal == val2) {
			bool = true;
		} else {
			int val3 = TopicKind.MANY_SPEC.ordinal();
			if (valOrdinal == val3) {
				bool = true;
			}
		}

		if (!bool) {
			throw new ArenaException("Data defined for non-specialized topic.", 0);
		}
		this.data = data;
	}

	@Override
	public final String toString() {
		return this.title + ": " + this.description;
	}
}
