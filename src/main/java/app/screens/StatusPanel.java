package app.screens;

import app.avatar2.ActionHandler;
import app.avatar2.ComponentFactory;
import app.crash.Diagnostics;
import app.model4.LinearLayout;
import app.profile2.ClanScreen;
import app.profile2.ProfileBinder;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

/**
 * One row of the ratings list: the player's badge, an enter button with the player's title, the
 * win chance and expected rank, the rating status, and the AFK mark, AFK and delete buttons that
 * the presenter shows or hides. handler gets the row's actions.
 */
public final class StatusPanel extends ViewBase {

    public static final ComponentFactory VIEW_TYPE = new ComponentFactory(7);
    /** The key rows are made under; the same key as VIEW_TYPE. */
    public static final ComponentFactory viewPool = VIEW_TYPE;

    public ActionHandler handler;
    public final ProfileBinder playerInfo;
    public final Button enterButton;
    public final TextLabel winValue;
    public final TextLabel rankValue;
    public final TextLabel statusText;
    public final TextLabel afkLabel;
    public final Button afkButton;
    public final Button deleteButton;
    public final LinearLayout row = GameBase.horizontalBox(8);

    public StatusPanel(IconLinkResolver resolver) {
        super(resolver);
        AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
        this.playerInfo = new ProfileBinder((ClanScreen) resolver.getIcon(ClanScreen.CLAN_STYLE));
        this.enterButton = new Button(style.createButtonStyle(), "", null, null);
        this.winValue = new TextLabel(style.label());
        this.rankValue = new TextLabel(style.label());
        this.statusText = new TextLabel(style.label());
        this.afkLabel = new TextLabel(style.label());
        this.afkLabel.setText(GameBase.translate("AFK[i18n]: AFK"));
        this.afkButton = new Button(style.createButtonStyle(), GameBase.translate("AFK[i18n]: AFK"), null, null);
        this.deleteButton = new Button(style.createButtonStyle(), GameBase.translate("Kick[i18n]: Kick"), null, null);
        // The badge and the title take the free width; the values and buttons keep theirs.
        this.row.addChild(GameBase.leftMiddle(this.playerInfo), false);
        this.row.addChild(GameBase.leftMiddle(this.enterButton), true);
        this.row.addChild(GameBase.withWidth(80, this.winValue), false);
        this.row.addChild(GameBase.withWidth(60, this.rankValue), false);
        this.row.addChild(GameBase.withWidth(120, this.statusText), false);
        this.row.addChild(this.afkLabel, false);
        this.row.addChild(this.afkButton, false);
        this.row.addChild(this.deleteButton, false);
    }

    @Override
    public final Element getTarget() {
        return this.row;
    }

    @Override
    public final void drawTo(Widget widget, int x, int y) {
        widget.handlePress(this);
    }
}
