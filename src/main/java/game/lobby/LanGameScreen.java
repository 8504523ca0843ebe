/*
 * Builds the LAN multiplayer screen as one vertical ColumnLayout, which getTarget exposes. The
 * constructor fills it with two placeholder text items. buildLanMenu clears it and adds, in order,
 * a join title, a join panel, a host title and a host panel. The Connect and Host buttons hand
 * this screen and their editors to UiActionTask and ActionTask. ConnectTask and ConnectCallback
 * later read a field of those tasks, cast it back to this screen, and use its context, gameData
 * and gameSession fields as SyncTask arguments.
 */
package game.lobby;

import app.advice.InputRenderer;
import app.advice.LabelWidget;
import app.advice.IconLabel;
import app.advice.DefaultLabelFactory;
import app.advice.ListStyle;
import app.advice.LabelElement;
import app.collect.ObjectList;
import app.callbacks.SettingsPanel;
import task.DispatchCallback;
import app.editor2.UiActionTask;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.font.FontMetrics;
import app.view2.ItemFactory;
import app.checkout.UploadTask;
import app.model4.InsetWidget;
import app.model4.ClippedGroup;
import app.model4.FixedSizeView;
import app.model4.PaddedWidget;
import app.model4.AlphaBox;
import app.gui.column.Strings;
import app.gui.column.ColumnLayout;
import app.gui.column.ComponentWrapper;
import app.ui8.ListMenu;
import app.ui8.TextItem;
import app.ui8.TextView;
import app.ui8.EditorBase;
import app.ui8.ImageButton;
import app.ui8.Button;
import app.ui8.TextLabel;
import app.ui3.IconButtonPanel;
import app.ui3.TextSource;
import app.skin.AbstractStyleParser;
import app.crash.Diagnostics;
import app.ui13.GameBase;
import app.ui.state.ButtonState;
import app.render.PaddedBoxRenderer;
import app.gameui.GameSettingsMenu;
import app.save.SaveSlot;
import app.config.ConfigReport;
import app.view.ActionTask;
import app.widget.LinkedWidget;
import ai2.JoinCommands;
import app.render3.ClippedGroupHandler;
import game.persistence.GameSave;
import icons.Icons;
import icons.ViewBase;
import java.net.InetAddress;
import spacing.SpacingPolicy;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import net.rallaro.ExternalIpLookup;
import widget.Element;

public final class LanGameScreen extends ViewBase {
    /**
     * Static key built with 13; MultiplayerScreen builds its own with 14.
     */
    public static final ItemFactory sceneKey = new ItemFactory(13);

    public final ColumnLayout layout;
    /**
     * Passed as the context argument of SyncTask.execute by both ConnectTask and ConnectCallback.
     */
    public UploadTask context;
    /**
     * Passed to SyncTask.execute only by ConnectCallback; ConnectTask passes null in the same
     * slot.
     */
    public JoinCommands gameData;
    /**
     * Passed as the last SyncTask.execute argument on both connect paths.
     */
    public GameSave gameSession;
    public UploadTask hostContext;

