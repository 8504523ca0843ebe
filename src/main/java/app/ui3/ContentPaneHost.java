/*
 * Creates one DropFileOverlay per host and returns it as the host's target element; TYPE_ID
 * carries factory id 27.
 */
package app.ui3;

import app.ui2.ComponentFactory2;
import icons.IconLinkResolver;
import icons.SimpleViewBase;
import widget.Element;

public final class ContentPaneHost extends SimpleViewBase {
	public static final ComponentFactory2 TYPE_ID = new ComponentFactory2(27);

	public final DropFileOverlay contentView;

	public ContentPaneHost(IconLinkResolver aResources) {
		super(aResources);
		this.contentView = new DropFileOverlay();
	}

	@Override
	public Element getTarget() {
		return this.contentView;
	}

}
