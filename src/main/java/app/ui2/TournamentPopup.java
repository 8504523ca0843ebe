/*
 * Builds and shows a dropdown about the player's ongoing tournament in the foreground room. It has
 * a message and two buttons, one for the tournament and one to go to the game. provider must be
 * assigned before drawTo. The container and coordinates passed in are not read; the menu is shown
 * on GameBase.root.
 */
package app.ui2;

import app.advice.InputRenderer;
import app.editor2.UiActionTask;
import app.editor2.ToolbarAction;
import app.editor2.ActionHandler;
import app.ui13.GameBase;
import icons.ViewBase;
import app.ui8.Button;
import app.ui8.TextLabel;
import app.daemon.ComponentProvider;
import app.state.GameRegistry;
import app.gameui.GameSettingsMenu;
import app.gui.Gui;
import app.model4.InsetWidget;
import app.model4.FixedSizeLayout;
import text.markup.MarkupFormatter;
import app.network.AppState;
import app.network.NetworkManager;
import app.menu2.DropdownMenu;
import app.account.Room;
import app.advice.ButtonStyle;
import app.style.LabelStyle;
import app.texts.TournamentTexts;
import app.theme.Theme;
import widget.Widget;

public final class TournamentPopup extends ViewBase {
    /**
     * ScreenAction fetches the popup from ComponentRegistry with this factory.
     */
    public static final ComponentFactory2 FACTORY = new ComponentFactory2(5);
    public ComponentProvider provider;
    /** What the popup is shown from: the app's services and the screen shown now. */
    public Host host;

    @Override
    public final void drawTo(Widget container, int x, int y) {
        Room room = ((NetworkManager) this.provider.contextProvider).rooms.find(AppState.FG);
        // Without a foreground room, nothing is built or shown.
        if (room != null) {
            DropdownMenu menu = new DropdownMenu(((Theme) Gui.theme).createDropdownStyle(), null);
            InputRenderer tournamentStyle = ((Theme) Gui.theme).buttonStyle();
            String tournamentTitle = GameBase.translate("Tournament[i18n]: Tournament");
            Button btnTournament = new Button(tournamentStyle, tournamentTitle, null, null);
            // The tournament button's handler gets the room and the menu, with 3 as its first
            // argument.
            btnTournament.stateListener = new ActionHandler(3, room, menu, false);
            InputRenderer gameStyle = ((Theme) Gui.theme).buttonStyle();
            String gameTitle = GameBase.translate("GoToGame[i18n]: Go to Game");
            // The game button is a ToolbarAction over this popup, and its press runs a
            // UiActionTask with the room and menu.
            Button gameBtn = new ToolbarAction(this, gameStyle, gameTitle, 3);
            gameBtn.stateListener = new UiActionTask(this, room, menu, 4);
            // One of three messages is picked: "playing" when GameRegistry reports the room in a
            // tournament; otherwise "pending" when the room has no game, else "active".
            String message = GameRegistry.isInTournament(room)
                    ? GameBase.formatTranslated("FastTournamentGamePlayingETC[i18n]: You are in an ongoing {0} tournament. Make sure to look for upcoming rounds if you advanced!",
                    TournamentTexts.FAST_NAME)
                    : room.state().game == null
                    ? GameBase.formatTranslated("FastTournamentGamePendingETC[i18n]: You are in an ongoing {0} tournament. Make sure to go to the round when it is ready!",
                    TournamentTexts.FAST_NAME)
                    : GameBase.formatTranslated("FastTournamentGameActiveETC[i18n]: You are in an ongoing {0} tournament. Go to the game and play the tournament round!",
                    TournamentTexts.FAST_NAME);
            LabelStyle labelStyle = ((Theme) Gui.theme).labelStyle();
            // Tokens in the translated text are replaced before the label is built.
            CharSequence text = MarkupFormatter.replaceTokens(message);
            TextLabel label = new TextLabel(labelStyle, text);
            // The message area is held at a height of 70, with 8 padding.
            InsetWidget info = GameBase.withPadding(8, new FixedSizeLayout(label, 0, 70));
            Widget[] buttons = {btnTournament, gameBtn};
            Widget[] rows = {info, new GameSettingsMenu("--", buttons, 0)};
            // The rows, message then buttons, are held at width 340.
            menu.setContentView(GameBase.withWidth(340, new GameSettingsMenu("..", rows, 1)));
            GameBase.root.show(menu);
        }
    }

    public TournamentPopup(Object source) {
        super(source);
    }
}
