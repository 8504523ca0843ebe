/*
 * A change record for one user in one topic, keyed by a PairKey; Snapshot reads content,
 * attachment, change and flag to update its subscribers, parent and archived state.
 */
package topic;

import app.account.UserId;

import security.keys.Rank;

import app.ids.SlotFactory;

import app.ids.Value;

import app.pair.ObjectCodec;

public final class Update implements SlotFactory {
	public static final ObjectCodec KEY = new ObjectCodec(19);

	public final PairKey id;
	public boolean flag;
	public SortKey change;
	public Rank attachment;
	public UserId content;

	public Update(PairKey id) {
		this.id = id;
	}

	@Override
	public final Value id() {
		return this.id;
	}
}
