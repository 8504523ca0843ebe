/*
 * Builds a modal image editor with variant 1 from the resolver passed to create, returning a new
 * editor on each call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.checkout.ModalImageEditor;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/** Creates a {@link app.checkout.ModalImageEditor} with variant 1. */
public final class ModeImageEditorOneFactory extends PanelType {
    public final int mode;

    public ModeImageEditorOneFactory(int mode) {
        super(24);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Both branches pass the given resolver and variant 1, so the stored mode, whether 0 or 3,
        // leaves the result unchanged.
        switch (this.mode) {
            default: {
                return new ModalImageEditor(iconFactory, 1);
            }
            case 0: {
                return new ModalImageEditor(iconFactory, 1);
            }
        }
    }
}
