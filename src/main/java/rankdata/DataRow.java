package rankdata;

/**
 * One row of a ranking search: the rank entry, the user it is for with the avatar, the opponent of
 * the user's last game, and that last result.
 */
public final class DataRow {
	public app.rating.RankEntry entry;
	public users.User user;
	public app.film.Picture avatar;
	public users.User opponent;
	public results.LastResult last;
}
