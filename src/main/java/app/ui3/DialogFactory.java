package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Factory creating a file list panel with no builder.
 */
public final class DialogFactory extends PanelType {
	public DialogFactory(int id) {
		super(id);
	}

	@Override
	public final ForwardingHandle create(IconLinkResolver pathResolver0) {
		return new FileListPanel(pathResolver0, null);
	}
}
