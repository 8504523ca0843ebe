package profile;

/**
 * Text that names a user as a link to that user's profile, as "by: anna".
 */
public final class UserLinks {

	private UserLinks() {
	}

	/**
	 * The prefix followed by the author as a link to the author's profile; with markSelf, the
	 * author is set in bold when it is the current user (who then shows under the own name). A
	 * null author gives the prefix alone.
	 */
	public static String create(app.account.Account currentUser, app.account.UserId author, String prefix, boolean markSelf) {
		StringBuilder builder = new StringBuilder(prefix != null ? prefix : "");
		if (author == null) {
			return builder.toString();
		}
		boolean self = currentUser != null && author.equals(currentUser.key);
		String name = self && currentUser.displayName != null ? currentUser.displayName : String.valueOf(author.value);
		builder.append("{LINK:").append(author.getUri()).append('}');
		builder.append(markSelf && self ? "{BOLD}" + name + "{/BOLD}" : name);
		builder.append("{/LINK}");
		return builder.toString();
	}
}
