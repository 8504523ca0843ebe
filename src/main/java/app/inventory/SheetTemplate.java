package app.inventory;

/**
 * The template a play sheet is made from; a bundle lists the templates it enrolls, and two
 * templates are the same when their names are.
 */
public final class SheetTemplate {
	public final String name;

	public SheetTemplate(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof SheetTemplate && name.equals(((SheetTemplate) other).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
