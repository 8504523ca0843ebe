package app.models;

/**
 * A tag of a ruleset that is shown with its name and description; both are texts that a
 * translation of the ruleset covers.
 */
public final class TextTag {
	public String name;
	public String description;

	public TextTag(String name, String description) {
		this.name = name;
		this.description = description;
	}
}
