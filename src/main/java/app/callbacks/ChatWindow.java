/*
 * Builds a popup chat input row with a text field and two send buttons, one for lobby and one for
 * team, and shows it when drawn. Submitting the field and pressing either button lead back into
 * this window through ChatInputAction and SendAction. Those read the field and the chatHandler
 * link. Each draw resets the button states, and team sending stays disabled while chatTarget is
 * null.
 */
package app.callbacks;

import app.advice.InputRenderer;
import app.advice.InputStyleBase;
import app.ui13.GameBase;
import app.crash.Diagnostics;
import widget.Element;
import widget.Widget;
import app.gameui.GameSettingsMenu;
import app.version.CallbackTask;
import app.model4.InsetWidget;
import app.model4.PaddedWidget;
import app.menu2.DropdownMenu;
import app.skin.AbstractStyleParser;
import app.layout.HeaderSection;
import app.ui.state.ButtonState;
import app.ui8.Button;
import app.ui8.ItemButton;

import icons.IconLinkResolver;
import icons.ViewBase;

public final class ChatWindow extends ViewBase {

    /**
     * Type key that WindowFactory.getType returns for type 0, the code whose create builds this
     * window.
     */
    public static final ComponentFactory TYPE = new ComponentFactory(1);

    // Send button for team chats
    public final Button sendTeamButton;

    // Send button for normal lobby chats
    public final Button sendButton;

    // Chat input field
    public final ItemButton inputField;

    // Popup container holding the input row and the send buttons
    public final DropdownMenu container;

    // Link used to reach the chat controller when sending
    public CallbackTask chatHandler;

    // Team chat target; team sending is disabled while this is null
    public String chatTarget;

    public ChatWindow(IconLinkResolver resMgr) {
        super(resMgr);
        resMgr.getClass();

        // Each button gets its own style object from the current game.
        InputRenderer sendRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();
        String lobbyText = GameBase.translate("Send[i18n]: Send");
        sendButton = new Button(sendRenderer, lobbyText, null, null);
        // Mode 0 makes the listener send a plain lobby message; the team button below uses mode 1,
        // which sends to the team target.
        sendButton.stateListener = new SendAction(this, 0);

        InputRenderer teamRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();
        String teamText = GameBase.translate("SendToTeam[i18n]: Send to Team");
        sendTeamButton = new Button(teamRenderer, teamText, null, null);
        sendTeamButton.stateListener = new SendAction(this, 1);

        InputStyleBase inputStyle = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
        inputStyle.resetLayout();
        inputField = new ItemButton(inputStyle, 64);

        String chatText = GameBase.translate("TypeChatMessage[i18n]: Type chat message");
        inputField.setHint(chatText + "...");

        // Submitting in the field runs ChatInputAction mode 0, which fires whichever send button
        // is currently highlighted.
        ChatInputAction action = new ChatInputAction(this, 0);
        inputField.listener = action;

        HeaderSection headerStyle = ((AbstractStyleParser) Diagnostics.currentGame).createHeaderStyle();
        container = new DropdownMenu(headerStyle, null);

        InsetWidget inputBox = GameBase.pad(4, GameBase.withFlags(1073741824, GameBase.pad(2, inputField)));
        PaddedWidget padding = new PaddedWidget(inputBox, 0, 70);

        Element[] buttonElements = {sendButton, sendTeamButton};
        Element[] layoutElements = {padding, new GameSettingsMenu("--", buttonElements, 0)};

        container.setContentView(GameBase.wrapWidth(340, new GameSettingsMenu("..", layoutElements, 1)));
    }

    @Override
    public final void drawTo(Widget surface, int x, int y) {
        // Every draw shows the container again and returns focus to the input field.
        GameBase.popupLayer.show(container);
        inputField.requestFocus();
        // This plain enabled state also clears a highlight from an earlier draw; updateSendState
        // highlights a button right after calling this method.
        sendButton.onStateChanged(ButtonState.ENABLED);

        String target = chatTarget;
        Button teamButton = sendTeamButton;
        // Team state is worked out from chatTarget on every draw, so setting or clearing the
        // target takes effect at the next draw.
        if (target != null) {
            teamButton.onStateChanged(ButtonState.ENABLED);
            return;
        }

        teamButton.onStateChanged(ButtonState.DISABLED);
    }
}
