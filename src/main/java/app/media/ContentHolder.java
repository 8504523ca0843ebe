/*
 * Adapter over a content panel that exposes its sound's data and clears it, which drops the sound
 * and refreshes the panel to its left-hand look.
 */
package app.media;

import data.DataProvider;
import app.menu2.ActionCallback;

public final class ContentHolder implements DataProvider, ActionCallback {

	public final ContentPanel owner;

	public ContentHolder(ContentPanel owner) {
		this.owner = owner;
	}

	@Override
	public Object getData() {
		// Null when no sound is set.
		return owner.content != null ? owner.content.data : null;
	}
	
	@Override
	public void clear() {
		owner.content = null;
		owner.refresh(false);
	}

	/** The menu action: the same as clear. */
	@Override
	public void onAction() {
		this.clear();
	}
}
