package app.registry;

import app.admin.PageProvider;
import app.editor.AbstractFontRenderer;
import icons.IconFactory;

/**
 * Key of a page that the calendar panels look up by its kind number. The kinds are those of
 * {@link PageProvider}, whose table builds the factory of each page, so a key and a provider of the
 * same kind stand for the same page.
 */
public final class ID extends AbstractFontRenderer {

    public final int kind;

    public ID(int kind) {
        super(10);
        this.kind = kind;
    }

    @Override
    public final IconFactory createLayout() {
        return new PageProvider(this.kind).createLayout();
    }
}
