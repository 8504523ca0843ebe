package keys;

import app.editor.AbstractFontRenderer;
import app.behavior.ForwardingHandle;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * Layout key of an option panel of the game setup: createLayout builds the factory of the panel
 * that kind names (1: the AI options, 2: the player setup). Keys are compared by identity, one
 * shared instance for each kind (the panels' KEY constants).
 */
public final class FactoryKey extends AbstractFontRenderer {
    public final int kind;

    public FactoryKey(int kind) {
        super(10);
        this.kind = kind;
    }

    @Override
    public IconFactory createLayout() {
        return new IconFactory() {
            @Override
            public ForwardingHandle create(IconLinkResolver resolver) {
                switch (FactoryKey.this.kind) {
                    case 1:
                        return new panels.AiOptionsPanel(resolver);
                    case 2:
                        return new panels.PlayerSetup(resolver);
                    default:
                        throw new IllegalStateException("Panel kind not implemented: " + FactoryKey.this.kind);
                }
            }

            @Override
            public AbstractFontRenderer getType() {
                return FactoryKey.this;
            }
        };
    }
}
