package ranking;

import app.model4.AlignedWidget;

/**
 * A row of a rankings list that shows one ranking cell; listener gets the row's clicks.
 */
public final class RankingRow extends AlignedWidget {
	public final RankingCell cell;
	public avatar.ComponentCallback listener;

	public RankingRow(RankingCell cell) {
		super(cell.getTarget());
		this.cell = cell;
	}
}
