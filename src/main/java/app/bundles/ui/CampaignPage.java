/*
 * Builds the widget tree for one map or campaign entry into the owning CampaignScreen's root
 * layout, choosing one of three layouts by CampaignMode. The constructor first stores the
 * listener, profile and entry on the screen, then replaces the root layout's single child with one
 * of three things: a campaign header with a start button, a detailed info row, or a compact row
 * above a wrap list of item buttons. In the item-list case it also records the list, the title
 * widget and the '+' button on the screen so later code can reach them. applyFilter then walks
 * those stored rows and shows or hides each one by its item's name, path, flag and counts; it does
 * nothing until a list has been built.
 */
package app.bundles.ui;

import app.account.AccountMode;
import app.editor2.ActionHandler;
import app.model4.AlignedWidget;
import app.animation.ScaleEffect;
import audio.volume.AudioSource;
import game.assets.Deck;
import game.assets.Item;
import game.assets.ItemInfo;
import app.ui13.GameBase;
import app.config.ConfigReport;
import app.callbacks.SettingsPanel;
import app.state.GameRegistry;
import app.layout2.Orientation;
import app.editor6.MapInfoView;
import app.editor6.TaskCallbackHandler;
import app.effects.EmptyNode;
import app.effects.FixedSizeWrapper;
import app.effects.NodeGroup;
import app.effects.InsetWrapper;
import app.effects.SolidRect;
import app.effects.TextElement;
import app.vfs.LocationType;
import filters.FilterToggleAction;
import app.font.FontMetrics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import handlers.BundleCallback;
import icons.ForwardingView;
import icons.IconLinkResolver;
import icons.Icons;
import app.ids.IntCode;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.FixedSizeLayout;
import app.model4.Spacer;
import app.model4.WidgetGroup;
import app.model4.WrapLayout;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import app.network.NetworkManager;
import chat.UserManager;
import packs.PackEntry;
import packs.PackMarkerOne;
import app.ui3.ButtonColor;
import app.ui3.LabelPanel;
import app.ui3.QuadPanel;
import app.ui3.SwitchablePanel;
import app.film.PictBase;
import app.profile2.ActionTask;
import profile.UserLinks;
import app.daemon.ComponentProvider;
import app.editor.AbstractFontRenderer;
import app.skin.AbstractStyleParser;
import app.crash.Diagnostics;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import cli.spinner.Spinner;
import app.ui.state.Visibility;
import app.advice.LabelLayout2;
import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.advice.TooltipRenderer;
import app.style.LabelStyle;
import app.text.TextStyle;
import text.TextHelpers;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.OrientedBox;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.widget.VariantWidget;
import widget.Element;

/**
 * A forwarding view onto its CampaignScreen; every widget it builds ends up in that screen's root
 * layout rather than in this object.
 */
public final class CampaignPage extends ForwardingView
{
    /** The map data model for the map or campaign being displayed. */
    public final PackEntry campaignData;
    /** The mode indicating how the page should be rendered (view, play or play campaign). */
    public final CampaignMode mode;
    public ClickAction handler;

