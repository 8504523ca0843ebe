package ranking;

import app.ui8.TextLabel;

/**
 * One row of the live ranking: data is the user that it shows, by name.
 */
public final class EloRow extends TextLabel {
	public final EloRowData data;

	public EloRow(EloRowData data) {
		super(data.user != null ? data.user.displayName() : "");
		this.data = data;
	}
}
