/*
 * Builds the app's screens, dialogs and panels on demand. A ScreenFactory is fixed to one kind
 * number: create turns that number into a wired view object, and getType maps the same number to
 * that view's key object. Most kinds only call a constructor with the resolver, while a few
 * assemble whole widget trees from styles read from Diagnostics.currentGame. Kinds 7, 21, 25 and
 * the default look up the views of kinds 6, 20, 24 and 28 through a resolver, so those views must
 * be obtainable first. Any kind outside 0 to 28 falls to the room list in both methods.
 */
package app.admin;

import app.advice.BlinkingLabel;
import app.advice.ButtonStyle;
import app.advice.DefaultLabelFactory;
import app.advice.InputRenderer;
import app.advice.InputStyleBase;
import app.advice.LabelLayout2;
import app.advice.NodeGroup;
import app.advice.ListMenuStyle;
import app.advice.NoteStyle;
import app.advice.CaptionPainter;
import app.advice.SliderRenderer;
import app.advice.TextLabel;
import app.animation.ScaleEffect;
import app.behavior.ForwardingHandle;
import app.calendar.EventInformationPanel;
import app.calendar.PoolScreen;
import app.calendar.PoolSetupScreen;
import app.calendar.ScheduleTask;
import app.calendar.UpcomingEventsPage;
import app.callback4.CallbackHandler;
import app.callback4.MailTab;
import app.callback4.WallCellBase;
import app.callback4.WallPostHolder;
import app.checkout.ActionDispatcher;
import app.checkout.GameFormController;
import app.comic.ComicConfigPanel;
import app.comic.FrameEditorPanel;
import app.comic.MainPanel;
import app.comic.PlayerScreen;
import app.compress.Decompressor;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.film.PictBase;
import app.film.PictImage;
import app.font.Alignment;
import app.font.FontMetrics;
import app.font.ScaledFont;
import app.font.TintSettings;
import app.font.ScopedStateNode;
import app.game.ui.GameMenu;
import app.game.ui.ImageView;
import app.game.ui.ListPanel2;
import app.game.ui.ProgressPanel;
import app.game.ui.ShapeView;
import app.gameui.GameSettingsMenu;
import app.gameui.ProgressBar;
import app.gui.column.ColumnEntry;
import app.gui.column.ColumnLayout;
import app.gui.column.ComponentWrapper;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.images.Choices;
import app.layout.ButtonPanelView;
import app.layout.ReaderOverlay;
import app.layout2.Orientation;
import app.locale.Country;
import app.menu2.PopupWidget;
import app.model4.AlignedWidget;
import app.model4.ClampedWidget;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.InsetWidget;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.payment.PaymentResources;
import app.payment.PaymentResultScreen;
import app.payment.PriceView;
import app.payment.PurchaseStateUpdater;
import app.payment.PurchaseView;
import app.render.OrientedScrollView;
import app.render.SpacerRenderer;
import app.render.TextRenderer;
import app.render3.FrameStyle;
import app.review.RatingDialog;
import app.review.ReviewPromptTask;
import app.room.CreateRoomView;
import app.room.LayoutPanel;
import app.room.LegendPanel;
import app.room.OpenRoomAction;
import app.room.RoomInfoView;
import app.room.RoomListView;
import app.room.RoomRowView;
import app.room.RoomSettingsView;
import app.skin.AbstractStyleParser;
import app.stats.view.TranslatorView;
import app.task.TaskAction;
import app.task.TerminalField;
import app.ui.OverlayPanel;
import app.time.DateTime;
import menus.MenuStateUpdater;
import menus.ToolbarPanel;
import menus.ToolbarState;
import app.ui.state.ButtonState;
import app.ui.state.Visibility;
import app.ui8.Button;
import app.ui8.ImageButton;
import app.ui8.LinkLabel;
import app.ui8.ListMenu;
import app.ui8.TextBlock;
import app.ui8.OrientedBox;
import app.ui8.NumericLabel;
import app.ui8.SimpleToggle;
import app.ui8.TextEditor;
import app.widgets.SkinnedButton;
import audio.volume.AudioSource;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import icons.IconFactory;
import icons.IconLinkResolver;
import icons.Icons;
import locale.AppLocale;
import app.effects.EmptyNode;
import spacing.SpacingPolicy;
import app.callback5.PairPredicate;
import text.markup.StringUtils;
import widget.Element;

/**
 * Holds no state besides kind, so create can be called any number of times. Each call builds a new
 * object graph, apart from the payment picture cached in PaymentResources.loader and the views
 * that some branches fetch through a resolver.
 */
public final class ScreenFactory implements IconFactory
{
    /**
     * Selects the branch in both create and getType. Values 0 to 28 each have their own branch,
     * and every other value, negative ones included, takes the default room-list branch. The field
     * is final, so the kind cannot change after construction.
     */
    public final int kind;

    /**
     * Does no range check. An out-of-range kind is not rejected here and yields the room list when
     * create is called.
     */
    public ScreenFactory(final int kind) {
        this.kind = kind;
    }

    /**
     * Assembles the room editor for kind 25 and returns its RoomRowView, which is the only handle
     * to what is built here: the form controller hangs off iconView and the dialog off roomList.
     * The pieces form a chain. The settings view reports to the controller through one
     * CallbackHandler, and the controller reports to the row view through another.
     */
    private final ForwardingHandle buildRoomEditor(final IconLinkResolver iconLinkResolver) {
        final RoomRowView roomRowView = new RoomRowView(iconLinkResolver);
        final LinearLayout verticalBox = app.ui13.GameBase.verticalBox(4);
        // The settings view is fetched from the resolver rather than built here, so it must
        // already be registered under RoomSettingsView.FACTORY, and the cast fails if another type
        // sits under that key.
        final RoomSettingsView roomSettingsView = (RoomSettingsView) iconLinkResolver.getIcon(RoomSettingsView.FACTORY);
        // The controller wraps the fetched settings view. The 22 here, like the numeric arguments
        // of the handlers and the TaskAction below, is passed through as given; only the shown
        // values tell these handlers apart from others of the same class built elsewhere in this
        // file.
        final GameFormController formController = new GameFormController(roomSettingsView, 22);
        roomSettingsView.listener = new CallbackHandler(formController, 6);
        formController.setSource(null);
        roomRowView.iconView = formController;
        formController.callback = new CallbackHandler(roomRowView, 8);
        // The form controller is the only child of this vertical box, and the box is what the
        // dialog's scroller wraps, so the editor dialog shows just this form.
        verticalBox.addChild(formController, true);
        AbstractStyleParser dialogStyle;
        // The inline assignment lets one cast object serve as both arguments of
        // Strings.readerOverlay. The cast throws a ClassCastException if Diagnostics.currentGame
        // is not an AbstractStyleParser, and so do the many other casts of it in this file.
        final app.menu2.ListMenu dialog = new app.menu2.ListMenu(Strings.readerOverlay(dialogStyle = (AbstractStyleParser) Diagnostics.currentGame, dialogStyle));
        roomRowView.roomList = dialog;
        dialog.title = app.ui13.GameBase.translate("RoomEditor[i18n]: Room Editor");
        AbstractStyleParser scrollStyle;
        // Content is sizedPanel(500, 740, 10, ...) around a TouchScroller. That scroller pairs a
        // scroll view built from the current game's style with the vertical box that holds the
        // form controller.
        dialog.setContentView(app.ui13.GameBase.sizedPanel(500, 740, 10, new TouchScroller(Strings.scrollView(scrollStyle = (AbstractStyleParser) Diagnostics.currentGame, scrollStyle), (Element) verticalBox)));
        // The dialog gets exactly one item title, Apply. Selections from the dialog go to a
        // TaskAction bound to the row view with code 14, not to the controller.
        dialog.setItemTitles(new CharSequence[] { app.ui13.GameBase.translate("Apply[i18n]: Apply") });
        dialog.listener = new TaskAction(roomRowView, 14);
        return roomRowView;
    }

    /**
     * Builds the room info view for kind 27.
     */
    private final ForwardingHandle buildRoomInfo(final IconLinkResolver iconLinkResolver) {
        final RoomInfoView roomInfoView = new RoomInfoView(iconLinkResolver);
        // Long.MIN_VALUE as the next allowed refresh time makes any check against the current
        // clock come out as overdue, so the first check triggers a refresh.
        roomInfoView.playCount = Long.MIN_VALUE;
        // The OverlayPanel is built around the info view itself and then stored on that same view,
        // with 8 and false passed as given.
        roomInfoView.titleLabel = new OverlayPanel(roomInfoView, 8, false);
        return roomInfoView;
    }

    /**
     * Builds the create-room view for kind 28 with an empty verticalBox(32) as its content. The
     * default branch of create later fetches this view by CreateRoomView.FACTORY and wires a form
     * controller to it.
     */
    private final ForwardingHandle buildCreateRoom(final IconLinkResolver iconLinkResolver) {
        final CreateRoomView createRoomView = new CreateRoomView(iconLinkResolver);
        createRoomView.content = app.ui13.GameBase.verticalBox(32);
        return createRoomView;
    }

