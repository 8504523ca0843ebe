package profile;

/**
 * Text that names users as links, as "by: anna, bert": each name in a list separated by commas
 * links to that user's profile.
 */
public final class UserLinks {

	private UserLinks() {
	}

	/**
	 * The prefix followed by the names in the list, each as a link; with markSelf, the current
	 * user's own name is set in bold. A null or empty list gives the prefix alone.
	 */
	public static String create(String currentUser, String names, String prefix, boolean markSelf) {
		StringBuilder builder = new StringBuilder(prefix != null ? prefix : "");
		if (names == null) {
			return builder.toString();
		}
		boolean first = true;
		for (String part : names.split(",")) {
			String name = part.trim();
			if (name.isEmpty()) {
				continue;
			}
			if (!first) {
				builder.append(", ");
			}
			first = false;
			boolean self = markSelf && name.equalsIgnoreCase(currentUser);
			builder.append("{LINK:user:").append(name).append('}');
			builder.append(self ? "{BOLD}" + name + "{/BOLD}" : name);
			builder.append("{/LINK}");
		}
		return builder.toString();
	}
}
