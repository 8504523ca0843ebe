package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

/**
 * Builds image capture panels with no panel builder.
 */
public final class ImageCaptureFactory extends PanelType {
	public ImageCaptureFactory(int v) {
		super(v);
	}

	@Override
	public ForwardingHandle create(IconLinkResolver resolver) {
		return new ImageCapturePanel(resolver, null);
	}
}