    public LanGameScreen() {
        super(Icons.DEFAULT);
        LabelElement hostMenuWidget1, hostMenuWidget2;
        // Diagnostics.currentGame must be an AbstractStyleParser here and in buildLanMenu, or
        // every cast of it throws ClassCastException.
        layout = new ColumnLayout(Strings.createBackground((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), 8, new SpacingPolicy(600, 5));

        // Both placeholder items are discarded by removeAllChildren when buildLanMenu runs. The
        // first is added with its first flag false and the second with it true.
        hostMenuWidget1 = Strings.createTextItemStyle((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame);
        layout.setChildFlags(new TextItem(hostMenuWidget1), false, true, true);

        hostMenuWidget2 = Strings.createTextItemStyle((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame);
        layout.setChildFlags(new TextItem(hostMenuWidget2), true, true, true);
    }

    @Override public Element getTarget() {
        return layout;
    }

    /**
     * saves must not be null, because saves.length is read. An empty array yields a list holding
     * only New Game. Each call removes every child and builds fresh editors, so text typed before
     * an earlier call is not carried over.
     */
    public final void buildLanMenu(SaveSlot[] saves) {
        EditorBase clientHostnameEditor, clientPortEditor, hostPortEditor;
        ListMenu hostExistingControl;
        TextLabel leftIndicator;
        PaddedBoxRenderer clientPanel;

        layout.removeAllChildren();
        // Only the first address in the app's list is used, cast to InetAddress; getHostAddress
        // gives its textual IP form. The same string feeds the disabled host field and the local
        // IP label.
        ObjectList addresses = ConfigReport.getApp().addresses;
        // With no addresses the host address is left empty.
        String savedIpAddress = addresses.size > 0 ? ((InetAddress) addresses.get(0)).getHostAddress() : "";

        LabelWidget hostLabelWidget = ((AbstractStyleParser) Diagnostics.currentGame).createLabelWidget();

        // Join section hostname editor, empty apart from its translated hint; UiActionTask later
        // receives it together with clientPortEditor.
        clientHostnameEditor = new ImageButton(hostLabelWidget, 128);
        clientHostnameEditor.setHint(GameBase.translate("EnterIPAddress[i18n]: Enter IP address") + "...");

        LabelWidget portInputWidget = ((AbstractStyleParser) Diagnostics.currentGame).createLabelWidget();

        clientPortEditor = new ImageButton(portInputWidget, 6);
        clientPortEditor.setHint("Port #");
        // The join and host port editors are both pre-filled with the same text, 2300.
        clientPortEditor.replaceText("2300");

        final InputRenderer clientInputRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer();
        final String clientConnectText = Strings.appendTranslated("Connect[i18n]: Connect", "...", new StringBuilder());
        final Button clientConnectButton = new Button(clientInputRenderer, clientConnectText, null, null);
        // Connect hands this screen and both join editors to UiActionTask with 7; ConnectTask
        // later reads that task's context and casts it to LanGameScreen.
        clientConnectButton.stateListener = new UiActionTask(this, clientHostnameEditor, clientPortEditor, 7);

        LabelWidget clientHostWidget = ((AbstractStyleParser) Diagnostics.currentGame).createLabelWidget();
        final ImageButton hostnameEditor = new ImageButton(clientHostWidget, 128);
        // Set to DISABLED and filled with savedIpAddress; the Host button's ActionTask gets the
        // port editor and the save list, but not this field.
        hostnameEditor.setState(ButtonState.DISABLED);
        hostnameEditor.replaceText(savedIpAddress);

        LabelWidget hostPortWidget = ((AbstractStyleParser) Diagnostics.currentGame).createLabelWidget();
        hostPortEditor = new ImageButton(hostPortWidget, 6);
        hostPortEditor.setHint("Port #");
        hostPortEditor.replaceText("2300");

        final ListStyle constraint = ((AbstractStyleParser) Diagnostics.currentGame).createListStyle();
        // Capacity is one row per save plus one for New Game: with 3 saves it holds 4 rows, New
        // Game first and the saves after it in array order.
        hostExistingControl = new ListMenu(constraint, saves.length + 1);
        hostExistingControl.addItem(MarkupFormatter.parseSkew(GameBase.translate("NewGame[i18n]: New Game") + "..."), null, null);

        // Runs while New Game is the only item, before any save row is appended.
        hostExistingControl.resetSelection();

        for (SaveSlot save : saves) {
            // Each save row is its translated name followed by " @ " and the timestamp in the
            // brace pattern, with that suffix tinted 0x80FFFFFF.
            String savedAt = save.entry.getTimestamp().format("{MMM} {D}, {YYYY}, {hh}:{mm}");
            hostExistingControl.addItem(MarkupFormatter.replaceTokens(GameBase.translate(save.entry.getName()) + MarkupFormatter.tint(0x80FFFFFF, " @ " + savedAt)), null, null);
        }

        final InputRenderer hostExistingButtonRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer();
        final String hostExistingButtonText = Strings.appendTranslated("Host[i18n]: Host", "...", new StringBuilder());
        final Button hostExistingButton = new Button(hostExistingButtonRenderer, hostExistingButtonText, null, null);
        // Host passes the same saves array to ActionTask that filled the list, so list row i + 1
        // corresponds to saves[i], and row 0 is New Game.
        hostExistingButton.stateListener = new ActionTask(this, hostPortEditor, hostExistingControl, saves, 1);

        final DefaultLabelFactory hostControlLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        // leftIndicator is placed in the local IP row further down, showing savedIpAddress.
        leftIndicator = new TextLabel(hostControlLabelFactory, savedIpAddress);

        DefaultLabelFactory indicatorLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        // The global IP label starts as "..." and is handed, wrapped in a DispatchCallback with
        // 21, to ExternalIpLookup.queryFrom; its text changes only if that callback changes it.
        final TextLabel ipStatusLabel = new TextLabel(indicatorLabelFactory, "...");
        ExternalIpLookup.queryFrom(0, new DispatchCallback(ipStatusLabel, 21), false);

        final IconLabel joinGameTitle = ((AbstractStyleParser) Diagnostics.currentGame).createIconLabel();
        final FontMetrics joinGameFont = ((AbstractStyleParser) Diagnostics.currentGame).font();
        final TintSettings joinGameTint = TintSettings.createDefault();
        joinGameTint.visible = true;
        joinGameTitle.textFont = ScopedStateNode.withState(joinGameFont, joinGameTint);
        joinGameTitle.color = 0xFF7FB2FE;
        joinGameTitle.wrap = false;

        // Title text is the translated string with U+200A hair spaces passed to insertBetween,
        // prefixed by one space, then run through replaceTokens.
        final CharSequence join2xLabel = MarkupFormatter.replaceTokens(" " + StringUtils.insertBetween(
                GameBase.translate("ConnectToGame[i18n]: Connect to Game"), '\u200a'));

        final ClippedGroupHandler joinGameTextHandler = ClippedGroupHandler.INSTANCE;
        final TextView joinGameTextView = new TextView(joinGameTitle, join2xLabel);
        final ClippedGroup joinGameParent = new ClippedGroup(joinGameTextHandler);
        // clipping is true only while the single child is set and is turned back off right after.
        joinGameParent.clipping = true;
        joinGameParent.setSingleChild(joinGameTextView);
        joinGameParent.clipping = false;
        // First child of the rebuilt layout: the join title on a 0xFF002747 backdrop.
        layout.setChildFlags(new LinkedWidget(0xFF002747, joinGameParent), false, false, false);
        clientPanel = ((AbstractStyleParser) Diagnostics.currentGame).createPanelRenderer();

        DefaultLabelFactory hostClientLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        Element clientLabelElement = new TextLabel(hostClientLabelFactory, ":");
        Element gridLabel = GameBase.leftMiddle(clientLabelElement);

        // In every GameSettingsMenu here, the pattern string has one character per element ("-.."
        // for three, ".-..." for five, "..-...." for seven); keep the lengths matched when adding
        // or removing elements.
        final Element clientHostField = new GameSettingsMenu("-..", new Element[] {
                clientHostnameEditor, gridLabel, GameBase.withWidth(0x82, clientPortEditor)
        }, 0);

        Element[] connectRowItems = new Element[]{
                GameBase.emptySpacer(),
                new PaddedWidget(clientConnectButton, 0x82, 0)
        };
        Element connectButtonRow = new GameSettingsMenu("-.", connectRowItems, 0);

        Element[] connectPanelItems = new Element[]{
                clientHostField, connectButtonRow, GameBase.emptySpacer()
        };
        // Join panel order, top to bottom: the host:port row, the Connect row, then a spacer.
        final GameSettingsMenu connectRowLayout = new GameSettingsMenu("..-", connectPanelItems, 1);
        final ComponentWrapper connectRowPadded = new ComponentWrapper(clientPanel, connectRowLayout, 1);

        // Second child: the join panel, wrapped in the style's panel renderer.
        layout.setChildFlags(connectRowPadded, false, true, true);
        final IconLabel hostGameTitle = ((AbstractStyleParser) Diagnostics.currentGame).createIconLabel();
        final FontMetrics hostGameFont = ((AbstractStyleParser) Diagnostics.currentGame).font();
        final TintSettings hostGameTint = TintSettings.createDefault();
        hostGameTint.visible = true;
        hostGameTitle.textFont = ScopedStateNode.withState(hostGameFont, hostGameTint);
        hostGameTitle.color = 0xFFFF1212;
        hostGameTitle.wrap = false;
        final CharSequence hostLabel1 = MarkupFormatter.replaceTokens(" " + StringUtils.insertBetween(
                GameBase.translate("HostAGame[i18n]: Host a Game"), '\u200a'));

        final TextView hostGameTextView = new TextView(hostGameTitle, hostLabel1);
        // Reuses ClippedGroupHandler.INSTANCE, the same handler as the join title.
        final ClippedGroup hostGameParent = new ClippedGroup(
                joinGameTextHandler);
        hostGameParent.clipping = true;
        hostGameParent.setSingleChild(hostGameTextView);
        hostGameParent.clipping = false;
        // Third child: the host title on 0xFF450000. It is added through setChildRolled, while the
        // other three children use setChildFlags.
        layout.setChildRolled(new LinkedWidget(0xFF450000, hostGameParent));

        final PaddedBoxRenderer hostPanel = ((AbstractStyleParser) Diagnostics.currentGame).createPanelRenderer();

        DefaultLabelFactory hostLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        TextLabel leftLabel = new TextLabel(hostLabelFactory, ":");
        Element hostLabelElement = GameBase.leftMiddle(leftLabel);

        // Host row mirrors the join row: the disabled address field, a ":" label, and the port
        // editor at width 0x82.
        GameSettingsMenu hostMenu1 = new GameSettingsMenu("-..", new Element[]{
                hostnameEditor, hostLabelElement, GameBase.withWidth(0x82, hostPortEditor)
        }, 0);

        Element[] labelRow = new Element[]{
                hostExistingControl, new PaddedWidget(hostExistingButton, 0x82, 0)
        };
        final GameSettingsMenu buttonRow = new GameSettingsMenu("-.", labelRow, 0);

        final Element spacer = GameBase.emptySpacer();

        final DefaultLabelFactory infoLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        final String infoText = GameBase.translate("LANGameSetupETC[i18n]: Once you are hosting a game, provide the IP address and port number to the other players to connect.");
        // Both info texts are padded with 0xA, 0xA, 0, 0xA, while the two IP rows use 5 as the
        // last value.
        final InsetWidget insetLabel = GameBase.pad(GameBase.withColor(0x80FFFFFF, new TextLabel(infoLabelFactory, infoText)), 0xA, 0xA, 0, 0xA);

        final DefaultLabelFactory aboutLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        final String aboutText = GameBase.translate("LANGameSetupInternetETC[i18n]: Playing over the internet is possible via your global IP. If you are behind a (WiFi-)router, setup port forwarding to your device.");
        final InsetWidget insetFooter = GameBase.pad(GameBase.withColor(0x80FFFFFF, new TextLabel(aboutLabelFactory, aboutText)), 0xA, 0xA, 0, 0xA);

        final DefaultLabelFactory ipLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        final String ipLabelText = Strings.appendTranslated("LocalLANIP[i18n]: Local/LAN IP", ":", new StringBuilder());
        final TextLabel localIpLabel = new TextLabel(ipLabelFactory, ipLabelText);
        final AlphaBox ipLabel = GameBase.withColor(0x80FFFFFF, localIpLabel);

        final FixedSizeView gap = GameBase.emptySpacer();
        final FixedSizeView gap2 = GameBase.verticalSpacer(5);
        final IconButtonPanel row1Panel = (IconButtonPanel) Icons.DEFAULT.getIcon(
                IconButtonPanel.iconStyle);
        final SettingsPanel iconButton = new SettingsPanel(row1Panel);
        // Each IP row's SettingsPanel gets a TextSource over the label beside it: leftIndicator
        // here, and ipStatusLabel in the global row.
        iconButton.callback = new TextSource(leftIndicator);

        final GameSettingsMenu localIpRowGroup = new GameSettingsMenu(".-...", new Element[]{
                ipLabel,
                gap,
                leftIndicator,
                gap2,
                iconButton
        }, 0);
        final InsetWidget localIpInset = GameBase.pad(localIpRowGroup, 0xA, 0xA, 0, 5);

        final DefaultLabelFactory hostGlobalLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        final String glbText = Strings.appendTranslated("GlobalIP[i18n]: Global IP", ":", new StringBuilder());
        final TextLabel glb = new TextLabel(hostGlobalLabelFactory, glbText);
        final AlphaBox startMenuTitle = GameBase.withColor(0x80FFFFFF, glb);

        final FixedSizeView spacer5 = GameBase.emptySpacer();
        final FixedSizeView spacer2 = GameBase.verticalSpacer(5);

        final IconButtonPanel row2Panel = (IconButtonPanel) Icons.DEFAULT.getIcon(IconButtonPanel.iconStyle);
        final SettingsPanel globalIpIconButton = new SettingsPanel(row2Panel);
        globalIpIconButton.callback = new TextSource(ipStatusLabel);

        final GameSettingsMenu globalIpRowGroup = new GameSettingsMenu(".-...", new Element[]{
                startMenuTitle,
                spacer5,
                ipStatusLabel,
                spacer2,
                globalIpIconButton
        }, 0);

        // Host panel rows, top to bottom: address:port, the save list with Host, a spacer, two
        // info texts, the local IP row and the global IP row. These seven rows match the seven
        // characters of "..-....".
        Element[] hostPanelRows = new Element[]{
                hostMenu1,
                buttonRow,
                spacer,
                insetLabel,
                insetFooter,
                localIpInset,
                GameBase.pad(globalIpRowGroup, 0xA, 0xA, 0, 5)
        };
        final GameSettingsMenu wrapper = new GameSettingsMenu("..-....", hostPanelRows, 1);
        final ComponentWrapper entry = new ComponentWrapper(hostPanel, wrapper, 1);
        // Fourth and last child: the host panel.
        layout.setChildFlags(entry, true, true, true);
    }
}
