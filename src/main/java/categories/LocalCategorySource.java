package categories;

import categorizing.Categorizer;

/**
 * Rating categories that are kept on this device: the categorizer that puts each game into one.
 */
public final class LocalCategorySource implements CategorySource {
	public final Categorizer categorizer;

	public LocalCategorySource(Categorizer categorizer) {
		this.categorizer = categorizer;
	}
}
