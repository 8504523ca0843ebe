/*
 * Builds a SettingsPanel for the given resolver under factory id 13. Every variant value,
 * including 0, leads to the same panel type.
 */
package app.ui2;

import app.behavior.ForwardingHandle;
import app.callbacks.TypedComponent;
import icons.IconLinkResolver;

public final class SettingsPanelFactory extends TypedComponent {
	public final int variant;

	/**
	 * The id passed to the superclass is always 13, whatever variant the caller gives.
	 */
	public SettingsPanelFactory(int variant) {
		super(13);
		this.variant = variant ;
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver IconLinkResolver) {
		switch (variant) {
			case 0:
				return new SettingsPanel(IconLinkResolver);
			default:
				return new SettingsPanel(IconLinkResolver);
		}
	}
}
