package app.screens;

import app.account.UserId;
import app.avatar2.ComponentFactory;
import app.collect.Builder;
import app.crash.Diagnostics;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.task.ListPane;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * The players of a live game with their ratings: a loading header, shown until the presenter has
 * filled the list, above the pane with the player list. list is the builder of the actions on the
 * players.
 */
public final class ActivityScreen extends ViewBase {

    public static final ComponentFactory VIEW_TYPE = new ComponentFactory(8);

    public final TextLabel header;
    /** Its target is the PlayerListScreen. */
    public final ListPane listPane;
    public Builder list;
    public final LinearLayout layout = GameBase.verticalBox(2);

    public ActivityScreen(IconLinkResolver resolver) {
        super(resolver);
        PlayerListScreen players = (PlayerListScreen) resolver.getIcon(PlayerListScreen.VIEW_TYPE);
        this.header = new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).label());
        this.header.setText(GameBase.translate("loading[i18n]: loading") + "...");
        this.listPane = new ListPane(players);
        this.layout.addChild(this.header, false);
        this.layout.addChild(players.getTarget(), true);
    }

    /**
     * Takes the user's entry off the player list and keeps it for reuse; nothing happens when the
     * user has none.
     */
    public final void removeItem(UserId user) {
        PlayerListScreen players = (PlayerListScreen) this.listPane.target;
        LinearLayout content = players.content;
        for (int i = 0; i < content.getChildCount(); i++) {
            Element child = content.getChild(i);
            if (child instanceof ListItem item
                    && user.equals(((StatusPanel) item.panel).playerInfo.getUserId())) {
                content.removeChild(item);
                players.recycled.add(item);
                return;
            }
        }
    }

    @Override
    public final Element getTarget() {
        return this.layout;
    }

    @Override
    public final void drawTo(Widget widget, int x, int y) {
        widget.handlePress(this);
    }
}
