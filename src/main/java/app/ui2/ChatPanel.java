/*
 * Builds a 310-pixel-wide chat overlay and switches it between a collapsed and an expanded look.
 * The constructor stacks four layers on the root: a framed container for channel pages, an input
 * stack with the chat panel above a text field, a toolbar of menu, title, toggle, send and
 * tournament buttons, and the close tab in menuBox. Each button reports to its own
 * ChatButtonListener, numbered 0 to 4. For a signed-in user it stores a MAIN channel page bound to
 * the lobby chat. rebuildTabs then shows that page alone or a tab list, and setExpanded picks the
 * visible layers.
 */
package app.ui2;

import app.render3.AlignedWidgetHandler;
import app.align.Frame;
import app.align.RotationPolicy;
import app.bitmap.Bitmap;
import app.widgets.SkinnedButton;
import app.chat.ChannelPage;
import app.chat.ChatChannelView;
import app.chat.ChatPanelView;
import app.editor2.PanelWidget;
import avatar.ComponentKey;
import app.collect.OrderedStore;
import app.editor.AbstractFontRenderer;
import app.session.Session;
import app.effects.InsetWrapper;
import app.effects.EmptyNode;
import app.effects.NineSliceLayout;
import app.effects.Box;
import app.effects.ThreePartLayout;
import app.effects.SwitchableDrawable;
import app.effects.IndexedWrapper;
import app.effects.VariantEffect;
import app.font.FontMetrics;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.layout2.HorizontalFit;
import app.layout2.Rotation;
import app.layout2.VerticalFit;
import graphics.Texture;
import core.Globals;
import app.callbacks.ComponentFactory;
import app.messages.Messages;
import icons.IconLinkResolver;
import app.context.ComponentRegistry;
import app.model4.AlignedWidget;
import app.model4.ClampedWidget;
import app.model4.ContentView;
import app.model4.OverlayLayout;
import app.model4.InsetWidget;
import app.model4.RotatableNode;
import app.model4.FixedSizeLayout;
import app.lists.ListRenderer;
import app.lists.ListStyle;
import text.markup.MarkupFormatter;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import app.network.NetworkManager;
import app.profile.Profile;
import app.skin.Typed;
import app.shortcuts.Shortcut;
import app.skin.AbstractStyleParser;
import audio.volume.AudioSource;
import app.advice.ButtonSkin;
import app.advice.ButtonStyle;
import app.style.LabelStyle;
import app.advice.StyleSpec;
import app.advice.LabelWidget;
import app.advice.TooltipRenderer;
import app.gameui.GameSettingsMenu;
import app.tournament.Tournament;
import app.ui13.GameBase;
import app.ui8.Button;
import app.ui8.ImageButton;
import app.ui8.PressState2;
import app.ui8.TextLabel;
import app.ui8.DelayedHoverPane;
import widget.Element;
import widget.Widget;
import app.ui.state.Visibility;
import app.players.PlayerState;
import app.widgets.WidgetFactory;
import view.ListWidget;

public final class ChatPanel extends Screen {
    public static final ComponentFactory FACTORY = new ComponentFactory(20);
    public Session session;
    /**
     * Starts at Long.MIN_VALUE, which no other long is below, so any timestamp compares greater
     * than or equal to this start value.
     */
    public long lastTimestamp = Long.MIN_VALUE;
    public final NineSliceLayout background;
    public final RootContainer root;
    public int selectedIndex;
    public final TextLabel titleLabel;
    public final FixedSizeLayout titleBox;
    public final InsetWidget chatToggleBox;
    public final InsetWidget sendChatBox;
    public final Button tournamentButton;
    public final InsetWidget tournamentBox;
    public final InsetWidget toolbar;
    public final InsetWidget menuBox;
    public final OverlayLayout stack;
    public final PanelWidget panelWidget;
    public final ChatContainer container;
    public final ListWidget listWidget;
    /**
     * Channel pages keyed by tab in insertion order; rebuildTabs reads them by position, so this
     * order is the order of the tab list.
     */
    public final OrderedStore pages;
    /** The chat controllers of the game's chats by GameMode; detached when the selection is cleared. */
    public final OrderedStore panels = new OrderedStore(4);
    /** Told of the links clicked in the chat (a Dispatcher of kind 23 set by GameMenuView). */
    public app.editor2.Dispatcher host;
    /** The chat whose session takes the panel's chat commands: the lobby's; null while none is open. */
    public app.chat.ChatChannel context;
    /** The message view that the panel's input shows its lines in, by message kind; null while none is given. */
    public app.callbacks.SettingsPanel inputField;
    /**
     * Given to each channel page this class creates; built with mode 1, while the panel widget's
     * callback uses mode 0 of the same class.
     */
    public final ChatPanelOverlay2 pageListener;
    /**
     * Wraps container; it is the layer shown while collapsed, and while expanded on tall displays.
     */
    public final FramedBox frame;
    /** The game screen that this chat is shown over (a BaseScreen); null while it shows none. */
    public Object screen;
    /** The state of the signed-in player in the game shown; null while the player has none. */
    public PlayerState playerState;

