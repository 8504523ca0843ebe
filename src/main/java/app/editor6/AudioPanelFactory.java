/*
 * On each create call, builds a new AudioPanel from the given icon lookup, passing null for the
 * layout cells.
 */
package app.editor6;

import app.behavior.ForwardingHandle;
import app.ui12.IndexedTypeSource;
import icons.IconLinkResolver;

public final class AudioPanelFactory extends IndexedTypeSource {

	public AudioPanelFactory(final int count) {
		super(count);
	}

	@Override
	public final ForwardingHandle create(final IconLinkResolver lookup) {
		return new AudioPanel(lookup, null);
	}
}
