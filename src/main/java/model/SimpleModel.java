package model;

import categories.CategorySet;

/**
 * The rating model of a provider: it holds the set of rating categories that the rating screens
 * list and fetch scores for.
 */
public final class SimpleModel {
	/** The rating categories; their list is read again on each pass. */
	public CategorySet value;

	public SimpleModel(CategorySet value) {
		this.value = value;
	}
}
