package app.callbacks;

import app.view3.ContentPane;

/**
 * The fixed-size form of an editor dialog: it holds the editor panel that it shows (content) and
 * the pane that the panel edits (model).
 */
public final class FixedSizeView
{
	/** The editor panel that the form shows. */
	public Object content;
	/** The pane being edited. */
	public ContentPane model;

	public FixedSizeView(Object content)
	{
		this.content = content;
	}

	/** Puts the pane to edit into the form. */
	public final void setModel(ContentPane model)
	{
		this.model = model;
	}
}
