package app.keys;

import app.avatar2.AvatarScreenFactory;
import app.behavior.ForwardingHandle;
import app.context.ComponentRegistry;
import app.editor.AbstractFontRenderer;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.Icons;

/**
 * Layout key of a panel (the panels' KEY constants): createLayout builds the factory of the panel
 * that kind names (0: the engine version panel, 20: the avatar maker editor, 21: the notification
 * panel). Keys are compared by identity, one shared instance for each kind. As a component key it
 * makes its panel through the default resolver.
 */
public final class PanelKey extends AbstractFontRenderer implements ComponentRegistry.Factory {
    public final int kind;

    public PanelKey(int kind) {
        super(10);
        this.kind = kind;
    }

    @Override
    public IconFactory createLayout() {
        switch (kind) {
            case 20:
                return new AvatarScreenFactory(kind);
            default:
                return new IconFactory() {
                    @Override
                    public ForwardingHandle create(IconLinkResolver resolver) {
                        switch (PanelKey.this.kind) {
                            case 0:
                                return new engine.EngineVersionPanel(resolver);
                            case 21:
                                return new app.view2.NotificationPanel(resolver);
                            default:
                                throw new IllegalStateException("Panel kind not implemented: " + PanelKey.this.kind);
                        }
                    }

                    @Override
                    public AbstractFontRenderer getType() {
                        return PanelKey.this;
                    }
                };
        }
    }

    /**
     * The panel of this key, as the default resolver keeps it.
     */
    @Override
    public Object create() {
        return Icons.DEFAULT.getIcon(this);
    }
}
