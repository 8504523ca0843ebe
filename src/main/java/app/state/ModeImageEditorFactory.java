/*
 * Builds a modal image editor with variant 0 from the resolver passed to create, one new editor
 * per call.
 */
package app.state;

import app.behavior.ForwardingHandle;
import app.checkout.ModalImageEditor;
import app.ui3.PanelType;
import icons.IconLinkResolver;

/** Creates a {@link app.checkout.ModalImageEditor} with variant 0. */
public final class ModeImageEditorFactory extends PanelType {
    public final int mode;

    public ModeImageEditorFactory(int mode) {
        super(22);
        this.mode = mode;
    }

    @Override
    public ForwardingHandle create(IconLinkResolver iconFactory) {
        // Both branches pass the given resolver and variant 0, so mode 0 and mode 1 produce the
        // same editor setup.
        switch (this.mode) {
            default: {
                return new ModalImageEditor(iconFactory, 0);
            }
            case 0: {
                return new ModalImageEditor(iconFactory, 0);
            }
        }
    }
}
