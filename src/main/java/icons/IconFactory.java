/*
 * Builds icon handles for a resolver; getType is its registration key.
 */
package icons;

import app.behavior.ForwardingHandle;
import app.editor.AbstractFontRenderer;

public interface IconFactory<T extends ForwardingHandle> {
    T create(IconLinkResolver resolver);

    AbstractFontRenderer getType();
}
