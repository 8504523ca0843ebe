package icons;

import app.behavior.ForwardingHandle;
import app.editor.AbstractFontRenderer;

/**
 * Builds the icon view for one renderer type; getType is the key that register stores it under.
 */
public interface IconFactory {
    ForwardingHandle create(IconLinkResolver resolver);

    AbstractFontRenderer getType();
}