    /**
     * Builds every widget, then calls rebuildTabs and setExpanded(false), so a new panel shows its
     * toolbar and frame. It reads Globals.skin as an AbstractStyleParser and the context provider
     * as a NetworkManager; any other type there makes the casts throw ClassCastException.
     */
    public ChatPanel(IconLinkResolver resolver, TextureHolder icons, TextureHolder tabs) {
        super(resolver);
        // Every piece of toolbar, close tab and input art below is cut from this one icons
        // texture; only the tab list art comes from tabs.
        Texture texture = icons.texture;
        this.background = new NineSliceLayout(texture, 0, 20, 21, 40, 0, 15, 16, 40, false, false);
        // Root frame from the skin; root later gets the whole overlay, width-clamped, as its
        // single child.
        Frame rootFrame = ((AbstractStyleParser) Globals.skin).createAlignedWidgetStyle();
        this.root = new RootContainer(this, rootFrame);
        // -1 until a first count is shown, so that count always reaches the title label.
        this.selectedIndex = -1;
        Object defaultLabelStyle = LabelStyle.DEFAULT;
        Insets labelInsets = Insets.of(0, 0, 0, 0);
        FontMetrics labelFont = ((AbstractStyleParser) Globals.skin).regularFont();
        TintSettings labelTint = TintSettings.createDefault();
        // The tint is changed before ScopedStateNode pairs it with the font, so the label style is
        // built with the adjusted tint.
        labelTint.setBaseAlpha(0xFF000000);
        ScopedStateNode styledFont = ScopedStateNode.withState(labelFont, labelTint);
        app.font.Alignment popular = app.font.Alignment.POPULAR;
        StyleSpec labelSpec = new StyleSpec(labelInsets, styledFont, -1, popular, popular, false);
        LabelStyle labelStyle = new LabelStyle(labelSpec);
        this.titleLabel = new TextLabel(labelStyle);
        // The two caps are 41x17 pieces stacked in the texture: the bottom one starts at y 17,
        // right where the top one ends, and the label sits between them in the layout.
        Box titleTop = new Box(103, 0, 41, 17, texture);
        ContentView titleTopView = new ContentView(titleTop);
        Box titleBottom = new Box(103, 17, 41, 17, texture);
        Widget[] titleParts = {titleTopView, this.titleLabel, new ContentView(titleBottom)};
        GameSettingsMenu titleLayout = new GameSettingsMenu("...", titleParts, 0);
        Rotation rotation270 = Rotation.DEG_270;
        RotationPolicy rotationPolicy = RotationPolicy.DEFAULT;
        // The layout is rotated 270 degrees, then padded, centered and finally sized to 45 by 85;
        // the outermost call sets the slot the toolbar gives the title.
        RotatableNode rotatedTitle = new RotatableNode(rotationPolicy);
        rotatedTitle.rotation = rotation270;
        rotatedTitle.setSingleChild(titleLayout);
        this.titleBox = GameBase.sized(GameBase.centered(GameBase.padded(rotatedTitle, 0, 4, -13, 0)), 45, 85);

        // The wrapped ThreePartLayout is the button background; the same object fills all six
        // decorated state slots of ButtonStyle, with emptyNode in the seventh.
        InsetWrapper menuDecoration = AbstractFontRenderer.wrapIcon(new ThreePartLayout(texture, 40, 80, 0, 19, 20, 40, false, 1), 4);
        Box arrowRegion = new Box(81, 0, 22, 40, texture);
        Object defaultRenderer = ButtonSkin.DEFAULT;
        Insets menuInsets = Insets.of(7, 0, 0, 0);
        Size menuSize = Size.of(44, 100);
        Gapping menuGap = Gapping.of(0);
        AudioSource menuSpacing = ((AbstractStyleParser) Globals.skin).getClickSound();
        FontMetrics menuFont = ((AbstractStyleParser) Globals.skin).getStyledFont(null, "bold");
        FontMetrics menuSecondFont = ((AbstractStyleParser) Globals.skin).getStyledFont(null, "bold");
        Alignment alignment = Alignment.TEXT_L_VIEW_L;
        Size menuFirstOffset = Size.relative(0, 0);
        Size menuSecondOffset = Size.relative(0, 0);
        Size menuThirdOffset = Size.relative(0, 0);
        Size menuFourthOffset = Size.relative(0, 0);
        Size menuFifthOffset = Size.relative(0, 1);
        Size menuSixthOffset = Size.relative(0, 1);
        Size menuSeventhOffset = Size.relative(0, 0);
        EmptyNode emptyNode = EmptyNode.INSTANCE;
        // ButtonStyle takes seven state slots, each a colour, an offset and a decoration; here the
        // fifth and sixth shift their content by (0, 1) and the others by nothing.
        ButtonStyle menuStyle = new ButtonStyle(menuInsets, menuSize, menuGap, menuSpacing, menuFont, menuSecondFont, alignment, 0xFFFF0000, menuFirstOffset, menuDecoration, 0xFFFF0000, menuSecondOffset, menuDecoration, 0xFFFF0000, menuThirdOffset, menuDecoration, 0xFFFF0000,
                menuFourthOffset, menuDecoration, 0xFFFF0000, menuFifthOffset, menuDecoration, 0xFFFF0000, menuSixthOffset, menuDecoration, 0xFFFF0000, menuSeventhOffset, emptyNode);
        ButtonSkin menuRenderer = new ButtonSkin(menuStyle);
        // ChatButton keeps the arrow region too; norm shows it through IndexedWrapper, while roll
        // and push show the raw region.
        Button menuButton = new ChatButton(this, menuRenderer, arrowRegion, 0);
        PressState2 norm = PressState2.NORM;
        menuButton.setIconFor(norm, new IndexedWrapper(0xE0FFFFFF, arrowRegion));
        PressState2 roll = PressState2.ROLL;
        menuButton.setIconFor(roll, arrowRegion);
        PressState2 push = PressState2.PUSH;
        menuButton.setIconFor(push, arrowRegion);
        // Listener index 1; the close tab uses 0, toggle 2, send 3 and tournament 4, so each
        // button's listener carries a distinct index.
        menuButton.stateListener = new ChatButtonListener(this, 1);

        InsetWrapper toggleDecoration = AbstractFontRenderer.wrapIcon(new ThreePartLayout(texture, 144, 184, 0, 19, 20, 40, false, 1), 4);
        Box leftChatRegion = new Box(184, 0, 30, 40, texture);
        Box rightChatRegion = new Box(214, 0, 30, 40, texture);
        // Starts with no drawable; it is the icon for every state, and a darkened wrap of it is
        // the roll icon.
        SwitchableDrawable toggleIcon = new SwitchableDrawable(null);
        Insets toggleInsets = Insets.of(7, 0, 0, 8);
        Size toggleSize = Size.of(44, 60);
        Gapping toggleGap = Gapping.of(0);
        AudioSource toggleSpacing = ((AbstractStyleParser) Globals.skin).getClickSound();
        FontMetrics toggleFont = ((AbstractStyleParser) Globals.skin).getStyledFont(null, "bold");
        FontMetrics toggleSecondFont = ((AbstractStyleParser) Globals.skin).getStyledFont(null, "bold");
        Size toggleFirstOffset = Size.relative(0, 0);
        Size toggleSecondOffset = Size.relative(0, 0);
        Size toggleThirdOffset = Size.relative(0, 0);
        Size toggleFourthOffset = Size.relative(0, 0);
        Size toggleFifthOffset = Size.relative(0, 1);
        Size toggleSixthOffset = Size.relative(0, 1);
        Size toggleSeventhOffset = Size.relative(0, 0);
        // Same slot pattern as the menu button, over this button's own background cut.
        ButtonStyle toggleStyle = new ButtonStyle(toggleInsets, toggleSize, toggleGap, toggleSpacing, toggleFont, toggleSecondFont, alignment, 0xFFFF0000, toggleFirstOffset, toggleDecoration, 0xFFFF0000, toggleSecondOffset, toggleDecoration, 0xFFFF0000, toggleThirdOffset, toggleDecoration,
                0xFFFF0000, toggleFourthOffset, toggleDecoration, 0xFFFF0000, toggleFifthOffset, toggleDecoration, 0xFFFF0000, toggleSixthOffset, toggleDecoration, 0xFFFF0000, toggleSeventhOffset, emptyNode);
        ButtonSkin toggleRenderer = new ButtonSkin(toggleStyle);
        // Gets the right and left chat regions in addition to the switchable icon.
        Button toggleButton = new ChatTabButton(this, toggleRenderer, toggleIcon, rightChatRegion, leftChatRegion, 0);
        toggleButton.setIconForAll(toggleIcon);
        toggleButton.setIconFor(roll, AbstractFontRenderer.darkened(toggleIcon));
        toggleButton.stateListener = new ChatButtonListener(this, 2);
        AbstractStyleParser toggleSkin = (AbstractStyleParser) Globals.skin;
        TooltipRenderer toggleTooltipStyle = WidgetFactory.tooltipStyle(toggleSkin, toggleSkin);
        String toggleHint = GameBase.translate("TurnONOFFChatMessageOnScreen[i18n]: Turn ON/OFF the chat message display on the screen.");
        // The hint is translated once here; DelayedHoverPane shows it with the skin's tooltip
        // style.
        this.chatToggleBox = GameBase.padded(new DelayedHoverPane(toggleTooltipStyle, toggleButton, toggleHint), 0, 0, -17, 0);

        InsetWrapper sendDecoration = AbstractFontRenderer.wrapIcon(new ThreePartLayout(texture, 144, 184, 0, 19, 20, 40, false, 1), 4);
        Box sendRegion = new Box(244, 0, 30, 40, texture);
        Insets sendInsets = Insets.of(7, 0, 0, 8);
        Size sendSize = Size.of(44, 60);
        Gapping sendGap = Gapping.of(0);
        AudioSource sendSpacing = ((AbstractStyleParser) Globals.skin).getClickSound();
        FontMetrics sendFont = ((AbstractStyleParser) Globals.skin).getStyledFont(null, "bold");
        FontMetrics sendSecondFont = ((AbstractStyleParser) Globals.skin).getStyledFont(null, "bold");
        Size sendFirstOffset = Size.relative(0, 0);
        Size sendSecondOffset = Size.relative(0, 0);
        Size sendThirdOffset = Size.relative(0, 0);
        Size sendFourthOffset = Size.relative(0, 0);
        Size sendFifthOffset = Size.relative(0, 1);
        Size sendSixthOffset = Size.relative(0, 1);
        Size sendSeventhOffset = Size.relative(0, 0);
        ButtonStyle sendStyle = new ButtonStyle(sendInsets, sendSize, sendGap, sendSpacing, sendFont, sendSecondFont, alignment, 0xFFFF0000, sendFirstOffset, sendDecoration, 0xFFFF0000, sendSecondOffset, sendDecoration, 0xFFFF0000, sendThirdOffset, sendDecoration,
                0xFFFF0000, sendFourthOffset, sendDecoration, 0xFFFF0000, sendFifthOffset, sendDecoration, 0xFFFF0000, sendSixthOffset, sendDecoration, 0xFFFF0000, sendSeventhOffset, emptyNode);
        ButtonSkin sendRenderer = new ButtonSkin(sendStyle);
        // Same slot pattern as the menu button; the send region is the icon for all states and a
        // darkened wrap of it replaces it for roll.
        Button sendButton = new SkinnedButton(sendRenderer, null, null, null, 1);
        sendButton.setIconForAll(sendRegion);
        sendButton.setIconFor(roll, AbstractFontRenderer.darkened(sendRegion));
        sendButton.stateListener = new ChatButtonListener(this, 3);
        AbstractStyleParser sendSkin = (AbstractStyleParser) Globals.skin;
        TooltipRenderer sendTooltipStyle = WidgetFactory.tooltipStyle(sendSkin, sendSkin);
        StringBuilder stringBuilder = new StringBuilder();
        // Example of the finished hint: the translated popup line, a blank line, then "<chat
        // shortcut label>: Public Message" and "<team chat shortcut label>: @Team" on their own
        // lines, before replaceTokens runs on the whole text.
        Messages.appendLine("SendChatMessageETC[i18n]: Open popup to send a chat message.", "\n\n", stringBuilder);
        CharSequence sendHint = MarkupFormatter.replaceTokens(stringBuilder.append(Shortcut.CHAT.getLabelText()).append(": ")
                .append(GameBase.translate("PublicMessage[i18n]: Public Message")).append("\n").append(Shortcut.TEAM_CHAT.getLabelText()).append(": ")
                .append(GameBase.translate("AtTeam[i18n]: @Team")).toString());
        this.sendChatBox = GameBase.padded(new DelayedHoverPane(sendTooltipStyle, sendButton, sendHint), 0, 0, -19, 0);

        InsetWrapper tournamentDecoration = AbstractFontRenderer.wrapIcon(new ThreePartLayout(texture, 372, 412, 0, 19, 20, 40, false, 1), 4);
        // Alias of the pane stored in sendChatBox, so the toolbar array holds that same pane.
        InsetWidget sendBox = this.sendChatBox;
        Box tournamentRegion = new Box(412, 0, 30, 40, texture);
        Insets tournamentInsets = Insets.of(7, 0, 0, 8);
        Size tournamentSize = Size.of(44, 72);
        Gapping tournamentGap = Gapping.of(0);
        AudioSource tournamentSpacing = ((AbstractStyleParser) Globals.skin).getClickSound();
        FontMetrics tournamentFont = ((AbstractStyleParser) Globals.skin).getStyledFont(null, "bold");
        FontMetrics tournamentSecondFont = ((AbstractStyleParser) Globals.skin).getStyledFont(null, "bold");
        Size tournamentFirstOffset = Size.relative(0, 0);
        Size tournamentSecondOffset = Size.relative(0, 0);
        Size tournamentThirdOffset = Size.relative(0, 0);
        Size tournamentFourthOffset = Size.relative(0, 0);
        Size tournamentFifthOffset = Size.relative(0, 1);
        Size tournamentSixthOffset = Size.relative(0, 1);
        Size tournamentSeventhOffset = Size.relative(0, 0);
        ButtonStyle tournamentStyle = new ButtonStyle(tournamentInsets, tournamentSize, tournamentGap, tournamentSpacing, tournamentFont, tournamentSecondFont, alignment, 0xFFFF0000, tournamentFirstOffset, tournamentDecoration, 0xFFFF0000, tournamentSecondOffset, tournamentDecoration,
                0xFFFF0000, tournamentThirdOffset, tournamentDecoration, 0xFFFF0000, tournamentFourthOffset, tournamentDecoration, 0xFFFF0000, tournamentFifthOffset, tournamentDecoration, 0xFFFF0000, tournamentSixthOffset, tournamentDecoration, 0xFFFF0000, tournamentSeventhOffset, emptyNode);
        ButtonSkin tournamentRenderer = new ButtonSkin(tournamentStyle);
        this.tournamentButton = new Button(tournamentRenderer, null, null, null);
        // Unlike the other buttons, every state draws through ChatPanelOverlay over the tournament
        // region except roll, which draws the darkened plain region.
        this.tournamentButton.setIconForAll(new ChatPanelOverlay(this, tournamentRegion));
        this.tournamentButton.setIconFor(roll, AbstractFontRenderer.darkened(tournamentRegion));
        this.tournamentButton.stateListener = new ChatButtonListener(this, 4);
        AbstractStyleParser tournamentSkin = (AbstractStyleParser) Globals.skin;
        TooltipRenderer tournamentTooltipStyle = WidgetFactory.tooltipStyle(tournamentSkin, tournamentSkin);
        // Tournament.title is read once, when the panel is built.
        CharSequence tournamentHint = MarkupFormatter.replaceTokens(GameBase.translateFormat("InOngoingTournamentETC[i18n]: You are participating in an ongoing {0} tournament.",
                Tournament.title));
        this.tournamentBox = GameBase.padded(new DelayedHoverPane(tournamentTooltipStyle, this.tournamentButton, tournamentHint), 0, 0, 2, 0);
        // Left to right: menu arrow, rotated title, chat toggle, send, tournament, then a spacer.
        Widget[] toolbarParts = {menuButton, this.titleBox, this.chatToggleBox, sendBox, this.tournamentBox, GameBase.spacer()};
        this.toolbar = GameBase.padded(GameBase.shrinkWrapped(new GameSettingsMenu(".....-", toolbarParts, 1)), -40, -5, 60, 0);

        // The three tab slices use consecutive 20-wide ranges, 299 to 319, 319 to 339 and 339 to
        // 359, so each starts where the previous one ends.
        NineSliceLayout firstTabSlice = new NineSliceLayout(texture, 299, 314, 315, 319, 0, 36, 37, 40);
        NineSliceLayout secondTabSlice = new NineSliceLayout(texture, 319, 334, 335, 339, 0, 36, 37, 40);
        NineSliceLayout thirdTabSlice = new NineSliceLayout(texture, 339, 354, 355, 359, 0, 36, 37, 40);
        NineSliceLayout menuBackground = new NineSliceLayout(texture, 274, 290, 291, 299, 0, 36, 37, 40);
        NineSliceLayout inputBackground = new NineSliceLayout(texture, 289, 290, 291, 299, 0, 36, 37, 40);
        Box badgeRegion = new Box(359, 0, 13, 13, texture);
        ScaledFont badgeFont = ScaledFont.of(((AbstractStyleParser) Globals.skin).regularFont(), 11.0f);
        Insets closeInsets = Insets.of(11, 0, 0, 7);
        Size closeSize = Size.of(100, 44);
        Gapping closeGap = Gapping.of(0);
        AudioSource closeSpacing = ((AbstractStyleParser) Globals.skin).getClickSound();
        FontMetrics closeFont = ((AbstractStyleParser) Globals.skin).getStyledFont(null, "bold");
        FontMetrics closeSecondFont = ((AbstractStyleParser) Globals.skin).getStyledFont(null, "bold");
        Size closeFirstOffset = Size.relative(0, 0);
        Size closeSecondOffset = Size.relative(0, 0);
        Size closeThirdOffset = Size.relative(0, 0);
        Size closeFourthOffset = Size.relative(0, 0);
        Size closeFifthOffset = Size.relative(0, 0);
        Size closeSixthOffset = Size.relative(0, 0);
        Size closeSeventhOffset = Size.relative(0, 0);
        // Slot pairs share slices: the first two states use firstTabSlice, the third and fourth
        // secondTabSlice, the fifth and sixth thirdTabSlice, and the seventh emptyNode; no slot
        // here shifts its content.
        ButtonStyle closeStyle = new ButtonStyle(closeInsets, closeSize, closeGap, closeSpacing, closeFont, closeSecondFont, alignment, 0xFFFF0000, closeFirstOffset, firstTabSlice, 0xFFFF0000, closeSecondOffset, firstTabSlice, 0xFFFF0000, closeThirdOffset, secondTabSlice,
                0xFFFF0000, closeFourthOffset, secondTabSlice, 0xFFFF0000, closeFifthOffset, thirdTabSlice, 0xFFFF0000, closeSixthOffset, thirdTabSlice, 0xFFFF0000, closeSeventhOffset, emptyNode);
        ButtonSkin closeRenderer = new ButtonSkin(closeStyle);
        // ChatMenuButton draws menuBackground and a 13x13 badge region with the regular font
        // scaled to 11; its listener index is 0.
        Button closeButton = new ChatMenuButton(this, closeRenderer, menuBackground, badgeRegion, badgeFont);
        Rotation rotation90 = Rotation.DEG_090;
        // The menu button's arrow region, rotated 90 degrees; roll and push show it through the
        // same IndexedWrapper colour.
        VariantEffect rotatedArrow = new VariantEffect(arrowRegion, rotation90);
        closeButton.setIconFor(norm, rotatedArrow);
        closeButton.setIconFor(roll, new IndexedWrapper(0xFF000000, rotatedArrow));
        closeButton.setIconFor(push, new IndexedWrapper(0xFF000000, rotatedArrow));
        closeButton.stateListener = new ChatButtonListener(this, 0);
        // The negative padding offsets the close button by 100 pixels: the tab sticks out at the
        // panel's top left, at its own size (filling the panel, it took the touches meant for the
        // chat's field).
        this.menuBox = GameBase.padded(GameBase.leftTop(closeButton), -100, 0, 0, 0);
        this.stack = GameBase.stack(4);
        ComponentKey panelKey = ChatPanelView.KEY;
        // The chat panel view is fetched by ChatPanelView.KEY from the delegate, which must be an
        // IconLinkResolver.
        ChatPanelView panelView = (ChatPanelView) ((IconLinkResolver) this.delegate).getIcon(panelKey);
        this.panelWidget = new PanelWidget(this, panelView);
        this.panelWidget.callback = new ChatPanelOverlay2(this, 0);
        LabelWidget fieldStyle = ((AbstractStyleParser) Globals.skin).textFieldStyle();
        ImageButton textField = new ImageButton(fieldStyle, 30);
        textField.setHint(GameBase.translate("TypeHere[i18n]: Type here") + "...");
        // The input listener gets both this panel and the field itself.
        textField.listener = new InputFieldListener(this, textField, 0);
        InsetWidget panelInset = GameBase.inset(8, this.panelWidget);
        AlignedWidgetHandler anchor = AlignedWidgetHandler.INSTANCE;
        HorizontalFit fill = HorizontalFit.FILL_X;
        VerticalFit verticalFit = VerticalFit.BOTTOM;
        // The panel, inset by 8, fills the width and keeps to the bottom of its slot.
        AlignedWidget alignedPanel = new AlignedWidget(anchor, panelInset, fill, verticalFit);
        // The padded field gets a fixed 44-pixel height; framed by inputBackground, it forms the
        // bottom row of the stack.
        ClampedWidget inputBox = GameBase.withHeight(44, GameBase.padded(textField, 2, 0, 2, -1));
        Widget[] stackParts = {alignedPanel, new FramedBox(inputBox, inputBackground, 1)};
        // The stack holds this column from the start; setExpanded only changes its visibility and
        // resets it.
        this.stack.show(new GameSettingsMenu("-.", stackParts, 1), true);

        Texture tabTexture = tabs.texture;
        // The tab strip holds five equally wide tabs side by side.
        int tabWidth = tabTexture.getWidth() / 5;
        this.container = new ChatContainer(this, 1);
        Object defaultListRenderer = ListRenderer.DEFAULT;
        Insets listInsets = Insets.of(6, 6, 5, 1);
        Size listSize = Size.of(148, 30);
        Gapping listGap = Gapping.of(0);
        AudioSource listSpacing = ((AbstractStyleParser) Globals.skin).getClickSound();
        FontMetrics listFont = ((AbstractStyleParser) Globals.skin).regularFont();
        TintSettings listTint = TintSettings.createDefault();
        TintSettings listSecondTint = TintSettings.createDefault();
        Size listFirstOffset = Size.relative(0, 0);
        int tabHeight = tabTexture.getHeight();
        NineSliceLayout firstTab = new NineSliceLayout(tabTexture, 0, 38, 39, tabWidth, 0, 24, 25, tabHeight, true, true);
        Size listSecondOffset = Size.relative(0, 0);
        int secondEnd = tabWidth * 2;
        // Each tab slice starts at a multiple of tabWidth and splits at +38 and +39 from there;
        // with tabWidth 100 this one spans 100 to 200, split at 138 and 139.
        NineSliceLayout secondTab = new NineSliceLayout(tabTexture, tabWidth, tabWidth + 38, tabWidth + 39, secondEnd, 0, 24, 25, tabHeight, true, true);
        Size listThirdOffset = Size.relative(0, 1);
        int thirdEnd = tabWidth * 3;
        NineSliceLayout thirdTab = new NineSliceLayout(tabTexture, secondEnd, secondEnd + 38, secondEnd + 39, thirdEnd, 0, 24, 25, tabHeight, true, true);
        Size listFourthOffset = Size.relative(0, 0);
        int fourthEnd = tabWidth * 4;
        NineSliceLayout fourthTab = new NineSliceLayout(tabTexture, thirdEnd, thirdEnd + 38, thirdEnd + 39, fourthEnd, 0, 24, 25, tabHeight, true, true);
        // The fifth slice ends at tabWidth * 5 and, unlike the other four, is built without the
        // two trailing true flags.
        NineSliceLayout fifthTab = new NineSliceLayout(tabTexture, fourthEnd, fourthEnd + 38, fourthEnd + 39, tabWidth * 5, 0, 24, 25, tabHeight);
        // The first four tab slices fill state slots with their colours and offsets, only the
        // third of which shifts by (0, 1); the fifth slice is the last argument.
        ListStyle listStyle = new ListStyle(0, 0, 0, 0, 1, listInsets, listSize, listGap, listSpacing, listFont, listTint, listSecondTint, alignment, 0xB0FFFFFF, listFirstOffset, firstTab, 0xFF000000,
                listSecondOffset, secondTab, 0xFF000000, listThirdOffset, thirdTab, 0xFF000000, listFourthOffset, fourthTab, fifthTab);
        ListRenderer listRenderer = new ListRenderer(listStyle);
        this.listWidget = new ListWidget(listRenderer, 32);
        this.pages = new OrderedStore(4);
        this.pageListener = new ChatPanelOverlay2(this, 1);
        // Without a signed-in session no page is added, context stays null and panels stays empty;
        // rebuildTabs then shows an empty tab list.
        if (((NetworkManager) this.services.contextProvider).session.isLoggedIn()) {
            ChatTab mainTab = ChatTab.MAIN;
            Profile profile = ((NetworkManager) this.services.contextProvider).session.currentUser.profile;
            ComponentKey channelKey = ChatChannelView.KEY;
            ChatChannelView channelView = (ChatChannelView) ComponentRegistry.instance.get(channelKey);
            ChannelPage page = new ChannelPage(channelView, profile);
            // The listener is set before the page is stored.
            page.listener = this.pageListener;
            this.pages.put(mainTab, page);
            app.chat.ChatRoom lobby = ((NetworkManager) this.services.contextProvider).session.getLobby();
            // The lobby's chat session is both the panel's command target and the source the new
            // controller reads.
            this.context = lobby.chatSession;
            // the page shows the lobby's lines, which its controller polls for and adds
            app.callbacks.ChatController lobbyChat = new app.callbacks.ChatController(
                    (app.callbacks.ChatView) app.view.Views.factory.create(app.callbacks.ChatView.KEY), lobby.chatSession, app.account.AccountLookup.CACHE);
            page.setSingleChild(lobbyChat);
            // Stored under the same MAIN key as the page, so pages and panels share their keys.
            this.panels.put(mainTab, lobbyChat);
        }

        this.frame = new FramedBox(this, this.container);
        // Runs after container, listWidget and pages are assigned, all of which it reads.
        rebuildTabs();
        OverlayLayout overlay = GameBase.overlay(this.frame, this.stack, this.toolbar, this.menuBox);
        // The four layers go in the order frame, stack, toolbar, menuBox, in an overlay clamped to
        // 310 wide.
        this.root.setChild(GameBase.withWidth(310, overlay));
        // it starts collapsed: its toolbar and frame, neither the close tab nor the input stack
        setExpanded(false);
    }

