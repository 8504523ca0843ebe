package ranking;

import app.profile2.ProfileBinder;
import app.ui8.TextLabel;
import icons.ColumnView;

/**
 * One ranked user of a rankings list: the rank, the badges of the user and of the last opponent,
 * the name and location, the date of the rank (hasDate tells whether there is one) and the last
 * result. KEY is the key that a factory makes it for.
 */
public final class RankingCell extends ColumnView {
	public static final avatar.ComponentKey KEY = new avatar.ComponentKey(1);

	/** Shows the last result of the ranked user: the day it ended, hidden while there is none. */
	public static final class ResultView extends TextLabel {
		public final void show(results.ResultInfo result) {
			if (result != null && result.date != null) {
				setText(result.date.format("{YYYY}-{MM}-{DD}"));
				setVisibility(app.ui.state.Visibility.VISIBLE);
			} else {
				setText(null);
				setVisibility(app.ui.state.Visibility.INVISIBLE_GONE);
			}
		}
	}

	public ProfileBinder userBadge;
	public ProfileBinder opponentBadge;
	public final TextLabel rankLabel = new TextLabel();
	public final TextLabel nameLabel = new TextLabel();
	public final TextLabel locationLabel = new TextLabel();
	public final TextLabel dateLabel = new TextLabel();
	public final TextLabel lastLabel = new TextLabel();
	public buttons.StateIcon dateIcon;
	public boolean hasDate;
	public final ResultView resultView = new ResultView();

	public RankingCell(Object resolver) {
		super(resolver, 2);
		this.content.addChild(this.rankLabel, false);
		this.content.addChild(this.nameLabel, false);
		this.content.addChild(this.locationLabel, false);
		this.content.addChild(this.dateLabel, false);
		this.content.addChild(this.lastLabel, false);
		this.content.addChild(this.resultView, false);
	}
}
