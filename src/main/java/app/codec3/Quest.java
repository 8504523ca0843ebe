package app.codec3;

import app.account.UserId;
import app.codec7.CompetitionSpec;
import app.codec7.GameConfig;
import app.film.PictBase;
import app.film.PictHolder;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.Value;
import app.ranking2.RankingKey;
import app.time.DateTime;

/**
 * Identity is the key alone: two quests with equal keys are equal, whatever their other fields
 * hold.
 */
public final class Quest implements SlotFactory, PictHolder {

	public final static SerialCodec CODEC = new SerialCodec(2);

	public final NameKey key;

	public PictBase icon;
	public int revision;
	public String notes;
	public String title, description;
	public Suid code;
	public CompetitionSpec competitionSpec;
	public boolean enabled;
	public UserId owner;
	public GameConfig gameConfig;
	public DateTime created;
	public DateTime expires;
	public DateTime updated;
	public EventKey event;
	public RankingKey ranking;
	public SmallInt level;
	public long startTime;
	public long endTime;
	/** The players that the quest is played against and with; null until someone takes it up. */
	public UserId opponent, partner;
	/** The players who won and lost it; null while it is open. */
	public UserId winner, loser;
	/** The password that joining takes; null for an open quest. */
	public String password;

	public Quest(NameKey key) { this.key = key; }

	@Override public final PictBase getPict() {
		return this.icon;
	}

	@Override
	public final boolean equals(Object obj) {
		// A null key equals only another null key; instanceof already rejects null, so the null
		// check is redundant.
		return obj != null && obj instanceof Quest q
			&& (key != null ? key.equals(q.key) : q.key == null); }

	@Override public final int hashCode() {
		// Must agree with equals: hashes the key only, 0 when the key is null.
		return key != null ? key.hashCode() : 0;
	}

	@Override public final Value id() { return key; }
	@Override public final void setPict(PictBase pict) { this.icon = pict; }

	/**
	 * May return null when title is unset.
	 */
	@Override public final String toString() { return this.title; }
}
