package app.codec3;

import app.account.UserId;
import app.codec5.PlayKey;
import app.film.PictBase;
import app.i18n.ActiveBundle;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.SuidValue;
import app.ids.Value;
import app.ranking2.RankingKey;
import app.time.DateTime;
import locale.AppLocale;

/**
 * Unlike its siblings it keeps Object's identity-based equals and hashCode, so two instances with
 * equal keys are not equal.
 */
public final class Milestone implements SlotFactory {

	public final static SerialCodec CODEC = new SerialCodec(6);

	public final CodeKey key;

	public SuidValue suid;
	public String name;
	public PictBase pict;
	public String description;
	public String caption;
	public String label;
	public DateTime startDate;
	/** End of the running phase; null while none is set. */
	public DateTime runningUntil;
	/** End of the phase open for entry: the deadline that the lists count down to. */
	public DateTime openUntil;
	public SmallInt smallValue;
	public RankingKey rankingKey;
	public int index;
	public UserId owner;
	public PlayKey playKey;
	/** End of the finished phase, after which the milestone expires; null while none is set. */
	public DateTime finishedUntil;

	public Milestone(CodeKey key) { this.key = key; }

	@Override public final Value id() { return this.key; }
	/**
	 * Localizes the name for the current locale; a null name is passed straight to localize.
	 */
	@Override public final String toString() { var locale = AppLocale.getCurrent();
		return ActiveBundle.current.localize(name, locale); }
}
