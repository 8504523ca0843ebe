package translations;

/**
 * Who wrote a translation: userId is the author's user, null if unknown.
 */
public final class Author {
	public final app.account.UserId userId;

	public Author(app.account.UserId userId) {
		this.userId = userId;
	}
}
