/*
 * Session record holding sort and filter choices: an account mode filter, a tier, a country, a
 * gender, a sort order with a reversed flag, and five date-time fields. Every field is public and
 * starts unset.
 */
package sorting;

import app.account.AccountMode;
import app.account.AccountTier;
import app.callback.SessionRecord;
import app.locale.Country;
import app.modpack.ObjectCodec;
import app.profile.Gender;
import app.time.DateTime;

public final class SortState extends SessionRecord {
	public static final ObjectCodec POOL = new ObjectCodec(15);
	public AccountMode filter;
	public DateTime leftPanel;
	public Country layout;
	public SortOrder order;
	public DateTime bottomPanel;
	public AccountTier selection;
	public DateTime rightPanel;
	public DateTime topPanel;
	public boolean reversed;
	public DateTime centerPanel;
	public Gender renderer;
	
	public SortState() {}
}
