package app.callbacks;

import app.avatar.Feature;

/**
 * The fixed-size form of an editor dialog: it holds the editor panel that it shows (content) and
 * the feature that the panel edits (model).
 */
public final class FixedSizeView
{
	/** The editor panel that the form shows. */
	public Object content;
	/** The feature being edited. */
	public Feature model;

	public FixedSizeView(Object content)
	{
		this.content = content;
	}

	/** Puts the feature to edit into the form. */
	public final void setModel(Feature model)
	{
		this.model = model;
	}
}
