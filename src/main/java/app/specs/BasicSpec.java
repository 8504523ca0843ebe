package app.specs;

import app.account.AccountScreen;
import app.behavior.ForwardingHandle;
import app.editor.AbstractFontRenderer;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * Layout key of the plain account views: a resolver asked for it builds the view of its kind
 * through the factory that createLayout returns. Kind 0, and any other kind, is the account screen.
 */
public final class BasicSpec extends AbstractFontRenderer {
    public final int kind;

    public BasicSpec(int kind) {
        super(10);
        this.kind = kind;
    }

    @Override
    public final IconFactory createLayout() {
        final BasicSpec key = this;
        return new IconFactory() {
            @Override
            public ForwardingHandle create(IconLinkResolver resolver) {
                return new AccountScreen(resolver);
            }

            @Override
            public AbstractFontRenderer getType() {
                return key;
            }
        };
    }
}