    /**
     * Returns a newly built view for the current kind. Kinds 2, 6, 7, 17 and 20 build their views
     * on Icons.DEFAULT and do not use the given resolver (kind 7 reads a resolver back from its
     * own screen instead). Kinds 0 and 24 call constructors that take no resolver, and every other
     * kind hands the resolver on.
     */
    @Override
    public final ForwardingHandle create(final IconLinkResolver iconLinkResolver) {
        switch (this.kind) {
            case 0: {
                return new CacheScreen();
            }
            case 1: {
                return new StatisticsScreen(iconLinkResolver);
            }
            // Pool screen: a vertical box of three label-and-button rows, with an empty spacer and
            // a horizontal separator between the second and third rows. Each button's
            // stateListener is a ScheduleTask on the same pool screen with index 0, 1 or 2. That
            // index is the only difference between the three listeners, so keep the indexes
            // distinct if a row is added.
            case 2: {
                final Object poolScreenId = PoolScreen.ID;
                final IconLinkResolver defaultResolver = Icons.DEFAULT;
                // The screen gets the box as its layout before any rows are added, and the rows
                // are appended to that same box.
                final PoolScreen poolScreen = new PoolScreen(defaultResolver);
                final LinearLayout verticalBox = app.ui13.GameBase.verticalBox(8);
                poolScreen.layout = verticalBox;
                final InputRenderer eventsRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer();
                final String eventsText = Strings.joinText("Events[i18n]: Events", "...", new StringBuilder());
                // The button text is the translated label with "..." appended through
                // Strings.joinText. The row labels below use ": " as their suffix instead.
                final Button button = new Button(eventsRenderer, eventsText, null, null);
                final ButtonState enabledHighlighted = ButtonState.ENABLED_HIGHLIGHTED;
                // Only the first two buttons are set to ENABLED_HIGHLIGHTED. The templates button
                // further down keeps the state Button starts with.
                button.setEnabledState(enabledHighlighted);
                button.stateListener = new ScheduleTask(poolScreen, 0);
                final DefaultLabelFactory scheduleFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String scheduleText = Strings.joinText("Schedule[i18n]: Schedule", ": ", new StringBuilder());
                final app.ui8.TextLabel textLabel = new app.ui8.TextLabel(scheduleFactory, scheduleText);
                // Each row pairs the label with the button. The label is wrapped, from the inside
                // out, in countLabel with the label's own item count, a background, left-middle
                // alignment and a padding of 10. The button is clamped to a fixed width of 160,
                // and all three rows use that same width.
                final Element[] scheduleRow = { app.ui13.GameBase.withPadding(10, app.ui13.GameBase.leftMiddle(app.ui13.GameBase.withBackground(-2130706433, app.ui13.GameBase.countLabel(textLabel.getItemCount(), textLabel)))), app.ui13.GameBase.fixedWidth(160, button) };
                // In every GameSettingsMenu call in this file, the pattern string has one
                // character per element (two here). A row that gains or loses an element needs its
                // pattern changed to match.
                verticalBox.addChild(new GameSettingsMenu("-.", scheduleRow, 0), false);
                final InputRenderer matchmakerRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer();
                final String matchmakerText = Strings.joinText("Matchmaker[i18n]: Matchmaker", "...", new StringBuilder());
                final Button button4 = new Button(matchmakerRenderer, matchmakerText, null, null);
                button4.setEnabledState(enabledHighlighted);
                button4.stateListener = new ScheduleTask(poolScreen, 1);
                final DefaultLabelFactory matchmakerFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String manageText = Strings.joinText("Manage[i18n]: Manage", ": ", new StringBuilder());
                final app.ui8.TextLabel manageLabel = new app.ui8.TextLabel(matchmakerFactory, manageText);
                final Element[] matchmakerRow = { app.ui13.GameBase.withPadding(10, app.ui13.GameBase.leftMiddle(app.ui13.GameBase.withBackground(-2130706433, app.ui13.GameBase.countLabel(manageLabel.getItemCount(), manageLabel)))), app.ui13.GameBase.fixedWidth(160, button4) };
                verticalBox.addChild(new GameSettingsMenu("-.", matchmakerRow, 0), false);
                // This is the only child in the pool box added with true. It sits between the
                // second row and the separator line.
                verticalBox.addChild(app.ui13.GameBase.emptySpacer(), true);
                final AbstractStyleParser separatorStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final LabelLayout2 separatorLayout = new LabelLayout2(separatorStyle);
                final Orientation horizontal = Orientation.HORIZONTAL;
                // The separator is an OrientedBox around a LabelLayout2 with HORIZONTAL
                // orientation. Other branches build the same kind of line through
                // Strings.labelLayout.
                verticalBox.addChild(new OrientedBox(separatorLayout, horizontal), false);
                final InputRenderer templatesRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer();
                final String templatesText = Strings.joinText("Templates[i18n]: Templates", "...", new StringBuilder());
                final Button button6 = new Button(templatesRenderer, templatesText, null, null);
                // The third row's button gets no setEnabledState call, unlike the first two, and
                // reports with ScheduleTask index 2.
                button6.stateListener = new ScheduleTask(poolScreen, 2);
                final DefaultLabelFactory templatesFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String manageTemplatesText = Strings.joinText("Manage[i18n]: Manage", ": ", new StringBuilder());
                final app.ui8.TextLabel manageTemplatesLabel = new app.ui8.TextLabel(templatesFactory, manageTemplatesText);
                final Element[] templatesRow = { app.ui13.GameBase.withPadding(10, app.ui13.GameBase.leftMiddle(app.ui13.GameBase.withBackground(-2130706433, app.ui13.GameBase.countLabel(manageTemplatesLabel.getItemCount(), manageTemplatesLabel)))), app.ui13.GameBase.fixedWidth(160, button6) };
                verticalBox.addChild(new GameSettingsMenu("-.", templatesRow, 0), false);
                return poolScreen;
            }
            case 3: {
                return new PoolSetupScreen(iconLinkResolver);
            }
            case 4: {
                return new UpcomingEventsPage(iconLinkResolver);
            }
            case 5: {
                return new EventInformationPanel(iconLinkResolver);
            }
            case 6: {
                // Purchase summary strip: two rows of two labels each, split by a horizontal line
                // and a 2-unit gap. The four labels are created without text and stored on
                // purchaseView as header, footer, titleLabel and messageLabel, so they can be
                // reached after building. Kind 7 fetches this view by PurchaseView.TYPE and wraps
                // it in a TranslatorView.
                final Object purchaseViewType = PurchaseView.TYPE;
                final IconLinkResolver defaultResolver = Icons.DEFAULT;
                final PurchaseView purchaseView = new PurchaseView(defaultResolver);
                final LinearLayout verticalBox4 = app.ui13.GameBase.verticalBox(4);
                purchaseView.content = verticalBox4;
                final Object typeId = DefaultLabelFactory.typeId;
                final Insets of = Insets.of(0, 0, 0, 0);
                final ScaleEffect linearTransition = AbstractStyleParser.linearTransition;
                final FontMetrics textSizeNormal = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final Alignment popular = Alignment.POPULAR;
                // Header style: zero insets, the normal text size, the integer -8355712, and
                // POPULAR for both alignment arguments. The title style repeats that integer with
                // CENTRED as its first alignment. The footer and message styles use -3092272 in
                // the same two alignment pairings.
                final TextLabel headerStyle = new TextLabel(of, textSizeNormal, -8355712, popular, popular, false);
                final DefaultLabelFactory defaultLabelFactory = new DefaultLabelFactory(headerStyle);
                // The label is built through the PairPredicate constructor, so the factory must
                // also be a PairPredicate or this cast throws. The chained assignment stores the
                // label on the view and keeps a local for the rows below.
                final app.ui8.TextLabel header = purchaseView.header = new app.ui8.TextLabel((PairPredicate) defaultLabelFactory);
                final Insets of2 = Insets.of(0, 0, 0, 0);
                final FontMetrics textSizeNormal2 = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final TextLabel footerStyle = new TextLabel(of2, textSizeNormal2, -3092272, popular, popular, false);
                final DefaultLabelFactory defaultLabelFactory2 = new DefaultLabelFactory(footerStyle);
                final app.ui8.TextLabel footer = purchaseView.footer = new app.ui8.TextLabel((PairPredicate) defaultLabelFactory2);
                final Insets of3 = Insets.of(0, 0, 0, 0);
                final FontMetrics textSizeNormal3 = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final Alignment centred = Alignment.CENTRED;
                final TextLabel titleStyle = new TextLabel(of3, textSizeNormal3, -8355712, centred, popular, false);
                final DefaultLabelFactory defaultLabelFactory3 = new DefaultLabelFactory(titleStyle);
                final app.ui8.TextLabel titleLabel = purchaseView.titleLabel = new app.ui8.TextLabel((PairPredicate) defaultLabelFactory3);
                final Insets of4 = Insets.of(0, 0, 0, 0);
                final FontMetrics textSizeNormal4 = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final TextLabel messageStyle = new TextLabel(of4, textSizeNormal4, -3092272, centred, popular, false);
                final DefaultLabelFactory defaultLabelFactory4 = new DefaultLabelFactory(messageStyle);
                final app.ui8.TextLabel messageLabel = purchaseView.messageLabel = new app.ui8.TextLabel((PairPredicate) defaultLabelFactory4);
                // Top row: header at left, an empty spacer, and the title at right with a margin
                // of 5. The pattern ".-." has one character per element.
                final Element[] topRow = { app.ui13.GameBase.leftMiddle(header), app.ui13.GameBase.emptySpacer(), app.ui13.GameBase.rightMiddle(app.ui13.GameBase.withMargin(5, titleLabel)) };
                verticalBox4.addChild(new GameSettingsMenu(".-.", topRow, 0), false);
                final AbstractStyleParser abstractStyleParser = (AbstractStyleParser) Diagnostics.currentGame;
                // Both arguments of Strings.labelLayout are the same cast style object, as in
                // every Strings helper call in this file.
                final LabelLayout2 labelLayout = Strings.labelLayout(abstractStyleParser, abstractStyleParser);
                final Orientation horizontal = Orientation.HORIZONTAL;
                verticalBox4.addChild(new OrientedBox(labelLayout, horizontal), false);
                verticalBox4.addChild(app.ui13.GameBase.verticalGap(2), false);
                // Bottom row repeats the top row's shape with footer and message, the message
                // wrapped in withTint(-805306368, ...).
                final Element[] bottomRow = { app.ui13.GameBase.leftMiddle(footer), app.ui13.GameBase.emptySpacer(), app.ui13.GameBase.rightMiddle(app.ui13.GameBase.withTint(-805306368, messageLabel)) };
                verticalBox4.addChild(new GameSettingsMenu(".-.", bottomRow, 0), false);
                return purchaseView;
            }
            case 7: {
                // Payment dialog: a ColumnLayout of two titled columns inside a PopupWidget kept
                // on sessionStore. The Payment column holds a type picker, a price row, a hidden
                // card panel and a hidden hint panel. The Purchase column holds a product summary,
                // a status row with a picture, two inputs and the purchase button. Several screen
                // fields hold a different input from what their names suggest; the comments at
                // each assignment give the actual content.
                final Object screenType = PaymentResultScreen.executor;
                final IconLinkResolver defaultResolver = Icons.DEFAULT;
                final PaymentResultScreen paymentResultScreen = new PaymentResultScreen(defaultResolver);
                final ListMenuStyle typeStyle = ((AbstractStyleParser) Diagnostics.currentGame).createListMenuStyle();
                final int length = Choices.ITEMS.length;
                // The payment type list is sized by Choices.ITEMS.length, but this branch adds no
                // items to it. initLabel is the only call made on it before its listener is
                // attached.
                final ListMenu formView = new ListMenu(typeStyle, length);
                paymentResultScreen.formView = formView;
                formView.initLabel();
                // Changes to the type list go to a PurchaseStateUpdater on the screen. The dialog
                // at the end gets its own separate PurchaseStateUpdater on the same screen.
                formView.listener = new PurchaseStateUpdater(paymentResultScreen);
                final InputStyleBase cardStyle = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
                // Card number input with empty initial text and 32 as its third argument. The CSC
                // field gets 6, the name, email, phone, city and ZIP fields get 64, and the two
                // address lines get 128.
                final ImageButton cardField = new ImageButton(cardStyle, "", 32);
                paymentResultScreen.cardField = cardField;
                cardField.setHint(app.ui13.GameBase.translate("EnterCardNumber[i18n]: Enter card number") + "...");
                final Alignment popular = Alignment.POPULAR;
                cardField.setAlignment(popular);
                final InputStyleBase cscStyle = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
                final ImageButton cscField = new ImageButton(cscStyle, "", 6);
                // billingField holds the CSC input, whose hint is the fixed untranslated text
                // "CSC".
                paymentResultScreen.billingField = cscField;
                cscField.setHint("CSC");
                cscField.setAlignment(popular);
                // summaryView holds the year picker, labelled "YY" through the chained assignment
                // on the next line.
                final ListMenuStyle yearStyle = ((AbstractStyleParser) Diagnostics.currentGame).createListMenuStyle();
                (paymentResultScreen.summaryView = new ListMenu(yearStyle, 100)).label = "YY";
                // startYear must be set before the loop, which reads it for every item. If
                // getYear() returns Y, the list gets 115 entries Y, Y+1, ..., Y+114 in ascending
                // order, so list index i is year startYear + i.
                paymentResultScreen.startYear = DateTime.now().getYear();
                for (int i = 0; i < 115; i++) {
                    paymentResultScreen.summaryView.addItem(String.valueOf(paymentResultScreen.startYear + i), null, null);
                }
                // Reads the screen's delegate back as a resolver. It is used further down to fetch
                // the purchase view, and the cast throws if delegate is not an IconLinkResolver.
                final IconLinkResolver resolver = (IconLinkResolver) paymentResultScreen.delegate;
                // addressView holds the month picker, labelled "MM" through the chained assignment
                // on the next line.
                final ListMenuStyle monthStyle = ((AbstractStyleParser) Diagnostics.currentGame).createListMenuStyle();
                (paymentResultScreen.addressView = new ListMenu(monthStyle, 100)).label = "MM";
                // Adds twelve entries for months 1 to 12 in order, each formatted by
                // StringUtils.padLong with width 2. List index 0 is month 1 and index 11 is month
                // 12.
                for (int i = 1; i <= 12; i++) {
                    paymentResultScreen.addressView.addItem(StringUtils.padLong(2, i), null, null);
                }
                final InputStyleBase nameStyle = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
                final ImageButton nameField = new ImageButton(nameStyle, "", 64);
                paymentResultScreen.nameField = nameField;
                nameField.setHint(app.ui13.GameBase.translate("EnterYourFullName[i18n]: Enter your full name") + "...");
                final Alignment fieldAlignment = Alignment.POPULAR;
                nameField.setAlignment(fieldAlignment);
                final InputStyleBase emailStyle = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
                final ImageButton emailField = new ImageButton(emailStyle, "", 64);
                // phoneField holds the email input.
                paymentResultScreen.phoneField = emailField;
                emailField.setHint(app.ui13.GameBase.translate("EnterEmailAddress[i18n]: Enter email address") + "...");
                emailField.setAlignment(fieldAlignment);
                final InputStyleBase phoneStyle = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
                final ImageButton phoneField = new ImageButton(phoneStyle, "", 64);
                // zipField holds the phone input, whose hint marks it as optional.
                paymentResultScreen.zipField = phoneField;
                phoneField.setHint(app.ui13.GameBase.translate("EnterPhoneOptional[i18n]: Enter phone number (Optional)") + "...");
                phoneField.setAlignment(fieldAlignment);
                final InputStyleBase streetStyle = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
                final ImageButton streetField = new ImageButton(streetStyle, "", 128);
                paymentResultScreen.streetField = streetField;
                streetField.setHint(app.ui13.GameBase.translate("EnterAddressLine1[i18n]: Enter address line 1") + "...");
                streetField.setAlignment(fieldAlignment);
                final InputStyleBase street2Style = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
                final ImageButton street2Field = new ImageButton(street2Style, "", 128);
                paymentResultScreen.stateField = street2Field;
                street2Field.setHint(app.ui13.GameBase.translate("EnterAddressLine2Optional[i18n]: Enter address line 2 (Optional)") + "...");
                street2Field.setAlignment(fieldAlignment);
                final InputStyleBase cityStyle = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
                final ImageButton cityField = new ImageButton(cityStyle, "", 64);
                paymentResultScreen.cityField = cityField;
                cityField.setHint(app.ui13.GameBase.translate("EnterCity[i18n]: Enter city") + "...");
                cityField.setAlignment(fieldAlignment);
                final InputStyleBase zipStyle = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
                final ImageButton zipField = new ImageButton(zipStyle, "", 64);
                // countryField holds the ZIP/postal input.
                paymentResultScreen.countryField = zipField;
                zipField.setHint(app.ui13.GameBase.translate("EnterZIPPostal[i18n]: Enter ZIP/postal") + "...");
                zipField.setAlignment(fieldAlignment);
                final Object editorTypeId = TextEditor.DEFAULT_LAYOUT;
                final AbstractStyleParser countryStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final BlinkingLabel blinkingLabel = new BlinkingLabel(countryStyle);
                // submitButton holds the country picker, a TextEditor sized to the country count
                // and labelled through the chained assignment on the next line.
                final int countryCount = Country.all().length;
                (paymentResultScreen.submitButton = new TextEditor(blinkingLabel, countryCount)).label = app.ui13.GameBase.translate("SelectCountry[i18n]: Select Country");
                // Items follow the order of Country.all() and use toString for their text, so list
                // index i corresponds to Country.all()[i]. Country.all() is called again on every
                // pass of the loop.
                for (int i = 0; i < Country.all().length; i++) {
                    paymentResultScreen.submitButton.addItem(Country.all()[i].toString(), null, null);
                }
                // Fetches kind 6's purchase view through the delegate resolver and wraps it in a
                // TranslatorView. Kind 21 uses the same wrapper type around the toolbar state.
                final PurchaseView purchaseView = (PurchaseView) resolver.getIcon(PurchaseView.TYPE);
                final TranslatorView productView = new TranslatorView(purchaseView);
                // showTotals is called once with null before the view is stored on the screen.
                productView.showTotals(null);
                paymentResultScreen.productView = productView;
                final DefaultLabelFactory statusFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final app.ui8.TextLabel statusLabel = paymentResultScreen.statusLabel = new app.ui8.TextLabel((PairPredicate) statusFactory);
                final InputRenderer purchaseRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createInputRenderer();
                final String purchaseText = app.ui13.GameBase.translate("Purchase[i18n]: Purchase");
                final Button purchaseButton = new Button(purchaseRenderer, purchaseText, null, null);
                paymentResultScreen.purchaseButton = purchaseButton;
                purchaseButton.setEnabledState(ButtonState.ENABLED_HIGHLIGHTED);
                // The purchase button is set to ENABLED_HIGHLIGHTED and reports through an
                // ActionDispatcher bound to the screen with code 10.
                purchaseButton.stateListener = new ActionDispatcher(paymentResultScreen, 10);
                final Object columnTypeId = ColumnLayout.ALIGN_TOP;
                final AbstractStyleParser columnStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final SpacerRenderer spacerRenderer = Strings.spacerRenderer(columnStyle, columnStyle);
                // The policy values 600 and 5 and the 4 given to ColumnLayout are passed through
                // as given. The columns are added further down in order, Payment first and then
                // Purchase.
                final SpacingPolicy layoutPolicy = new SpacingPolicy(600, 5);
                final ColumnLayout columnLayout = new ColumnLayout(spacerRenderer, 4, layoutPolicy);
                // The price row starts empty; the form shows the article's price in it when it is
                // filled for a purchase.
                final PriceView priceView = paymentResultScreen.priceView = new PriceView();
                // Card panel rows are collected into locals in their display order before the
                // panel is built.
                final FixedSizeView topSpacer = app.ui13.GameBase.verticalGap(8);
                final ImageButton cardInput = paymentResultScreen.cardField;
                final ListMenu monthView = paymentResultScreen.addressView;
                final DefaultLabelFactory slashFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                // Expiry row, left to right: month picker, a centred " / " label, year picker, a
                // gap of 10, and the CSC input. The pattern "-.-.-" has one character for each of
                // the five elements.
                final Element[] expiryRow = { monthView, app.ui13.GameBase.centerMiddle(new app.ui8.TextLabel(slashFactory, " / ")), paymentResultScreen.summaryView, app.ui13.GameBase.horizontalGap(10), paymentResultScreen.billingField };
                final GameSettingsMenu expiryMenu = new GameSettingsMenu("-.-.-", expiryRow, 0);
                final FixedSizeView nameSpacer = app.ui13.GameBase.verticalGap(8);
                final ImageButton nameInput = paymentResultScreen.nameField;
                final ImageButton streetInput = paymentResultScreen.streetField;
                final ImageButton street2Input = paymentResultScreen.stateField;
                final Element[] cityRow = { paymentResultScreen.cityField, paymentResultScreen.countryField };
                final GameSettingsMenu cityMenu = new GameSettingsMenu("--", cityRow, 0);
                final DefaultLabelFactory countryLabelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String countryText = Strings.joinText("Country[i18n]: Country", ": ", new StringBuilder());
                final AlignedWidget countryLabel = app.ui13.GameBase.rightMiddle(new app.ui8.TextLabel(countryLabelFactory, countryText));
                // Country row: the label is right-aligned inside a PaddedWidget of 120. The same
                // 120 is used in the Type row and as the gap before the purchase button.
                final Element[] countryRow = { new PaddedWidget(countryLabel, 120, 0), paymentResultScreen.submitButton };
                final Element[] cardRows = { topSpacer, cardInput, expiryMenu, nameSpacer, nameInput, streetInput, street2Input, cityMenu, new GameSettingsMenu(".-", countryRow, 0) };
                final GameSettingsMenu cardPanel = new GameSettingsMenu("-..-.....", cardRows, 1);
                paymentResultScreen.cardPanel = cardPanel;
                // The card panel and the hint panel both start as INVISIBLE_GONE. Nothing in this
                // branch makes them visible; both stay reachable through cardPanel and hintPanel
                // on the screen.
                final Visibility invisibleGone = Visibility.INVISIBLE_GONE;
                cardPanel.setVisibility(invisibleGone);
                final DefaultLabelFactory hintFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String hintText = app.ui13.GameBase.translate("PurchaseSelectPaymentFlowETC[i18n]: Please select the [Purchase]-button and follow the payment flow to make the payment.");
                final Element[] hintRows = { app.ui13.GameBase.withInsets(app.ui13.GameBase.withBackground(-2130706433, new app.ui8.TextLabel(hintFactory, hintText)), 20, 20, 25, 25), app.ui13.GameBase.emptySpacer() };
                final GameSettingsMenu hintPanel = new GameSettingsMenu(".-", hintRows, 1);
                paymentResultScreen.hintPanel = hintPanel;
                hintPanel.setVisibility(invisibleGone);
                final DefaultLabelFactory typeFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String typeText = Strings.joinText("Type[i18n]: Type", ": ", new StringBuilder());
                final AlignedWidget typeLabel = app.ui13.GameBase.rightMiddle(new app.ui8.TextLabel(typeFactory, typeText));
                final Element[] typeRow = { new PaddedWidget(typeLabel, 120, 0), paymentResultScreen.formView };
                // Payment column contents: type row, price view, card panel and hint panel, in the
                // order of the pattern ".---".
                final Element[] paymentRows = { new GameSettingsMenu(".-", typeRow, 0), priceView, cardPanel, hintPanel };
                final GameSettingsMenu paymentMenu = new GameSettingsMenu(".---", paymentRows, 1);
                final AbstractStyleParser paymentStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final TextRenderer paymentRenderer = new TextRenderer(paymentStyle);
                final String paymentTitle = app.ui13.GameBase.translate("Payment[i18n]: Payment");
                // Adds the Payment column with the flags false, true, false. The Purchase column
                // below uses true, true, true, and the flags and contents are the only differences
                // between the two calls.
                columnLayout.setChildFlags(new ColumnEntry(paymentRenderer, paymentTitle, paymentMenu), false, true, false);
                final Element[] productRows = { productView };
                final InsetWidget productBox = app.ui13.GameBase.withMargin(3, app.ui13.GameBase.withTint(536870912, new GameSettingsMenu("-", productRows, 0)));
                final FixedSizeView summarySpacer = app.ui13.GameBase.emptySpacer();
                final AlignedWidget statusBox = app.ui13.GameBase.leftMiddle(app.ui13.GameBase.withBackground(-2130706433, statusLabel));
                final FixedSizeView statusSpacer = app.ui13.GameBase.horizontalGap(3);
                // The labeled block lets the failure path skip the assignment from the cache after
                // setting pict to null.
                PictImage pict;
                loadPict: {
                    // The picture is decoded once and then cached.
                    if (PaymentResources.loader == null) {
                        try {
                            PaymentResources.loader = PictBase.fromBytes(Decompressor.decompress(PaymentResources.imageBytes));
                        } catch (Exception e) {
                            // On a failed decode the error is logged, pict becomes null and
                            // PaymentResources.loader stays null. This build then shows a
                            // ContentView with a null picture, and the next kind 7 build tries the
                            // decode again.
                            Diagnostics.logErrorException("Error obtaining pict.", e);
                            pict = null;
                            break loadPict;
                        }
                    }
                    pict = PaymentResources.loader;
                }
                // Status row: the status label with a background at left, a gap of 3, and the
                // picture at right.
                final Element[] statusRow = { statusBox, statusSpacer, app.ui13.GameBase.rightMiddle(new ContentView(pict)) };
                final InsetWidget statusPanel = app.ui13.GameBase.withMargin(3, app.ui13.GameBase.withTint(536870912, new GameSettingsMenu("-..", statusRow, 0)));
                final ImageButton emailInput = paymentResultScreen.phoneField;
                final ImageButton phoneInput = paymentResultScreen.zipField;
                // Button row: a gap of 120 followed by the purchase button. Purchase column rows:
                // product box, spacer, status panel, email input, phone input and this button row.
                final Element[] buttonRow = { app.ui13.GameBase.horizontalGap(120), paymentResultScreen.purchaseButton };
                final Element[] purchaseRows = { productBox, summarySpacer, statusPanel, emailInput, phoneInput, new GameSettingsMenu(".-", buttonRow, 0) };
                final GameSettingsMenu purchaseMenu = new GameSettingsMenu(".-....", purchaseRows, 1);
                final AbstractStyleParser purchaseStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final TextRenderer purchaseTitleRenderer = new TextRenderer(purchaseStyle);
                final String purchaseTitle = app.ui13.GameBase.translate("Purchase[i18n]: Purchase");
                // The Purchase column is added second, so it follows the Payment column in the
                // layout.
                columnLayout.setChildFlags(new ColumnEntry(purchaseTitleRenderer, purchaseTitle, purchaseMenu), true, true, true);
                final ButtonPanelView dialogStyle = ((AbstractStyleParser) Diagnostics.currentGame).createDialogStyle();
                // The PopupWidget is kept on sessionStore and is the shell the finished column
                // layout goes into.
                final PopupWidget dialog = new PopupWidget(dialogStyle, null, null, null);
                paymentResultScreen.sessionStore = dialog;
                dialog.listener = new PurchaseStateUpdater(paymentResultScreen);
                dialog.label = app.ui13.GameBase.translate("PaymentDialog[i18n]: Payment Dialog");
                // insetPanel(10, 410, 0, ...) wraps the two-column layout as the dialog's content.
                // Both columns are added by the time this call runs.
                dialog.setContentView(app.ui13.GameBase.insetPanel(10, 410, 0, columnLayout));
                return paymentResultScreen;
            }
            case 8: {
                return new PlayerScreen(iconLinkResolver);
            }
            case 9: {
                return new MainPanel(iconLinkResolver);
            }
            case 10: {
                return new FrameEditorPanel(iconLinkResolver);
            }
            case 11: {
                return new ComicConfigPanel(iconLinkResolver);
            }
            case 12: {
                return new ShapeView(iconLinkResolver);
            }
            case 13: {
                return new GameMenu(iconLinkResolver);
            }
            case 14: {
                // Image view whose model is a ComponentWrapper built with the current game's
                // wrapper style and 1.
                final ImageView imageView = new ImageView(iconLinkResolver);
                final FrameStyle wrapperStyle = ((AbstractStyleParser) Diagnostics.currentGame).createWrapperStyle();
                imageView.model = new ComponentWrapper(wrapperStyle, 1);
                return imageView;
            }
            case 15: {
                return new ListPanel2(iconLinkResolver);
            }
            case 16: {
                return new ProgressPanel(iconLinkResolver);
            }
            case 17: {
                // Rating prompt: a title, a row of five stars, a help line, and two buttons, Never
                // and Rate me, stacked inside a ProgressBar wrapper that is the only child of
                // ratingDialog.presenter. Both buttons report to a ReviewPromptTask on the same
                // dialog: index 0 for Never and 1 for Rate. The index is the only difference
                // between the two listeners.
                final Object presenterCreator = RatingDialog.PRESENTER_CREATOR;
                final IconLinkResolver defaultResolver = Icons.DEFAULT;
                final RatingDialog ratingDialog = new RatingDialog(defaultResolver);
                final Object typeId2 = DefaultLabelFactory.typeId;
                final Insets of5 = Insets.of(0, 0, 0, 0);
                final ScaleEffect linearTransition2 = AbstractStyleParser.linearTransition;
                final FontMetrics textSizeLarge = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge();
                final Alignment centred2 = Alignment.CENTRED;
                final Alignment popular2 = Alignment.POPULAR;
                final TextLabel titleStyle = new TextLabel(of5, textSizeLarge, -14170881, centred2, popular2, false);
                final DefaultLabelFactory defaultLabelFactory5 = new DefaultLabelFactory(titleStyle);
                final app.ui8.TextLabel titleLabel = new app.ui8.TextLabel((PairPredicate) defaultLabelFactory5);
                titleLabel.setText(app.ui13.GameBase.translate("RateOurApp[i18n]: Rate our App?"));
                final Insets of6 = Insets.of(0, 0, 0, 0);
                // Star font: the large text size scaled by ScaledFont.of with 14.0F, then wrapped
                // with a TintSettings whose base alpha is set to -28672.
                final ScaledFont font = ScaledFont.of(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge(), 14.0F);
                final TintSettings starTint = TintSettings.createDefault();
                starTint.setBaseAlpha(-28672);
                final ScopedStateNode starFont = ScopedStateNode.withState(font, starTint);
                final TextLabel starStyle = new TextLabel(of6, starFont, -7168, centred2, popular2, false);
                final DefaultLabelFactory defaultLabelFactory6 = new DefaultLabelFactory(starStyle);
                final app.ui8.TextLabel starLabel = new app.ui8.TextLabel((PairPredicate) defaultLabelFactory6);
                // Five copies of U+2605 BLACK STAR, each followed by U+200A HAIR SPACE, so a thin
                // space follows every star, including the last.
                starLabel.setText(StringUtils.repeatString(5, "\u2605\u200a"));
                final Insets of7 = Insets.of(0, 0, 0, 0);
                final FontMetrics textSizeNormal5 = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final TextLabel helpStyle = new TextLabel(of7, textSizeNormal5, -16732432, centred2, popular2, false);
                final DefaultLabelFactory defaultLabelFactory7 = new DefaultLabelFactory(helpStyle);
                final app.ui8.TextLabel helpLabel = new app.ui8.TextLabel((PairPredicate) defaultLabelFactory7);
                helpLabel.setText(app.ui13.GameBase.translate("RateOurAppReviewETC[i18n]: Please help us out. - Your store review can make a big difference!"));
                final Object rendererTypeId = InputRenderer.TYPE;
                // Never button style inputs: insets (2, 2, 6, 6), a zero size, zero gapping, the
                // current game's button background, the normal text size for both fonts, and
                // TEXT_C_VIEW_L alignment. The seven offsets are all (0, 0) except the fifth and
                // sixth, which are (0, 1).
                final Insets neverInsets = Insets.of(2, 2, 6, 6);
                final Size neverSize = Size.of(0, 0);
                final Gapping neverGapping = Gapping.of(0);
                final AudioSource neverBackground = ((AbstractStyleParser) Diagnostics.currentGame).getButtonBackground();
                final FontMetrics neverFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final FontMetrics neverPressedFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final app.geometry.Alignment textCentred = app.geometry.Alignment.TEXT_C_VIEW_L;
                final Size neverOffset1 = Size.offsetOf(0, 0);
                final EmptyNode plain = EmptyNode.INSTANCE;
                final Size neverOffset2 = Size.offsetOf(0, 0);
                final Size neverOffset3 = Size.offsetOf(0, 0);
                final Size neverOffset4 = Size.offsetOf(0, 0);
                final Size neverOffset5 = Size.offsetOf(0, 1);
                final Size neverOffset6 = Size.offsetOf(0, 1);
                final Size neverOffset7 = Size.offsetOf(0, 0);
                // After the alignment, the constructor takes seven triples of an int, an offset
                // and EmptyNode.INSTANCE. Here the first two ints are -16732432, the next four are
                // -30208 and the last is -16777216.
                final ButtonStyle style = new ButtonStyle(neverInsets, neverSize, neverGapping, neverBackground, neverFont, neverPressedFont, textCentred, -16732432, neverOffset1, plain, -16732432, neverOffset2, plain, -30208,
                        neverOffset3, plain, -30208, neverOffset4, plain, -30208, neverOffset5, plain, -30208, neverOffset6, plain, -16777216, neverOffset7, plain);
                final InputRenderer neverRenderer = new InputRenderer(style);
                // SkinnedButton with code 3. The rate button below uses 4.
                final Button neverButton = new SkinnedButton(neverRenderer, null, null, null, 3);
                neverButton.setText(app.ui13.GameBase.translate("NeverETC[i18n]: Never!"));
                neverButton.stateListener = new ReviewPromptTask(ratingDialog, 0);
                final Insets rateInsets = Insets.of(2, 2, 6, 6);
                final Size rateSize = Size.of(0, 0);
                final Gapping rateGapping = Gapping.of(0);
                final AudioSource rateBackground = ((AbstractStyleParser) Diagnostics.currentGame).getButtonBackground();
                final FontMetrics rateBaseFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                // Unlike the Never style, the rate style wraps both of its fonts in a TintSettings
                // with visible set to true. Its offsets follow the same (0, 0) and (0, 1) pattern.
                final TintSettings rateTint = TintSettings.createDefault();
                rateTint.visible = true;
                final ScopedStateNode rateFont = ScopedStateNode.withState(rateBaseFont, rateTint);
                final FontMetrics ratePressedBaseFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
                final TintSettings ratePressedTint = TintSettings.createDefault();
                ratePressedTint.visible = true;
                final ScopedStateNode ratePressedFont = ScopedStateNode.withState(ratePressedBaseFont, ratePressedTint);
                final Size rateOffset1 = Size.offsetOf(0, 0);
                final Size rateOffset2 = Size.offsetOf(0, 0);
                final Size rateOffset3 = Size.offsetOf(0, 0);
                final Size rateOffset4 = Size.offsetOf(0, 0);
                final Size rateOffset5 = Size.offsetOf(0, 1);
                final Size rateOffset6 = Size.offsetOf(0, 1);
                final Size rateOffset7 = Size.offsetOf(0, 0);
                // The rate style's first six triple ints are all -16038822, and the last is
                // -16777216, as in the Never style.
                final ButtonStyle style2 = new ButtonStyle(rateInsets, rateSize, rateGapping, rateBackground, rateFont, ratePressedFont, textCentred, -16038822, rateOffset1, plain, -16038822, rateOffset2, plain,
                        -16038822, rateOffset3, plain, -16038822, rateOffset4, plain, -16038822, rateOffset5, plain, -16038822, rateOffset6, plain, -16777216,
                        rateOffset7, plain);
                final InputRenderer rateRenderer = new InputRenderer(style2);
                // The rate button text puts a star and a space before the translated label and
                // appends "...".
                final Button rateButton = new SkinnedButton(rateRenderer, null, null, null, 4);
                rateButton.setText("\u2605 " + app.ui13.GameBase.translate("RateMe[i18n]: Rate me") + "...");
                rateButton.stateListener = new ReviewPromptTask(ratingDialog, 1);
                // The chained assignment stores the presenter box on the dialog and keeps a local
                // for adding the body.
                final LinearLayout content = ratingDialog.presenter = app.ui13.GameBase.verticalBox(4);
                // Title and stars share one two-element row with the pattern "--". The stars get
                // insets (0, 0, -6, -6), with the negative values passed through as given.
                final Element[] headerRow = { app.ui13.GameBase.centerMiddle(titleLabel), app.ui13.GameBase.centerMiddle(app.ui13.GameBase.withInsets(starLabel, 0, 0, -6, -6)) };
                final GameSettingsMenu headerMenu = new GameSettingsMenu("--", headerRow, 0);
                final FixedSizeView headerSpacer = app.ui13.GameBase.verticalGap(10);
                final AlignedWidget helpBox = app.ui13.GameBase.centerMiddle(helpLabel);
                final FixedSizeView helpSpacer = app.ui13.GameBase.verticalGap(5);
                final Element[] buttonRow = { neverButton, app.ui13.GameBase.horizontalGap(8), rateButton };
                final Element[] rows = { headerMenu, headerSpacer, helpBox, helpSpacer, new GameSettingsMenu("-.-", buttonRow, 0) };
                // The five stacked rows are inset by 8, 8, 4, 8, wrapped in ProgressBar(1, ...),
                // inset again by 4, 4, 2, 2, and added as the presenter's only child.
                final InsetWidget body = app.ui13.GameBase.withInsets(new GameSettingsMenu(".....", rows, 1), 8, 8, 4, 8);
                content.addChild(app.ui13.GameBase.withInsets(new ProgressBar(1, body), 4, 4, 2, 2), false);
                return ratingDialog;
            }
            case 18: {
                // Wall post holder with an empty verticalBox(64) as its rowView.
                final WallPostHolder wallPostHolder = new WallPostHolder(iconLinkResolver);
                wallPostHolder.rowView = app.ui13.GameBase.verticalBox(64);
                return wallPostHolder;
            }
            case 19: {
                // Mail tab: one cast style object feeds both the CaptionPainter behind the numeric
                // model and createHeaderSection for the popup panel.
                final MailTab mailTab = new MailTab(iconLinkResolver);
                final AbstractStyleParser style = (AbstractStyleParser) Diagnostics.currentGame;
                // Builds the progress style from the current game.
                final CaptionPainter progressStyle = new CaptionPainter(style);
                mailTab.model = new NumericLabel(progressStyle, null);
                mailTab.panel = new app.menu2.PopupPanel(style.createHeaderSection(), null);
                return mailTab;
            }
            case 20: {
                // Auto-translation settings: an intro text and separator, a target-language
                // picker, then four service sections of the same shape. Each section has a toggle
                // row, an input row, a note row and a separator, all appended to
                // toolbarState.model in that order. The toggles report through MenuStateUpdater
                // indexes 0 to 3 in section order, and each section stores its toggle and its
                // input on a pair of toolbarState fields.
                final Object kindKey = ToolbarState.kindKey;
                final IconLinkResolver defaultResolver = Icons.DEFAULT;
                final ToolbarState toolbarState = new ToolbarState(defaultResolver);
                final LinearLayout content = app.ui13.GameBase.verticalBox(32);
                toolbarState.model = content;
                final DefaultLabelFactory introFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String introText = app.ui13.GameBase.translate("TranslateAutoDetailsETC[i18n]: Foreign language texts, e.g. during chat, are translated to your language automatically. This will increase network I/O. Select the external translation system you want use below.");
                content.addChild(app.ui13.GameBase.withBackground(-2130706433, new app.ui8.TextLabel(introFactory, introText)), false);
                final AbstractStyleParser introSeparatorStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final LabelLayout2 introSeparator = Strings.labelLayout(introSeparatorStyle, introSeparatorStyle);
                final Orientation horizontal = Orientation.HORIZONTAL;
                content.addChild(new OrientedBox(introSeparator, horizontal), false);
                final ListMenuStyle languageStyle = ((AbstractStyleParser) Diagnostics.currentGame).createListMenuStyle();
                // The list is sized one larger than AppLocale.SUPPORTED because its first entry,
                // added on the next line, is the default-language choice. SUPPORTED[i] lands at
                // list index i + 1, so with three supported locales the list holds four entries at
                // indexes 0 to 3.
                final int languageCount = AppLocale.SUPPORTED.length + 1;
                (toolbarState.dataSource = new ListMenu(languageStyle, languageCount)).addItem("** " + app.ui13.GameBase.translate("DefaultLanguage[i18n]: Default Language"), null, null);
                for (int i = 0; i < AppLocale.SUPPORTED.length; ++i) {
                    final ListMenu listMenu = toolbarState.dataSource;
                    final AppLocale appLocale = AppLocale.SUPPORTED[i];
                    listMenu.addItem(appLocale.getDisplayName(appLocale), null, null);
                }
                // toolbarState.model is read into a new local before every append, but it is the
                // same box created above, so rows keep the order of the addChild calls.
                final LinearLayout languageBox = toolbarState.model;
                final FixedSizeView languageSpacer = app.ui13.GameBase.emptySpacer();
                final DefaultLabelFactory targetFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String targetText = Strings.joinText("TargetLanguage[i18n]: Target Language", ": ", new StringBuilder());
                final app.ui8.TextLabel targetLabel = new app.ui8.TextLabel(targetFactory, targetText);
                // Language row: an empty spacer, the label tinted by Strings.tintedLabel, and the
                // list clamped to a width of 200.
                final Element[] languageRow = { languageSpacer, Strings.tintedLabel(targetLabel, targetLabel, -2130706433), app.ui13.GameBase.fixedWidth(200, toolbarState.dataSource) };
                languageBox.addChild(new GameSettingsMenu("-..", languageRow, 0), false);
                final LinearLayout languageSeparatorBox = toolbarState.model;
                final AbstractStyleParser languageSeparatorStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final LabelLayout2 languageSeparator = Strings.labelLayout(languageSeparatorStyle, languageSeparatorStyle);
                // sectionOrientation is reused for every later separator in this branch.
                final Orientation sectionOrientation = Orientation.HORIZONTAL;
                languageSeparatorBox.addChild(new OrientedBox(languageSeparator, sectionOrientation), false);

                // First section: the toggle goes to toolbarState.form with MenuStateUpdater index
                // 0. Its input is a one-argument ImageButton stored on labelItem, unlike the
                // TerminalField key inputs of the other three sections.
                final AbstractStyleParser myMemoryToggleStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final SliderRenderer myMemoryRenderer = Strings.sliderRenderer(myMemoryToggleStyle, myMemoryToggleStyle);
                final SimpleToggle myMemoryToggle = new SimpleToggle(myMemoryRenderer);
                toolbarState.form = myMemoryToggle;
                myMemoryToggle.listener = new MenuStateUpdater(toolbarState, 0);
                final InputStyleBase emailStyle = ((AbstractStyleParser) Diagnostics.currentGame).createInputStyle();
                final ImageButton emailField = new ImageButton(emailStyle);
                toolbarState.labelItem = emailField;
                emailField.setHint(app.ui13.GameBase.translate("OptionalEnterEmail[i18n]: Optional: Enter email") + "...");
                final LinearLayout myMemoryBox = toolbarState.model;
                // The switch is clamped to a width of 55. The input row below indents by the same
                // 55, and the note row by 55 plus the gap of 8, which is 63: the same 55 + 8 that
                // precede the title in this row.
                final ClampedWidget myMemorySwitch = app.ui13.GameBase.fixedWidth(55, app.ui13.GameBase.rightMiddle(myMemoryToggle));
                final FixedSizeView myMemoryGap = app.ui13.GameBase.horizontalGap(8);
                final DefaultLabelFactory myMemoryFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String myMemoryName = app.ui13.GameBase.translate("MyMemory (Translate)");
                final app.ui8.TextLabel myMemoryLabel = new app.ui8.TextLabel(myMemoryFactory, myMemoryName);
                final AlignedWidget myMemoryTitle = Strings.tintedLabel(myMemoryLabel, myMemoryLabel, -2130706433);
                final DefaultLabelFactory detailsFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String detailsText = Strings.joinText("Details[i18n]: Details", ": ", new StringBuilder());
                final AlignedWidget detailsLabel = app.ui13.GameBase.rightMiddle(app.ui13.GameBase.withBackground(-2130706433, new app.ui8.TextLabel(detailsFactory, detailsText)));
                final Object linkTypeId = LinkLabel.typeId;
                final NodeGroup myMemoryLinkStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLinkStyle();
                final String apiText = app.ui13.GameBase.translate("API[i18n]: API");
                // Title row with five elements and the pattern "..-..": switch, gap, tinted title,
                // a Details label with a background, and a left-aligned LinkLabel with the text
                // API and 0 as its last argument.
                final Element[] myMemoryRow = { myMemorySwitch, myMemoryGap, myMemoryTitle, detailsLabel,
                        app.ui13.GameBase.leftMiddle(new LinkLabel(myMemoryLinkStyle, apiText, "https://mymemory.translated.net/doc/usagelimits.php", 0)) };
                myMemoryBox.addChild(new GameSettingsMenu("..-..", myMemoryRow, 0), false);
                final LinearLayout emailBox = toolbarState.model;
                final Element[] emailRow = { app.ui13.GameBase.horizontalGap(55), emailField };
                emailBox.addChild(new GameSettingsMenu(".-", emailRow, 0), false);
                final LinearLayout emailNoteBox = toolbarState.model;
                final FixedSizeView emailIndent = app.ui13.GameBase.horizontalGap(55);
                final FixedSizeView emailNoteGap = app.ui13.GameBase.horizontalGap(8);
                final NoteStyle emailNoteStyle = ((AbstractStyleParser) Diagnostics.currentGame).createNoteStyle();
                final String emailNote = app.ui13.GameBase.translate("MyMemoryEmailIncreaseLimitETC[i18n]: Set an email address to increase the daily limit.");
                final Element[] emailNoteRow = { emailIndent, emailNoteGap, app.ui13.GameBase.withBackground(-2130706433, new TextBlock(emailNoteStyle, emailNote, 0)) };
                emailNoteBox.addChild(new GameSettingsMenu("..-", emailNoteRow, 0), false);
                final LinearLayout myMemorySeparatorBox = toolbarState.model;
                final AbstractStyleParser myMemorySeparatorStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final LabelLayout2 myMemorySeparator = Strings.labelLayout(myMemorySeparatorStyle, myMemorySeparatorStyle);
                myMemorySeparatorBox.addChild(new OrientedBox(myMemorySeparator, sectionOrientation), false);

                // Second section: toggle on styleItem with index 1, and the key input on colorItem
                // as a TerminalField built with 1. The other sections follow the same shape, so a
                // change to one section's layout usually has to be repeated in all four.
                final AbstractStyleParser yandexToggleStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final SliderRenderer yandexRenderer = Strings.sliderRenderer(yandexToggleStyle, yandexToggleStyle);
                final SimpleToggle yandexToggle = new SimpleToggle(yandexRenderer);
                toolbarState.styleItem = yandexToggle;
                yandexToggle.listener = new MenuStateUpdater(toolbarState, 1);
                // Key inputs use createKeyFieldStyle, while the first section's input uses
                // createInputStyle.
                final InputStyleBase yandexKeyStyle = ((AbstractStyleParser) Diagnostics.currentGame).createKeyFieldStyle();
                final TerminalField yandexKeyField = new TerminalField(yandexKeyStyle, null, 1);
                toolbarState.colorItem = yandexKeyField;
                yandexKeyField.setHint(app.ui13.GameBase.translate("RequiredEnterAPIKey[i18n]: Required: Enter API key") + "...");
                final LinearLayout yandexBox = toolbarState.model;
                final ClampedWidget yandexSwitch = app.ui13.GameBase.fixedWidth(55, app.ui13.GameBase.rightMiddle(yandexToggle));
                final FixedSizeView yandexGap = app.ui13.GameBase.horizontalGap(8);
                final DefaultLabelFactory yandexFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String yandexName = app.ui13.GameBase.translate("Yandex.Translate");
                final app.ui8.TextLabel yandexLabel = new app.ui8.TextLabel(yandexFactory, yandexName);
                final AlignedWidget yandexTitle = Strings.tintedLabel(yandexLabel, yandexLabel, -2130706433);
                final DefaultLabelFactory yandexResourceFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String yandexResourceText = Strings.joinText("Resource[i18n]: Resource", ": ", new StringBuilder());
                final AlignedWidget yandexResourceLabel = app.ui13.GameBase.rightMiddle(app.ui13.GameBase.withBackground(-2130706433, new app.ui8.TextLabel(yandexResourceFactory, yandexResourceText)));
                final NodeGroup yandexLinkStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLinkStyle();
                final String yandexKeyText = app.ui13.GameBase.translate("Key[i18n]: Key");
                final Element[] yandexRow = { yandexSwitch, yandexGap, yandexTitle, yandexResourceLabel,
                        app.ui13.GameBase.leftMiddle(new LinkLabel(yandexLinkStyle, yandexKeyText, "https://translate.yandex.com/developers/keys", 0)) };
                yandexBox.addChild(new GameSettingsMenu("..-..", yandexRow, 0), false);
                final LinearLayout yandexKeyBox = toolbarState.model;
                final Element[] yandexKeyRow = { app.ui13.GameBase.horizontalGap(55), yandexKeyField };
                yandexKeyBox.addChild(new GameSettingsMenu(".-", yandexKeyRow, 0), false);
                final LinearLayout yandexNoteBox = toolbarState.model;
                final FixedSizeView yandexIndent = app.ui13.GameBase.horizontalGap(55);
                final FixedSizeView yandexNoteGap = app.ui13.GameBase.horizontalGap(8);
                final NoteStyle yandexNoteStyle = ((AbstractStyleParser) Diagnostics.currentGame).createNoteStyle();
                final String yandexNote = app.ui13.GameBase.translate("YandexTranslateKeyRequiredETC[i18n]: Requires a Yandex.Translate API key before usage.");
                final Element[] yandexNoteRow = { yandexIndent, yandexNoteGap, app.ui13.GameBase.withBackground(-2130706433, new TextBlock(yandexNoteStyle, yandexNote, 0)) };
                yandexNoteBox.addChild(new GameSettingsMenu("..-", yandexNoteRow, 0), false);
                final LinearLayout yandexSeparatorBox = toolbarState.model;
                final AbstractStyleParser yandexSeparatorStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final LabelLayout2 yandexSeparator = Strings.labelLayout(yandexSeparatorStyle, yandexSeparatorStyle);
                yandexSeparatorBox.addChild(new OrientedBox(yandexSeparator, sectionOrientation), false);

                // Third section: toggle on alignItem with MenuStateUpdater index 2, and the key
                // input on fontItem as a TerminalField built with 2.
                final AbstractStyleParser googleToggleStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final SliderRenderer googleRenderer = Strings.sliderRenderer(googleToggleStyle, googleToggleStyle);
                final SimpleToggle googleToggle = new SimpleToggle(googleRenderer);
                toolbarState.alignItem = googleToggle;
                googleToggle.listener = new MenuStateUpdater(toolbarState, 2);
                final InputStyleBase googleKeyStyle = ((AbstractStyleParser) Diagnostics.currentGame).createKeyFieldStyle();
                final TerminalField googleKeyField = new TerminalField(googleKeyStyle, null, 2);
                toolbarState.fontItem = googleKeyField;
                googleKeyField.setHint(app.ui13.GameBase.translate("RequiredEnterAPIKey[i18n]: Required: Enter API key") + "...");
                final LinearLayout googleBox = toolbarState.model;
                final ClampedWidget googleSwitch = app.ui13.GameBase.fixedWidth(55, app.ui13.GameBase.rightMiddle(googleToggle));
                final FixedSizeView googleGap = app.ui13.GameBase.horizontalGap(8);
                final DefaultLabelFactory googleFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String googleName = app.ui13.GameBase.translate("Google Translate");
                final app.ui8.TextLabel googleLabel = new app.ui8.TextLabel(googleFactory, googleName);
                final AlignedWidget googleTitle = Strings.tintedLabel(googleLabel, googleLabel, -2130706433);
                final DefaultLabelFactory googleResourceFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String googleResourceText = Strings.joinText("Resource[i18n]: Resource", ": ", new StringBuilder());
                final AlignedWidget googleResourceLabel = app.ui13.GameBase.rightMiddle(app.ui13.GameBase.withBackground(-2130706433, new app.ui8.TextLabel(googleResourceFactory, googleResourceText)));
                final NodeGroup googleLinkStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLinkStyle();
                final String googleKeyText = app.ui13.GameBase.translate("Key[i18n]: Key");
                final Element[] googleRow = { googleSwitch, googleGap, googleTitle, googleResourceLabel,
                        app.ui13.GameBase.leftMiddle(new LinkLabel(googleLinkStyle, googleKeyText, "https://console.cloud.google.com", 0)) };
                googleBox.addChild(new GameSettingsMenu("..-..", googleRow, 0), false);
                final LinearLayout googleKeyBox = toolbarState.model;
                final Element[] googleKeyRow = { app.ui13.GameBase.horizontalGap(55), googleKeyField };
                googleKeyBox.addChild(new GameSettingsMenu(".-", googleKeyRow, 0), false);
                final LinearLayout googleNoteBox = toolbarState.model;
                final FixedSizeView googleIndent = app.ui13.GameBase.horizontalGap(55);
                final FixedSizeView googleNoteGap = app.ui13.GameBase.horizontalGap(8);
                final NoteStyle googleNoteStyle = ((AbstractStyleParser) Diagnostics.currentGame).createNoteStyle();
                final String googleNote = app.ui13.GameBase.translate("GoogleTranslateKeyRequiredETC[i18n]: Requires a Google Translate API key before usage.");
                final Element[] googleNoteRow = { googleIndent, googleNoteGap, app.ui13.GameBase.withBackground(-2130706433, new TextBlock(googleNoteStyle, googleNote, 0)) };
                googleNoteBox.addChild(new GameSettingsMenu("..-", googleNoteRow, 0), false);
                final LinearLayout googleSeparatorBox = toolbarState.model;
                final AbstractStyleParser googleSeparatorStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final LabelLayout2 googleSeparator = Strings.labelLayout(googleSeparatorStyle, googleSeparatorStyle);
                googleSeparatorBox.addChild(new OrientedBox(googleSeparator, sectionOrientation), false);

                // Fourth section: toggle on tagItem with index 3, and the key input on sizeItem as
                // a TerminalField built with 3.
                final AbstractStyleParser microsoftToggleStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final SliderRenderer microsoftRenderer = Strings.sliderRenderer(microsoftToggleStyle, microsoftToggleStyle);
                final SimpleToggle microsoftToggle = new SimpleToggle(microsoftRenderer);
                toolbarState.tagItem = microsoftToggle;
                microsoftToggle.listener = new MenuStateUpdater(toolbarState, 3);
                final InputStyleBase microsoftKeyStyle = ((AbstractStyleParser) Diagnostics.currentGame).createKeyFieldStyle();
                final TerminalField microsoftKeyField = new TerminalField(microsoftKeyStyle, null, 3);
                toolbarState.sizeItem = microsoftKeyField;
                microsoftKeyField.setHint(app.ui13.GameBase.translate("RequiredEnterAPIKey[i18n]: Required: Enter API key") + "...");
                final LinearLayout microsoftBox = toolbarState.model;
                final ClampedWidget microsoftSwitch = app.ui13.GameBase.fixedWidth(55, app.ui13.GameBase.rightMiddle(microsoftToggle));
                final FixedSizeView microsoftGap = app.ui13.GameBase.horizontalGap(8);
                final DefaultLabelFactory microsoftFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String microsoftName = app.ui13.GameBase.translate("Microsoft Translator");
                final app.ui8.TextLabel microsoftLabel = new app.ui8.TextLabel(microsoftFactory, microsoftName);
                final AlignedWidget microsoftTitle = Strings.tintedLabel(microsoftLabel, microsoftLabel, -2130706433);
                final DefaultLabelFactory microsoftResourceFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
                final String microsoftResourceText = Strings.joinText("Resource[i18n]: Resource", ": ", new StringBuilder());
                final AlignedWidget microsoftResourceLabel = app.ui13.GameBase.rightMiddle(app.ui13.GameBase.withBackground(-2130706433, new app.ui8.TextLabel(microsoftResourceFactory, microsoftResourceText)));
                final NodeGroup microsoftLinkStyle = ((AbstractStyleParser) Diagnostics.currentGame).createLinkStyle();
                final String microsoftKeyText = app.ui13.GameBase.translate("Key[i18n]: Key");
                final Element[] microsoftRow = { microsoftSwitch, microsoftGap, microsoftTitle, microsoftResourceLabel,
                        app.ui13.GameBase.leftMiddle(new LinkLabel(microsoftLinkStyle, microsoftKeyText,
                        "https://docs.microsoft.com/en-us/azure/cognitive-services/translator/translator-text-how-to-signup",
                        0)) };
                microsoftBox.addChild(new GameSettingsMenu("..-..", microsoftRow, 0), false);
                final LinearLayout microsoftKeyBox = toolbarState.model;
                final Element[] microsoftKeyRow = { app.ui13.GameBase.horizontalGap(55), microsoftKeyField };
                microsoftKeyBox.addChild(new GameSettingsMenu(".-", microsoftKeyRow, 0), false);
                final LinearLayout microsoftNoteBox = toolbarState.model;
                final FixedSizeView microsoftIndent = app.ui13.GameBase.horizontalGap(55);
                final FixedSizeView microsoftNoteGap = app.ui13.GameBase.horizontalGap(8);
                final NoteStyle microsoftNoteStyle = ((AbstractStyleParser) Diagnostics.currentGame).createNoteStyle();
                final String microsoftNote = app.ui13.GameBase.translate("MicrosoftTranslatorKeyRequiredETC[i18n]: Requires a Microsoft Translator API key before usage.");
                final Element[] microsoftNoteRow = { microsoftIndent, microsoftNoteGap, app.ui13.GameBase.withBackground(-2130706433, new TextBlock(microsoftNoteStyle, microsoftNote, 0)) };
                microsoftNoteBox.addChild(new GameSettingsMenu("..-", microsoftNoteRow, 0), false);
                final LinearLayout microsoftSeparatorBox = toolbarState.model;
                final AbstractStyleParser microsoftSeparatorStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final LabelLayout2 microsoftSeparator = Strings.labelLayout(microsoftSeparatorStyle, microsoftSeparatorStyle);
                // This separator is the last child added, so the box ends with a line after the
                // fourth section.
                microsoftSeparatorBox.addChild(new OrientedBox(microsoftSeparator, sectionOrientation), false);
                return toolbarState;
            }
            case 21: {
                // Auto-translator dialog: wraps kind 20's toolbar state in a TranslatorView stored
                // on toolbarPanel.panel, puts it in a scroller inside a wrapper, and sets the
                // result as the content of a ListMenu dialog kept on toolbarPanel.dialog.
                final ToolbarPanel toolbarPanel = new ToolbarPanel(iconLinkResolver);
                final LinearLayout verticalBox12 = app.ui13.GameBase.verticalBox(2);
                // Fetches the ToolbarState through the given resolver by the key getType returns
                // for kind 20. The cast throws if a different type is registered under that key.
                final ToolbarState toolbarState = (ToolbarState) iconLinkResolver.getIcon(ToolbarState.kindKey);
                final TranslatorView panel = toolbarPanel.panel = new TranslatorView(toolbarState);
                final FrameStyle wrapperStyle = ((AbstractStyleParser) Diagnostics.currentGame).createWrapperStyle();
                final AbstractStyleParser scrollStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final OrientedScrollView scrollView = Strings.scrollView(scrollStyle, scrollStyle);
                final TouchScroller touchScroller = new TouchScroller(scrollView, (Element) panel);
                verticalBox12.addChild(new ComponentWrapper(wrapperStyle, touchScroller, 1), true);
                final AbstractStyleParser overlayStyle = (AbstractStyleParser) Diagnostics.currentGame;
                final ReaderOverlay readerOverlay = Strings.readerOverlay(overlayStyle, overlayStyle);
                final app.menu2.ListMenu dialog = new app.menu2.ListMenu(readerOverlay);
                toolbarPanel.dialog = dialog;
                dialog.title = app.ui13.GameBase.translate("AutoTranslator[i18n]: Auto Translator");
                // sized(verticalBox12, 480, 290) sets the content size around the box that holds
                // the wrapped scroller.
                dialog.setContentView(app.ui13.GameBase.sized(verticalBox12, 480, 290));
                // Two item titles in order, Update then Cancel. Selections go to a TaskAction on
                // the panel with code 13.
                dialog.setItemTitles(new CharSequence[] { app.ui13.GameBase.translate("Update[i18n]: Update"), app.ui13.GameBase.translate("Cancel[i18n]: Cancel") });
                dialog.listener = new TaskAction(toolbarPanel, 13);
                return toolbarPanel;
            }
            case 22: {
                return new LayoutPanel(iconLinkResolver);
            }
            case 23: {
                return new LegendPanel(iconLinkResolver);
            }
            // Built without a resolver. Kind 25 fetches this view by RoomSettingsView.FACTORY.
            case 24: {
                return new RoomSettingsView();
            }
            // Kind 25 needs kind 24's settings view to be obtainable through the given resolver.
            case 25: {
                return this.buildRoomEditor(iconLinkResolver);
            }
            case 26: {
                return new OpenRoomAction(iconLinkResolver);
            }
            case 27: {
                return this.buildRoomInfo(iconLinkResolver);
            }
            case 28: {
                return this.buildCreateRoom(iconLinkResolver);
            }
            default: {
                // Room list, reached by every kind not matched above. It has the same wiring shape
                // as buildRoomEditor, but around kind 28's CreateRoomView, with controller code 24
                // and handler codes 12 and 16. It uses a PopupWidget shell instead of a ListMenu
                // dialog, with no scroller and no item titles.
                final RoomListView roomListView = new RoomListView(iconLinkResolver);
                // Fetches the CreateRoomView by the key getType returns for kind 28. The cast
                // throws if another type is registered under that key.
                final CreateRoomView createRoomView = (CreateRoomView) iconLinkResolver.getIcon(CreateRoomView.FACTORY);
                final GameFormController formController = new GameFormController(createRoomView, 24);
                createRoomView.listener = new CallbackHandler(formController, 12);
                roomListView.iconView = formController;
                formController.callback = new CallbackHandler(roomListView, 16);
                final ButtonPanelView dialogStyle = ((AbstractStyleParser) Diagnostics.currentGame).createDialogStyle();
                final PopupWidget roomList = new PopupWidget(dialogStyle, null, null, null);
                roomListView.roomList = roomList;
                roomList.label = app.ui13.GameBase.translate("RoomList[i18n]: Room List");
                // The form controller goes directly into sizedPanel(440, 600, 10, ...) as the
                // popup's content.
                roomList.setContentView(app.ui13.GameBase.sizedPanel(440, 600, 10, formController));
                return roomListView;
            }
        }
    }

