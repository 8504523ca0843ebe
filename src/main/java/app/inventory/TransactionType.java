/*
 * Lists the kinds of coin transactions, each marked incoming or outgoing, with a two-character
 * code and a translatable label. AllocationLedger sums and colours amounts by that direction and
 * builds one row per constant.
 */
package app.inventory;

import app.i18n.ActiveBundle;
import locale.AppLocale;

public enum TransactionType {
	/**
	 * Each code is a direction letter plus the char: PAY becomes "I$" and OUT_TOURNEY becomes
	 * "OT". PUT and OUT share 'x' but differ as "Ix" and "Ox".
	 */
	PAY('$', "CoinSales[i18n]: Coin Sales", TransactionType.INCOMING),
	PUT('x', "MiscDistribution[i18n]: Misc. Distribution", TransactionType.INCOMING),
	PUT_FREEBIE('D', "AccountCoins[i18n]: Account Coins", TransactionType.INCOMING),
	PUT_TOURNEY('T', "TournamentIncome[i18n]: Tournament Income", TransactionType.INCOMING),
	PUT_SUPPORT('H', "SupportGiven[i18n]: Support Given", TransactionType.INCOMING),
	PUT_WRITING('L', "Translations[i18n]: Translations", TransactionType.INCOMING),
	OUT('x', "MiscUsage[i18n]: Misc. Usage", TransactionType.OUTGOING),
	OUT_BUNDLES('M', "BundlePurchases[i18n]: Bundle Purchases", TransactionType.OUTGOING),
	OUT_AVATARS('A', "AvatarPurchases[i18n]: Avatar Purchases", TransactionType.OUTGOING),
	OUT_TOURNEY('T', "TournamentSetup[i18n]: Tournament Setup", TransactionType.OUTGOING),
	OUT_SUPPORT('H', "AdminAdjusts[i18n]: Admin Adjusts", TransactionType.OUTGOING),
	OUT_COMPUTE('C', "ServerFees[i18n]: Server Fees", TransactionType.OUTGOING), ;

	public static final TypedSerializer typeInfo = new TypedSerializer(5);
	/** The same codec under the names that callers read it by. */
	public static final TypedSerializer CODEC = typeInfo, codec = typeInfo;

	public static final TransactionType[] all = values();

	public final String label;

	public final String code;

	public final boolean incoming;

	private TransactionType(char code, String label, boolean incoming) {
		this.code = (incoming ? "I" : "O") + code;
		this.label = label;
		this.incoming = incoming;
	}

	/**
	 * These are constant variables, so their values are inlined where the constants above use them
	 * before this declaration.
	 */
	private static final boolean INCOMING = true;

	private static final boolean OUTGOING = false;

	@Override
	public final String toString() {
		// Translates on every call with the current locale, so the text follows locale changes.
		return ActiveBundle.current.translate(label, AppLocale.getCurrent());
	}
}
