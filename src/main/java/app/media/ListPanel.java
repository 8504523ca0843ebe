/*
 * View that pairs a settings panel with the content panel from the same icon resolver. The
 * settings panel's callback is a listener on this view with code 13, and the target element is a
 * delegating view over it.
 */
package app.media;

import app.callbacks.SettingsPanel;
import app.ui3.ComponentFactory;
import app.ui3.DelegatingView;
import app.ui3.MultiListener;
import app.vfs.VfsFile;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ListPanel extends ViewBase {

    public VfsFile state;
    public final SettingsPanel adapter;
    public final DelegatingView view;
    public AudioFormat selection;
    public static final ComponentFactory DESCRIPTOR = new ComponentFactory(24);
    public MultiListener store;

    public ListPanel(IconLinkResolver icons) {
        super(icons);
        // The resolver must return a ContentPanel for that descriptor, or the cast fails.
        final ContentPanel factory = (ContentPanel) icons.getIcon(ContentPanel.DESCRIPTOR);
        this.adapter = new SettingsPanel(factory);
        this.adapter.callback = new MultiListener(this, 13);
        this.view = new DelegatingView(this, this.adapter, 3);
    }

    @Override
    public final Element getTarget() {
        return this.view;
    }
}
