package lists;

import app.collect.ObjectList;
import app.model4.AlignedWidget;

/**
 * Shows a rankings list: users holds the users that it lists, avatars and opponents the avatar and
 * last opponent of each at the same index; listener gets the clicks on its rows.
 */
public final class RankingListView extends AlignedWidget {
	public final ranking.RankingList list;
	public final ObjectList users = new ObjectList();
	public final ObjectList avatars = new ObjectList();
	public final ObjectList opponents = new ObjectList();
	public avatar.ComponentCallback listener;

	public RankingListView(ranking.RankingList list) {
		super(list.getTarget());
		this.list = list;
	}
}
