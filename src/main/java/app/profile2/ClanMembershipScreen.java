/*
 * Builds the screen that explains clan membership and decides which of its parts to show. One
 * column holds a fixed explanation panel, a status label, a row for a pending join request with a
 * Retract button, and a row to search for or create a clan. The constructor wires Retract and
 * Search to ClanActionHandler kinds 0 and 1, and wires Create to an ActionHandler that is fed by
 * the clan name editor. showDefaultState shows only the status label. When a session is set, it
 * also asks the network session to load the current user's clan and hands the three parts to a
 * JoinRequestsView callback.
 */
package app.profile2;

import app.account.UserType;
import app.action2.ScreenType;
import app.advice.NodeGroup;
import app.asset.Holder;
import app.awards.ValueRef;
import app.callback4.ResultCallback;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.GameSettingsMenu;
import app.gui.column.ColumnLayout;
import app.gui.column.Strings;
import app.model4.AlphaBox;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import markup.TextBuilder;
import app.network.NetworkManager;
import app.render.PaddedBoxRenderer;
import spacing.SpacingPolicy;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.EditorBase;
import app.ui8.ImageButton;
import app.ui8.LinkWidget;
import app.ui8.TextItem;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class ClanMembershipScreen extends ViewBase {

    public static final ScreenType MEMBERSHIP_STYLE = new ScreenType(28);

    /**
     * Root column returned by getTarget. Its children, in the order added, are the explanation
     * panel, joinedRow, retractRow and searchRow.
     */
    public final ColumnLayout membershipRoot;

    /**
     * The only part left VISIBLE by showDefaultState. It is also handed to the JoinRequestsView
     * callback.
     */
    public final TextItem joinedRow;

    /**
     * Holds the clan profile panel, plus the pending-request notice with the Retract button.
     * showDefaultState hides it and passes it to the JoinRequestsView callback.
     */
    public final LinearLayout retractRow;

    /**
     * Profile panel inside retractRow. ClanActionHandler kind 0 reads user.key from it as the
     * target of the decline.
     */
    public final UserProfilePanel clanInfoLabel;

    /**
     * Holds the Search row and the clan creation box. showDefaultState hides it in the same way as
     * retractRow.
     */
    public final LinearLayout searchRow;

    public ChildSlots clanPrompt;

    /**
     * While null, showDefaultState only resets visibility. ClanActionHandler reads its
     * contextProvider as a NetworkManager, so it must be set before either button is pressed.
     */
    public ComponentProvider session;

    /** Refers to the clan selected on this screen; its current stays null while none is. */
    public final Holder clanSelection = new Holder(new ValueRef());

    public ClanMembershipScreen(IconLinkResolver icons) {
        super(icons);
        var alignTop = ColumnLayout.ALIGN_TOP;
        // Throws NullPointerException here when icons is null, before any widget is built.
        icons.getClass();
        var spacerFor = Strings.spacerFor((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame);
        var columnPolicy = new SpacingPolicy(600, 5);
        membershipRoot = new ColumnLayout(spacerFor, 4, columnPolicy);
        PaddedBoxRenderer panelRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createPanelRenderer();
        NodeGroup richText = ((AbstractStyleParser) Diagnostics.currentGame).createRichText();
        // Rich text for the explanation panel: a level-1 heading, then a paragraph, then a
        // two-item list that marks Join and Create with {LINE}, then a note on team play.
        TextBuilder createWithText = TextBuilder.createWithText(4, null);
        String translate = GameBase.translate(
                "NoClanMembership[i18n]: No Clan Membership");
        createWithText.appendHeading(1, translate);
        String translate2 = GameBase.translate(
                "NoClanMembershipETC[i18n]: You are currently not a member of a clan.");
        createWithText.appendText(translate2);
        createWithText.appendList(6, new String[] { GameBase.translate(
                                                                "NoClanJoinAClan[i18n]: {LINE}Join{/LINE} a Clan"),
                                                    GameBase.translate(
                                                            "NoClanCreateAClan[i18n]: {LINE}Create{/LINE} a Clan") }, 3);
        String translate3 = GameBase.translate(
                "NoClanJoinOrCreateClanIfPlayInTeamETC[i18n]: Please note you are required to either join or create a clan if you {BOLD}play in teams{/BOLD} against other players, i.e. {BOLD}ganging{/BOLD} up on others. You are not required to be part of a clan if you are playing on your own (lone wolf).");
        createWithText.appendText(translate3);
        var gapWidget = GameBase.withInsets(new app.ui8.LinkWidget(richText, createWithText, 0), 6, 0, 6, 0);
        membershipRoot.setChildFlags(new app.gui.column.ComponentWrapper(panelRenderer, gapWidget, 1), true, true, true);
        var labelFor = Strings.labelStyle((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame);
        joinedRow = new TextItem(labelFor);
        membershipRoot.setChildFlags(joinedRow, false, true, true);
        retractRow = GameBase.verticalBox(8);
        membershipRoot.setChildFlags(retractRow, false, true, false);
        // Looks up the shared ProfileScreen by its DEFAULT_STYLE key. The cast throws if the
        // resolver returns another type.
        var profileScreen = (ProfileScreen) icons.getIcon(ProfileScreen.DEFAULT_STYLE);
        clanInfoLabel = new UserProfilePanel(profileScreen);
        panelRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createPanelRenderer();
        retractRow.addChild(new app.gui.column.ComponentWrapper(panelRenderer, clanInfoLabel, 1), true);
        var inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
        Button retractButton = new Button(inputRenderer, GameBase.translate(
                                                     "Retract[i18n]: Retract"), null, null);
        retractButton.onStateChanged(ButtonState.ENABLED_HIGHLIGHTED);
        // Kind 0 makes the handler send a decline for clanInfoLabel's user, which retracts the
        // request.
        retractButton.stateListener = new ClanActionHandler(this, 0);
        panelRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createPanelRenderer();
        // The pending-request notice is drawn through withColor with 0x80FFFFFF, the same value
        // used by every withColor call on this screen.
        AlphaBox alphaBox = GameBase.withColor(0x80FFFFFF, new TextLabel(GameBase.translate(
                                                                           "PendingRequestWithAboveClanETC[i18n]: You have pending request with the clan listed above. Please wait for approval from the clan administrators.")));
        FixedSizeView gapView = GameBase.horizontalSpacer(5);
        var textStyle = ((AbstractStyleParser) Diagnostics.currentGame).createTextStyle();
        var translate1 = Strings.translateWithSuffix(
                "CancelRequestToJoin[i18n]: Cancel Request to Join", ":", new StringBuilder());
        var widget = new GameSettingsMenu(".-.",
                                          new Element[] { GameBase.withColor(0x80FFFFFF, GameBase.middleLeft(new TextLabel(textStyle,
                                                                                       translate1))), GameBase.emptySpacer(),
                                                          new PaddedWidget(retractButton, 140, 0) }, 0);
        // Combines the notice, a horizontal spacer of 5 and the cancel row into one menu. The menu
        // is then padded by 8 and placed in retractRow's second panel.
        var retractMenu = new GameSettingsMenu("...", new Element[] { alphaBox, gapView, widget }, 1);
        var retractPanel = GameBase.padded(8, retractMenu);
        retractRow.addChild(new app.gui.column.ComponentWrapper(panelRenderer, retractPanel, 1), false);
        searchRow = GameBase.verticalBox(8);
        membershipRoot.setChildFlags(searchRow, false, true, false);
        inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
        Button searchButton = new Button(inputRenderer, Strings.translateWithSuffix(
                                              "Search[i18n]: Search", "...", new StringBuilder()), null, null);
        searchButton.onStateChanged(ButtonState.ENABLED_HIGHLIGHTED);
        // Kind 1 has no case of its own in ClanActionHandler, so it takes the default branch,
        // which opens the clan search page.
        searchButton.stateListener = new ClanActionHandler(this, 1);
        panelRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createPanelRenderer();
        gapView = GameBase.verticalSpacer(8);
        var textStyle2 = ((AbstractStyleParser) Diagnostics.currentGame).createTextStyle();
        var joinText = Strings.translateWithSuffix("JoinAClan[i18n]: Join a Clan",
                                        ": ", new StringBuilder());
        var searchMenu = new GameSettingsMenu(".-.",
                                                new Element[] { gapView,
                                                                GameBase.middleLeft(GameBase.withColor(0x80FFFFFF, new TextLabel(textStyle2,
                                                                                                                                 joinText))),
                                                                new PaddedWidget(searchButton, 140, 0) }, 0);
        searchRow.addChild(new app.gui.column.ComponentWrapper(panelRenderer, searchMenu, 1), false);
        var verticalBox = GameBase.verticalBox(4);
        var inputStyle = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
        EditorBase imageButton = new ImageButton(inputStyle, "", 64);
        inputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createButtonRenderer();
        var button = new Button(inputRenderer, Strings.translateWithSuffix(
                                        "Create[i18n]: Create", "...", new StringBuilder()), null, null);
        var dialog = String.valueOf(GameBase.translate(
                "EnterClanName[i18n]: Enter clan name")) + "...";
        imageButton.setHint(dialog);
        // When this editor listener fires, it calls onToggleOff on whatever button.stateListener
        // holds at that moment. So the ActionHandler set on the next line is the one used. The
        // cast in ButtonActionTask requires that handler to be a StateListenerAdapter.
        imageButton.listener = new ButtonActionTask(button, 0);
        button.stateListener = new app.editor2.ActionHandler(this, imageButton, 20);
        verticalBox.addChild(new GameSettingsMenu("-.",
                                                  new Element[] { imageButton, new PaddedWidget(button, 140, 0) }, 0), false);
        var clanName = ((AbstractStyleParser) Diagnostics.currentGame).createRichText();
        var wrapperNode = TextBuilder.createWithText(4, null);
        // The rules shown beside the editor are a {LINE}-marked heading, a list giving a minimum
        // of 5 characters and the sets a-z, A-Z, 0-9, and a warning about inappropriate names.
        // This text only displays the rules; nothing in this class checks the typed name against
        // them.
        var string = "{LINE}" + GameBase.translate(
                "ClanName[i18n]: Clan Name") +
                     "{/LINE}:";
        wrapperNode.appendText(string);
        var array = new String[] { GameBase.formatTranslated(
                                           "MinimumXCharacters[i18n]: Minimum {0} Characters", 5),
                                   GameBase.formatTranslated(
                                           "CharactersX[i18n]: Characters: {0}", "a-z, A-Z, 0-9") };
        wrapperNode.appendList(1, array, 0);
        String translate4 = GameBase.translate(
                "NoteInappropriateClanNameETC[i18n]: Please note that inappropriate clan names will result in termination of your clan.");
        wrapperNode.appendText(translate4);
        var lazyBinding = new LinkWidget(clanName, wrapperNode, 0);
        var insetWidget2 = GameBase.padded(6, GameBase.withColor(0x80FFFFFF, lazyBinding));
        verticalBox.addChild(insetWidget2, false);
        panelRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createPanelRenderer();
        // The create box is added after the Search row, inside its own panel.
        searchRow.addChild(new app.gui.column.ComponentWrapper(panelRenderer, verticalBox, 1), true);
    }

    @Override
    public Element getTarget() {
        return membershipRoot;
    }

    /**
     * Resets to the neutral state first: only joinedRow shows, and both action rows are
     * INVISIBLE_GONE. This way nothing from an earlier result stays visible while the new load is
     * pending.
     */
    public final void showDefaultState() {
        var visible = Visibility.VISIBLE;
        joinedRow.setVisibility(visible);
        var invisibleGone = Visibility.INVISIBLE_GONE;
        retractRow.setVisibility(invisibleGone);
        searchRow.setVisibility(invisibleGone);
        if (session != null) {
            // The cast requires the session's contextProvider to be a NetworkManager, and throws
            // otherwise.
            var m = ((NetworkManager) session.contextProvider).session;
            // The JoinRequestsView receives joinedRow, retractRow and searchRow, the same parts
            // this method just reset. Code 15 goes with it to ResultCallback.
            var result = new ResultCallback(new app.accounts.JoinRequestsView(session, joinedRow, retractRow, searchRow), 15);
            var currentUserId = m.getUser();
            UserType userType = UserType.PEER;
            // Loads the clan of the current user, as returned by getUser, into that callback.
            m.loadClan(result, currentUserId);
        }
    }
}
