package ranking;

import app.ui.state.Visibility;
import java.util.HashMap;
import java.util.Map;

/**
 * The live ranking table: the users that are online now, each with the profile, rating, statistics
 * and avatar loaded for it, kept by user id. header, when set, shows the count in its title;
 * nextRefresh is when the listing is asked for again.
 */
public final class EloTable {
	public final context.ClientContext context;
	public final app.ids.Pair profileRef;
	public final Object list = new EloList();
	public avatar.ComponentCallback header;
	public long nextRefresh;
	public final Map<Object, Object> profileCache = new HashMap<>();
	public final Map<Object, Object> ratingCache = new HashMap<>();
	public final Map<Object, Object> statsCache = new HashMap<>();
	public final Map<Object, Object> avatarCache = new HashMap<>();

	public EloTable(context.ClientContext context, app.ids.Pair profileRef) {
		this.context = context;
		this.profileRef = profileRef;
	}

	/**
	 * Lists every user whose profile is loaded and who is not listed yet, with the rating and
	 * statistics loaded for it, then shows the list in place of the loading view.
	 */
	public static void rebuild(EloTable table) {
		EloList list = (EloList) table.list;
		for (Map.Entry<Object, Object> entry : table.profileCache.entrySet()) {
			users.User user = (users.User) entry.getValue();
			if (user != null) {
				Object id = entry.getKey();
				list.addRow(new EloRowData(user, table.ratingCache.get(id), table.statsCache.get(id)));
			}
		}
		list.loadingView.setVisibility(Visibility.INVISIBLE_GONE);
		list.view.setVisibility(Visibility.VISIBLE);
	}
}
