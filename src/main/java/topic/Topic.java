/*
 * A topic record keyed by a SortKey, with user ids, an owner KindKey, a revision time, a name and
 * two pictures. Unlike Spec, setPict stores any picture in body without checking the kind. The
 * published picture is not touched by the PictHolder methods, and toString returns only the name.
 */
package topic;

import app.ids.SlotFactory;

import app.ids.Value;

import app.film.PictHolder;

import app.film.PictBase;

import app.time.DateTime;

import app.account.UserId;

import app.pair.ObjectCodec;

public final class Topic implements SlotFactory, PictHolder {
	public static final ObjectCodec TOPIC_KEY = new ObjectCodec(15);

	public final SortKey id;
	public UserId title;
	public KindKey owner;
	public DateTime revision;
	public UserId summary;
	public String name;
	public PictBase body;
	public PictBase published;

	public Topic(SortKey id) {
		this.id = id;
	}

	@Override
	public final Value id() {
		return this.id;
	}

	@Override
	public final PictBase getPict() {
		return this.body;
	}

	@Override
	public final void setPict(PictBase body) {
		this.body = body;
	}

	@Override
	public final String toString() {
		return this.name;
	}
}
