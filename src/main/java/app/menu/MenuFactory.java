package app.menu;

import app.behavior.ForwardingHandle;
import app.editor.AbstractFontRenderer;
import app.error2.ArenaException;
import app.ui2.AchievementScreen;
import icons.IconFactory;
import icons.IconLinkResolver;

/**
 * Base for the factories of menu screens; typeId picks which screen type getType reports. A
 * subclass that knows the inputs of its screen builds it in create.
 */
public class MenuFactory implements IconFactory {
    public final int typeId;

    public MenuFactory(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Builds the screen. The base knows the inputs of no screen, so only a subclass builds one;
     * asking the base fails with the type id in the message.
     */
    @Override
    public ForwardingHandle create(IconLinkResolver resolver) {
        throw new ArenaException("No menu screen is built for type " + this.typeId + ".", 0);
    }

    /**
     * Id 11 is the achievements screen; other ids have no screen type and fail.
     */
    @Override
    public AbstractFontRenderer getType() {
        switch (this.typeId) {
            case 11:
                return AchievementScreen.KEY;
            default:
                throw new ArenaException("Unknown menu screen type " + this.typeId + ".", 0);
        }
    }
}