    /**
     * Expanded, it dismisses any overlay shown on the game screen's root, hides the toolbar, shows
     * the close tab, and then shows either the frame or the input stack. Collapsed, it shows the
     * toolbar and frame and hides the tab and stack. Whichever of frame and stack gets hidden is
     * also reset.
     */
    public final void setExpanded(boolean expanded) {
        Element menu = this.menuBox;
        Element bar = this.toolbar;
        Element stackNode = this.stack;
        Element frameNode = this.frame;
        if (expanded) {
            // the overlay shown over the game screen, if one is (GameScreen.overlay: null while none is)
            app.ui8.EventHandler shown = this.services.ui().root.overlay;
            if (shown != null) {
                shown.dismiss();
            }
            Visibility gone = Visibility.INVISIBLE_GONE;
            bar.setVisibility(gone);
            Visibility visible = Visibility.VISIBLE;
            menu.setVisibility(visible);
            // Tall displays keep the framed chat instead of the input stack.
            if (GameBase.display.height >= 1334) {
                frameNode.setVisibility(visible);
                stackNode.setVisibility(gone);
                stackNode.reset();
                return;
            }

            // The frame is reset before it is hidden, leaving the stack as the only chat layer.
            frameNode.reset();
            frameNode.setVisibility(gone);
            stackNode.setVisibility(visible);
            return;
        }

        // Collapsed: the same layers on every display height.
        Visibility visible = Visibility.VISIBLE;
        bar.setVisibility(visible);
        Visibility gone = Visibility.INVISIBLE_GONE;
        menu.setVisibility(gone);
        frameNode.setVisibility(visible);
        stackNode.setVisibility(gone);
        // The input stack is reset each time the panel collapses, even if it was already hidden.
        stackNode.reset();
    }

