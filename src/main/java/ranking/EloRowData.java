package ranking;

/**
 * What one row of the live ranking shows: the user with the rating and statistics loaded for it.
 */
public final class EloRowData {
	public final users.User user;
	public final Object rating;
	public final Object stats;

	public EloRowData(users.User user, Object rating, Object stats) {
		this.user = user;
		this.rating = rating;
		this.stats = stats;
	}
}
