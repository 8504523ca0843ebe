/*
 * Builds the game information popup for one match room. The constructor makes a titled popup
 * holding a sized content box, and populate refills that box on each call with a padded summary of
 * the match and a row of four slots. Which buttons fill those slots depends on the match rules,
 * access checks and whether a player role is given. drawTo only centers the popup on the given
 * widget, so the box stays empty until populate has run.
 */
package app.ui12;

import app.advice.InputRenderer;
import app.editor2.ActionHandler;
import app.render.PaddedBoxRenderer;
import app.controls.ModeButton;
import app.codec5.Play;
import app.crash.Diagnostics;
import app.edit.EditAction;
import app.flags.AccessPolicy;
import app.controls.ButtonMode;
import app.forms.ButtonSkin;
import app.gameui.GameSettingsMenu;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.gui.column.WidgetHolder;
import app.layout.ButtonPanelView;
import app.menu2.PopupWidget;
import app.model4.LinearLayout;
import app.model4.FixedSizeLayout;
import app.widget.LinkedWidget;
import media.discovery.RoomController;
import app.play.PlayAction;
import app.skin.AbstractStyleParser;
import app.stop.StopAction;
import app.style.ButtonStyle;
import app.ui13.GameBase;
import app.ui8.Button;
import app.util.Equality;
import icons.IconLinkResolver;
import icons.ViewBase;
import media.discovery.GameSession;
import media.discovery.MatchRoom;
import widget.Element;
import widget.Widget;

public final class GameInfoScreen2 extends ViewBase {

    public GameInfoScreen2(IconLinkResolver resolver) {
        super(resolver);
        this.contentBox = GameBase.verticalBox(8);
        // Fails with a NullPointerException here when resolver is null, before any style is read.
        resolver.getClass();
        ButtonPanelView panelStyle = ((AbstractStyleParser) Diagnostics.currentGame).getPopupStyle();
        this.infoPanel = new PopupWidget(panelStyle, null, null, null);
        this.infoPanel.label = GameBase.translate("GameInformation[i18n]: Game Information");
        this.infoPanel.setContentView(GameBase.createSized(460, 500, 10, this.contentBox));
    }

    @Override
    public final void drawTo(final Widget widget2d, final int deltaX, final int deltaY) {
        // The delta arguments are not used; placement comes only from centering.
        widget2d.placeCentered(this.infoPanel);
    }

    public final void populate(MatchRoom match, GameSession role, String summary) {
        final LinearLayout cnt = this.contentBox;
        // Clearing first means each call replaces the earlier content instead of stacking a second
        // summary and button row.
        cnt.removeAllChildren();
        IconLinkResolver res = (IconLinkResolver) this.delegate;
        res.getClass();
        PaddedBoxRenderer renderer = ((AbstractStyleParser) Diagnostics.currentGame).getPaddedBoxRenderer();
        Summary details = new Summary((GameDetailsView) res.getIcon(GameDetailsView.DEFAULT_SPACING), match);
        ComponentWrapper padded = new ComponentWrapper(renderer, details, 1);
        cnt.addChild(new WidgetHolder(padded), true);
        Play play = match.match;
        boolean open = play.rules.isOpen;
        Button playersButton = null;
        // The players button exists unless the rules are open while listing is not allowed and the
        // peer is not accessible; when it is absent, a spacer takes its slot in the row.
        if (!open || play.access.allowsListing() || AccessPolicy.canAccess(match.getPeer(), false)) {
            InputRenderer buttonStyle = ((AbstractStyleParser) Diagnostics.currentGame).getButtonStyle();
            String playersText = Strings.concat("Players[i18n]: Players", "...", new StringBuilder());
            playersButton = new Button(buttonStyle, playersText, null, null);
            playersButton.stateListener = new ActionHandler(17, role, match, false);
        }
        // For example, with no role and an enabled status the button shows VIEW; a given role, or
        // a status that is not enabled, gives PLAY.
        ButtonMode mode = role == null && match.match.rules.getStatus().isEnabled() ? ButtonMode.VIEW : ButtonMode.PLAY;
        ModeButton playButton = new ModeButton((ButtonSkin) res.getIcon(ButtonSkin.KEY), mode);
        playButton.action = new PlayAction(this, match, summary, 13);
        RoomController host = match.host;
        Element sideButton;
        ModeButton modeButton;
        // The side slot is chosen in order: EDIT when the host session is accessible, otherwise
        // KILL when the host user equals the match owner and access allows stopping, otherwise a
        // spacer.
        if (AccessPolicy.canAccess(host.session, false)) {
            modeButton = new ModeButton((ButtonSkin) res.getIcon(ButtonSkin.KEY), ButtonMode.EDIT);
            sideButton = modeButton;
            modeButton.action = new EditAction(this, match, role, summary, 17);
        } else if (Equality.areEqual(host.getUser(), match.match.owner) && match.match.access.allowsStop()) {
            modeButton = new ModeButton((ButtonSkin) res.getIcon(ButtonSkin.KEY), ButtonMode.KILL);
            sideButton = modeButton;
            modeButton.action = new StopAction(this, match, 21);
        } else {
            sideButton = GameBase.createSpacer();
        }
        // Always four entries in this order: players button fixed to 150 wide (or a spacer), a
        // spacer, the side slot, then the play button.
        Element[] row = {playersButton != null ? new FixedSizeLayout(playersButton, 150, 0) : GameBase.createSpacer(), GameBase.createSpacer(), sideButton, playButton};
        GameSettingsMenu buttonRow = new GameSettingsMenu(".-..", row, 0);
        cnt.addChild(new LinkedWidget(285212671, buttonRow), false);
    }
    public static final ViewType FACTORY = new ViewType(15);
    public final PopupWidget infoPanel;
    public IndexedSource playerSlot;
    public final LinearLayout contentBox;
}