    /**
     * Shows or hides the whole chat; hiding collapses it first, so it comes back with its toolbar.
     */
    public final void setChatVisible(boolean visible) {
        if (!visible) {
            this.setExpanded(false);
        }
        // Hiding uses INVISIBLE_GONE, the same value setExpanded uses for hidden layers.
        this.root.setVisibility(visible ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
    }

    /**
     * The state of the signed-in player in the game shown, or null while the player has none.
     */
    public final PlayerState currentState() {
        return this.playerState;
    }

    @Override
    public final Widget getContent() {
        return this.root;
    }

    /**
     * Rebuilds container's content from pages on each call. It empties container and list first,
     * so repeated calls add no duplicate items. A single page is shown directly with no tab list;
     * otherwise the list gets one item per page, in store order, labelled with the translated name
     * of its tab.
     */
    public final void rebuildTabs() {
        AlignedWidget content = this.container;
        content.setSingleChild(null);
        ListWidget list = this.listWidget;
        list.clear();
        OrderedStore store = this.pages;
        int count = store.order.size;
        int index = 0;
        // Example: with only the MAIN page, that page goes into container as it is and listWidget
        // stays empty.
        if (count == 1) {
            content.setSingleChild((Element) store.getValue(0));
            return;
        }

        for (; index < store.order.size; index++) {
            ChannelPage page = (ChannelPage) store.getValue(index);
            list.addItem(page, GameBase.translate(page.tab.name()));
        }

        // The last item is selected: item 2 with three pages; with no pages, select(-1) is called
        // on the empty list.
        list.select(list.items.size - 1);
        content.setSingleChild(list);
    }
}