    /**
     * Constructs the page and builds the entire widget hierarchy.
     *
     * @param context The screen responsible for managing this page.
     * @param profile The current player profile.
     * @param campaignData The map or campaign data to display.
     * @param mode The rendering mode.
     */
    public CampaignPage(final CampaignScreen context, final ComponentProvider profile, final PackEntry campaignData, final CampaignMode mode) {
        super(context);
        // The screen's listener, profile and campaign are set before any widget is built, because
        // the VIEW branch reads context.profile to resolve the current user.
        context.listener = new TaskCallbackHandler(this, 22);
        context.profile = profile;
        this.campaignData = campaignData;
        this.mode = mode;
        context.campaign = campaignData;

        final Deck deck = campaignData.pack;
        final InsetWidget rootLayout = context.rootLayout;
        // Icon edge length: 36 for PLAY, raised to 80 for VIEW below; PLAY_CAMPAIGN does not use
        // it.
        int n = 36;
        // The screen's delegate serves as the icon resolver that supplies the map preview screen
        // in VIEW mode.
        final IconLinkResolver resolver = (IconLinkResolver) context.delegate;
        final boolean b = this.mode == CampaignMode.PLAY_CAMPAIGN;

        // PLAY_CAMPAIGN reads the deck header, while VIEW and PLAY read deck.settings.
        if (b) {
            // --- PLAY_CAMPAIGN Mode UI Construction ---
            final ItemInfo header = deck.header;
            final PictBase passed = header.bounds;
            final String name = header.name;
            final String description = header.description;
            // Start button with a '>' glyph of size 36; its ActionTask targets the screen.
            final Button button = CampaignScreen.createStyledButton('>', 36, -37376, -4509947);
            button.stateListener = new ActionTask(context, 7);

            // The header image is held at 60 by 60, whatever its source size.
            final FixedSizeLayout imageView = GameBase.fixedSize(new ContentView(passed), 60, 60);
            final AlignedWidget imageBox = GameBase.wrap(new AlignedWidget(imageView, 3, 2));
            final Spacer imageGap = GameBase.horizontalGap(5);
            final LabelStyle nameStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
            // The header name is translated, then tinted, and then its markup tokens are replaced,
            // in that order.
            final CharSequence nameText = MarkupFormatter.replaceTokens(MarkupFormatter.tint(-3092272, GameBase.translate(name)));
            final TextLabel nameLabel = new TextLabel(nameStyle, nameText);
            final Spacer nameGap = GameBase.verticalGap(5);
            final LabelStyle descriptionStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
            final CharSequence descriptionText = MarkupFormatter.replaceTokens(GameBase.translate(description));
            // The column holds the name, a 5-unit gap and the description; the description gets
            // the same tint value as the secondary texts in VIEW mode.
            final Element[] textColumn = { nameLabel, nameGap, GameBase.tint(-2130706433, new TextLabel(descriptionStyle, descriptionText)) };
            // The row holds the image, the text column and the start button held 54 wide, with
            // small gaps between and after them.
            final Element[] headerRow = { imageBox, imageGap, new GameSettingsMenu("...", textColumn, 1), GameBase.horizontalGap(5), new FixedSizeLayout(button, 54, 0), GameBase.horizontalGap(2) };
            final Element[] headerColumn = { new GameSettingsMenu("..-...", headerRow, 0), GameBase.verticalGap(2) };
            final GameSettingsMenu headerMenu = new GameSettingsMenu("..", headerColumn, 1);
            final AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
            final LabelLayout2 boxStyle = Strings.createBoxStyle(skin, skin);
            final Orientation orientation = Orientation.HORIZONTAL;
            // The header is paired with an OrientedBox in the horizontal box style, and
            // setSingleChild then replaces whatever the root layout held.
            final Element[] layout = { headerMenu, new OrientedBox(boxStyle, orientation) };
            rootLayout.setSingleChild(new GameSettingsMenu("..", layout, 1));

        } else {
            // --- VIEW or PLAY Mode UI Construction ---
            final LinearLayout row = GameBase.horizontalLayout(8);
            final boolean b2 = this.mode == CampaignMode.VIEW;
            if (b2) {
                // VIEW shows a larger icon, 80 by 80 instead of 36 by 36.
                n = 80;
            }
            final PictBase icon = deck.settings.bounds;
            final FixedSizeWrapper iconNode = new FixedSizeWrapper(n, n, icon);
            final ContentView iconView = new ContentView(iconNode);
            // In every non-campaign mode the icon is the row's first child; VIEW adds a text
            // column after it and PLAY adds a title widget and a '+' button.
            row.addChild(GameBase.wrap(new AlignedWidget(iconView, 2, 1)), false);

            if (b2) {
                // Details column with spacing 4: a gap, the author link, the version and date
                // lines, and a MapInfoView.
                final LinearLayout details = GameBase.verticalLayout(4);
                details.addChild(GameBase.verticalGap(5), false);
                // The author links to its profile; the signed-in user of the screen's profile
                // context is set in bold when it is the author.
                details.addChild(GameBase.wrapLabel(UserLinks.create(((NetworkManager) context.profile.contextProvider).session.currentUser, deck.settings.size,
                        Strings.translated("by[i18n]: by", ": ", new StringBuilder()), true)), false);
                final StringBuilder builder = new StringBuilder();
                TextHelpers.appendTranslated("Version[i18n]: Version", ": v", builder);
                // Produces two lines, each ending in a newline: the translated version label with
                // ': v' and the formatted version, then the translated date label with ': ' and
                // the date formatted as month name, day and year.
                final String info = builder.append(deck.icon.format()).append("\n").append(GameBase.translate("Date[i18n]: Date")).append(": ")
                        .append(deck.subtitle.format("{MMM} {d}, {yyyy}")).append("\n").toString();
                final TextStyle infoStyle = ((AbstractStyleParser) Diagnostics.currentGame).createTextStyle();
                details.addChild(GameBase.tint(-2130706433, new TypedLabel(infoStyle, info, 0)), false);
                // The preview screen is fetched through the resolver by its FACTORY key and
                // passed, together with the deck, to MapInfoView.
                final MapPreviewScreen graph = (MapPreviewScreen) resolver.getIcon(MapPreviewScreen.FACTORY);
                details.addChild(new MapInfoView(graph, deck), false);
                row.addChild(GameBase.horizontalGap(3), false);
                final LabelStyle titleStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
                final String title = GameBase.translate(deck.settings.name);
                final TextLabel element = new TextLabel(titleStyle, title);
                final Spacer declaredItem = GameBase.verticalGap(5);
                final LabelStyle descriptionStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLabelStyle();
                final String description = GameBase.translate(deck.settings.tag);
                // The column holds the title, a gap, the description, a filler and the details
                // column; the filler takes the free space between the description and the details.
                final Element[] column = { element, declaredItem, GameBase.tint(-2130706433, new TextLabel(descriptionStyle, description)), GameBase.filler(), details };
                // Added with the expand flag true so the column takes the row's spare width.
                row.addChild(new GameSettingsMenu("...-.", column, 1), true);
            }

            if (b2) {
                // Only entries whose file location is STORE_CONF get the extra settings panel, and
                // its BundleCallback receives the screen and this entry.
                if (campaignData.file.getType() == LocationType.STORE_CONF) {
                    final AbstractFontRenderer panelKey = QuadPanel.TYPE_ID;
                    final IconLinkResolver icons = Icons.DEFAULT;
                    final QuadPanel quadPanel = (QuadPanel) icons.getIcon(panelKey);
                    final ButtonColor toggle = ButtonColor.KILL;
                    final SettingsPanel settingsPanel = new SettingsPanel(quadPanel, toggle);
                    settingsPanel.callback = new BundleCallback(context, campaignData, 7);
                    final LabelPanel labelPanel = (LabelPanel) icons.getIcon(LabelPanel.CACHE);
                    final AlignedWidget centered = GameBase.center(settingsPanel);
                    final FixedSizeLayout sized = new FixedSizeLayout(centered, 70, 0);
                    // The centred panel is held 70 wide and wrapped in a SwitchablePanel together
                    // with a LabelPanel from Icons.DEFAULT.
                    row.addChild(new SwitchablePanel(labelPanel, sized), false);
                }
                final AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
                final LabelLayout2 boxStyle = Strings.createBoxStyle(skin, skin);
                final Orientation orientation = Orientation.HORIZONTAL;
                // VIEW ends here: the row plus a horizontal OrientedBox become the root layout's
                // single child, and the list fields on the screen stay null.
                final Element[] layout = { row, new OrientedBox(boxStyle, orientation) };
                rootLayout.setSingleChild(new GameSettingsMenu("..", layout, 1));
            }
            else {
                final WrapLayout rowList = GameBase.wrapLayout(deck.items.size);
                // Root access decides which items are listed: all of deck.items, or only the
                // visible ones, counted by countVisible and read by visibleAt.
                final boolean b3 = hasRootAccess();
                int n3;
                if (b3) {
                    n3 = deck.items.size;
                }
                else {
                    n3 = deck.countVisible();
                }
                // Index i is passed to getItem or to visibleAt according to the same root-access
                // flag, so it stays within the count chosen above.
                for (int i = 0; i < n3; ++i) {
                    CharSequence fairBadge = null;
                    PackMarkerOne marker;
                    if (b3) {
                        marker = deck.getItem(i);
                    }
                    else {
                        marker = deck.visibleAt(i);
                    }
                    // The item id is passed to the row's ActionHandler as its click listener.
                    final IntCode id = ((Item) marker).id;
                    final Item item = (Item) marker;
                    String s;
                    // Enabled items use their raw name; disabled ones are translated and wrapped
                    // in {KILL} tokens before the shared translation below.
                    if (item.enabled) {
                        s = item.name;
                    }
                    else {
                        final String translated = GameBase.translate(item.name);
                        final IconLinkResolver codec = MarkupFormatter.codec;
                        s = "{KILL}" + translated + "{/KILL}";
                    }
                    final String description = item.path;
                    final PictBase itemIcon = item.bounds;
                    final boolean b4 = item.visible;
                    final boolean b5 = item.selected;
                    final short players = item.minLevel;
                    final short teams = item.maxLevel;
                    // The root layout's left and right insets plus 8 are passed to each list item;
                    // with insets of 2 and 1 this would be 11.
                    final int n4 = rootLayout.left + rootLayout.right + 8;
                    // The four label variants share one translated name and differ only in fill
                    // and tint: normal and inverted swap the same two colour values, and the plain
                    // pair use tint 0.
                    final CharSequence normalText = MarkupFormatter.replaceTokens(MarkupFormatter.fill(-16767952, MarkupFormatter.tint(-16727809, GameBase.translate(s))));
                    final CharSequence invertedText = MarkupFormatter.replaceTokens(MarkupFormatter.fill(-16727809, MarkupFormatter.tint(-16767952, GameBase.translate(s))));
                    final CharSequence plainText = MarkupFormatter.replaceTokens(MarkupFormatter.fill(-16767952, MarkupFormatter.tint(0, GameBase.translate(s))));
                    final CharSequence plainInvertedText = MarkupFormatter.replaceTokens(MarkupFormatter.fill(-16727809, MarkupFormatter.tint(0, GameBase.translate(s))));
                    CharSequence playersBadge;
                    // A badge is built only for a positive count; for zero or a negative count
                    // null is passed to the list item instead.
                    if (players > 0) {
                        playersBadge = MarkupFormatter.replaceTokens(MarkupFormatter.fill(-14473947,
                                MarkupFormatter.tint(-2758421, " " + IconLinkResolver.refLink(":play-user:") + MarkupFormatter.bold(" " + players + " "))));
                    }
                    else {
                        playersBadge = null;
                    }
                    CharSequence teamsBadge;
                    if (teams > 0) {
                        teamsBadge = MarkupFormatter.replaceTokens(MarkupFormatter.fill(-14473947,
                                MarkupFormatter.tint(-2758421, " " + IconLinkResolver.refLink(":play-team:") + MarkupFormatter.bold(" " + teams + " "))));
                    }
                    else {
                        teamsBadge = null;
                    }
                    // The random and fair badges depend only on the visible and selected flags and
                    // carry no number.
                    CharSequence randomBadge;
                    if (b4) {
                        randomBadge = MarkupFormatter.replaceTokens(MarkupFormatter.fill(-14473947, MarkupFormatter.tint(-2758421, " " + IconLinkResolver.refLink(":play-rand:") + " ")));
                    }
                    else {
                        randomBadge = null;
                    }
                    if (b5) {
                        fairBadge = MarkupFormatter.replaceTokens(MarkupFormatter.fill(-14473947, MarkupFormatter.tint(-2758421, " " + IconLinkResolver.refLink(":play-fair:") + " ")));
                    }
                    final Object defaultRenderer = InputRenderer.TYPE;
                    final Insets insets = Insets.of(0, 0, 0, 0);
                    final Size size = Size.of(0, 0);
                    final Gapping gapping = Gapping.of(0);
                    final ScaleEffect transition = AbstractStyleParser.linearTransition;
                    final AudioSource scaleEffect = ((AbstractStyleParser) Diagnostics.currentGame).getClickSound();
                    final FontMetrics font = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                    final FontMetrics font2 = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                    final Alignment alignment = Alignment.TEXT_C_VIEW_L;
                    final Size offset1 = Size.offset(0, 0);
                    final EmptyNode empty = EmptyNode.INSTANCE;
                    final Size offset2 = Size.offset(0, 0);
                    final Size offset3 = Size.offset(0, 0);
                    final Size offset4 = Size.offset(0, 0);
                    final Size offset5 = Size.offset(0, 1);
                    final Size offset6 = Size.offset(0, 1);
                    final Size offset7 = Size.offset(0, 0);
                    // Every state's background is EmptyNode, and only the two pushed slots use
                    // offset (0, 1), so the style adds no background and shifts content by one
                    // only when pressed.
                    final ButtonStyle itemStyle = new ButtonStyle(insets, size, gapping, scaleEffect, font, font2, alignment, 0, offset1, empty, 0, offset2, empty,
                            0, offset3, empty, 0, offset4, empty, 0, offset5, empty, 0, offset6, empty, 0, offset7, empty);
                    final InputRenderer renderer = new InputRenderer(itemStyle);
                    // MapListItem receives the four text variants, the counts with their badges,
                    // and the fair and random flags with theirs; any absent badge is null.
                    final Button element3 = new MapListItem(context, renderer, n4, itemIcon, normalText, invertedText, plainText, plainInvertedText,
                            players, playersBadge, teams, teamsBadge, b5, fairBadge, b4, randomBadge);
                    element3.stateListener = new ActionHandler(context, id, 24); // Sets click listener
                    // MapRowModel keeps the marker so applyFilter can later read the item's name,
                    // path, flag and counts from the row.
                    final AlignedWidget element4 = new MapRowModel(marker);
                    final AbstractStyleParser listSkin = (AbstractStyleParser) Diagnostics.currentGame;
                    final TooltipRenderer hoverStyle = Strings.createHoverStyle(listSkin, listSkin);
                    // The tooltip text is the item's path, translated and with its tokens
                    // replaced, shown through a DelayedHoverPane.
                    final CharSequence tooltip = MarkupFormatter.replaceTokens(GameBase.translate(description));
                    // 2 units of padding on each side around the hover pane.
                    element4.setSingleChild(GameBase.pad(new DelayedHoverPane(hoverStyle, element3, tooltip), 2, 2, 2, 2));
                    rowList.appendChild(element4);
                }
                // The list starts hidden and takes no space; the FilterToggleAction built below is
                // handed this list.
                rowList.setVisibility(Visibility.INVISIBLE_GONE);
                final AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
                final LabelLayout2 boxStyle = Strings.createBoxStyle(skin, skin);
                final Orientation orientation = Orientation.HORIZONTAL;
                // PLAY layout: the title row, the item list and a horizontal OrientedBox.
                final Element[] layout = { row, rowList, new OrientedBox(boxStyle, orientation) };
                rootLayout.setSingleChild(new GameSettingsMenu("...", layout, 1));

                // The title is the untranslated settings name with two leading spaces; the busy
                // variant appends two more spaces and a looping frame tag.
                final StringBuilder titleBuilder = new StringBuilder("  ");
                final String title = titleBuilder.append(deck.settings.name).toString();
                final FontMetrics idleFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final app.font.Alignment textAlign = app.font.Alignment.POPULAR;
                final TextElement element5 = new TextElement(idleFont, title, -4144960, textAlign);
                final FontMetrics hoverFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final TextElement element6 = new TextElement(hoverFont, title, -16777216, textAlign);
                final FontMetrics busyFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final StringBuilder spinnerBuilder = new StringBuilder().append(title).append("  ");
                final String[] frames = StringUtils.toStringArray(Spinner.SCROLL_RIGHT_FRAMES);
                final IconLinkResolver codec = MarkupFormatter.codec;
                // The spinner frames are passed to Diagnostics.loopTag with 140L, and the result
                // goes through replaceTokens like the other markup.
                final CharSequence busyText = MarkupFormatter.replaceTokens(spinnerBuilder.append(app.crash.Diagnostics.loopTag(frames, 140L)).toString());
                final TextElement element7 = new TextElement(busyFont, busyText, -2039584, textAlign);
                // The idle, hover and busy nodes each layer a SolidRect under a text element; the
                // pressed node reuses the hover node shifted by an InsetWrapper.
                final NodeGroup idleNode = AbstractFontRenderer.createLayerGroup(new SolidRect(0), element5);
                final NodeGroup hoverNode = AbstractFontRenderer.createLayerGroup(new SolidRect(1612491480), element6);
                final InsetWrapper pressedNode = new InsetWrapper(hoverNode, 0, 0, 1, -1);
                final NodeGroup busyNode = AbstractFontRenderer.createLayerGroup(new SolidRect(268435456), element7);
                final Object defaultRenderer = InputRenderer.TYPE;
                final Insets insets = Insets.of(0, 0, 0, 0);
                final Size size = Size.of(0, 0);
                final Gapping gapping = Gapping.of(0);
                final AudioSource scaleEffect = ((AbstractStyleParser) Diagnostics.currentGame).getClickSound();
                final FontMetrics font = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final FontMetrics font2 = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final Alignment alignment = Alignment.TEXT_C_VIEW_L;
                final Size offset1 = Size.offset(0, 0);
                final Size offset2 = Size.offset(0, 0);
                final Size offset3 = Size.offset(0, 0);
                final Size offset4 = Size.offset(0, 0);
                final Size offset5 = Size.offset(0, 0);
                final Size offset6 = Size.offset(0, 0);
                final Size offset7 = Size.offset(0, 0);
                // Slot order: idle for both normal slots, hover for both rolled slots, pressed for
                // both pushed slots, and busy for the last slot.
                final ButtonStyle buttonStyle = new ButtonStyle(insets, size, gapping, scaleEffect, font, font2, alignment, 0, offset1, idleNode, 0, offset2, idleNode,
                        0, offset3, hoverNode, 0, offset4, hoverNode, 0, offset5, pressedNode, 0, offset6, pressedNode, 0, offset7, busyNode);
                final InputRenderer renderer = new InputRenderer(buttonStyle);
                // VariantWidget drawn with the title style; it and the '+' button get one shared
                // listener below.
                final VariantWidget j1 = new VariantWidget(renderer, null, null, null, 5);
                final Button button2 = CampaignScreen.createStyledButton('+', 24, -15100225, -16252944);
                // One FilterToggleAction instance serves both the title widget and the '+' button,
                // so a click on either acts on the same list, widget and button.
                button2.stateListener = j1.stateListener = new FilterToggleAction(context, rowList, j1, button2, 3);
                row.addChild(GameBase.horizontalGap(1), false);
                // The expand flag true lets the title take the row's spare width, while the '+'
                // button is held 38 wide.
                row.addChild(j1, true);
                row.addChild(GameBase.horizontalGap(3), false);
                row.addChild(new FixedSizeLayout(button2, 38, 0), false);
                row.addChild(GameBase.horizontalGap(2), false);
                // Stored on the screen so applyFilter can find the list; only this branch sets
                // these three fields.
                context.rowList = rowList;
                context.buttonRow = j1;
                context.startButton = button2;
            }
        }
    }