    /**
     * Maps kind to a key object, with the same kind numbering as create. The keys returned for
     * kinds 6, 20, 24 and 28 are the same fields create uses to fetch those views in kinds 7, 21,
     * 25 and the default, so a change to one of those keys affects both methods.
     */
    @Override
    public final AbstractFontRenderer getType() {
        switch (this.kind) {
            
        // The cases run 2 to 28 and then 1 and 0. Their order has no effect on a switch, since
        // only the matching case runs.
        case 2: { return PoolScreen.ID; }
        case 3: { return PoolSetupScreen.ID; }
        case 4: { return UpcomingEventsPage.TYPE_ID; }
        case 5: { return EventInformationPanel.KEY; }
        case 6: { return PurchaseView.TYPE; }
        case 7: { return PaymentResultScreen.executor; }
        case 8: { return PlayerScreen.PLAYER_KEY; }
        case 9: { return MainPanel.PANEL_KEY; }
        case 10: { return FrameEditorPanel.DIALOG_KEY; }
        case 11: { return ComicConfigPanel.CONFIG_KEY; }
        case 12: { return ShapeView.FACTORY; }
        case 13: { return GameMenu.TYPE; }
        case 14: { return ImageView.FACTORY; }
        case 15: { return ListPanel2.POOL; }
        case 16: { return ProgressPanel.POOL; }
        case 17: { return RatingDialog.PRESENTER_CREATOR; }
        case 18: { return WallCellBase.wallCellType; }
        case 19: { return MailTab.FACTORY; }
        case 20: { return ToolbarState.kindKey; }
        case 21: { return ToolbarPanel.key; }
        case 22: { return LayoutPanel.FACTORY; }
        case 23: { return LegendPanel.FACTORY; }
        case 24: { return RoomSettingsView.FACTORY; }
        case 25: { return RoomRowView.typeKey; }
        case 26: { return OpenRoomAction.typeKey; }
        case 27: { return RoomInfoView.typeKey; }
        case 28: { return CreateRoomView.FACTORY; }
        case 1: { return StatisticsScreen.FACTORY; }
        case 0: { return BaseScreen.FACTORY; }
        // Like create, any unmatched kind, negative ones included, yields the room list's key.
        default: { return RoomListView.typeKey; }
        }
    }
}
