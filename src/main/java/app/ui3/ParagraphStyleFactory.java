/*
 * Panel type whose create builds a KeyboardScreen for the given resolver, with null as the second
 * argument.
 */
package app.ui3;

import app.behavior.ForwardingHandle;
import icons.IconLinkResolver;

public final class ParagraphStyleFactory extends PanelType {
    @Override
    public final ForwardingHandle create(IconLinkResolver resolver) {
        return new KeyboardScreen(resolver, null);
    }

    public ParagraphStyleFactory(int id) {
        super(id);
    }
}