    /** True when root access is configured or the logged-in account has root access enabled. */
    public static boolean hasRootAccess() {
        final ComponentProvider event = GameRegistry.context;
        // The adminMode option returns true at once, without touching the network state.
        if (!ConfigReport.getApp().options.adminMode) {
            // Each link from context to session may be null; any null, a logged-out session or a
            // mode other than ENABLED_ROOT gives false.
            if (event != null) {
                final NetworkManager obj = (NetworkManager) event.contextProvider;
                if (obj != null) {
                    final UserManager session = obj.session;
                    if (session != null && session.isLoggedIn() && obj.session.currentUser.mode == AccountMode.ENABLED_ROOT) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Updates the visibility of each item row based on the provided filters.
     *
     * @param s Text the name or description must contain, or null for any.
     * @param b Null for any, otherwise the required fair flag.
     * @param min Required player count, or 0 for any.
     * @param max Required team count, or 0 for any.
     */
    public final void applyFilter(final String s, final Boolean b, final int min, final int max) {
        // The target is the CampaignScreen passed to the constructor; its rowList is null unless
        // the PLAY layout was built.
        final CampaignScreen context = (CampaignScreen) this.target;
        final WidgetGroup rowList = context.rowList;
        if (rowList != null) {
            final int a2 = rowList.children.size;
            for (int i = 0; i < a2; ++i) {
                final Element child = context.rowList.getChild(i);
                // Children of other types are skipped, as are rows without a marker, and they keep
                // their current visibility.
                if (child instanceof MapRowModel) {
                    final MapRowModel x = (MapRowModel) child;
                    final PackMarkerOne l = x.marker;
                    if (l != null) {
                        // n starts at 1 (shown), and any failing test sets it to 0; the tests are
                        // independent, so a row is shown only if all of them pass.
                        int n = 1;
                        // Name and path are lowercased before the contains test, so s is expected
                        // in lowercase; the row fails only if neither contains it.
                        if (s != null && (!((Item) l).name.toLowerCase().contains(s) && !((Item) l).path.toLowerCase().contains(s))) {
                            n = 0;
                        }
                        if (b != null) {
                            boolean b2 = true;
                            // Boolean.TRUE requires selected, and any other non-null value
                            // requires not selected.
                            if (b != Boolean.TRUE) {
                                b2 = false;
                            }
                            if (b2 != ((Item) l).selected) {
                                n = 0;
                            }
                        }
                        // Counts of 100 or more match each other: min 100 keeps a row with
                        // minLevel 120, while min 4 hides a row with minLevel 6.
                        if (min > 0 && min != ((Item) l).minLevel && (min < 100 || ((Item) l).minLevel < 100)) {
                            n = 0;
                        }
                        // Same rule with a threshold of 10: max 10 keeps a row with maxLevel 12,
                        // while max 3 hides a row with maxLevel 2.
                        if (max > 0 && max != ((Item) l).maxLevel && (max < 10 || ((Item) l).maxLevel < 10)) {
                            n = 0;
                        }
                        // Failing rows become INVISIBLE_GONE and passing rows are set back to
                        // VISIBLE, so each call recomputes visibility from scratch.
                        x.setVisibility((n != 0) ? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
                    }
                }
            }
        }
    }
}
