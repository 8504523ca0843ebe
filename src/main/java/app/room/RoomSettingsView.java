/*
 * Builds the room settings form as one vertical column of rows, each a GameSettingsMenu pairing a
 * caption with an input held to width 410. The constructor creates every widget and adds rows in
 * display order: two toggles, kind, name, info, icon and tint, then link, room, auth, salt, host,
 * a warning note, path and a time row, with separators between groups. Toggles report through
 * ButtonAction, text inputs through SettingsAction, and the kind, icon and tint pickers through
 * SettingsCallbacks, each bound to this view. getTarget hands the finished column to the caller.
 */
package app.room;

import app.advice.DefaultLabelFactory;
import app.advice.LabelWidget;
import app.advice.KnobNode;
import app.advice.LabelLayout2;
import app.advice.SliderRenderer;
import app.callback4.CallbackHandler;
import app.callback5.PairPredicate;
import app.callbacks.SettingsPanel;
import app.checkout.GameFormController;
import app.checkout.UploadPanel;
import app.client.GameSettings;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.model4.AlignedWidget;
import app.model4.ClampedWidget;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.model4.PaddedWidget;
import app.ranking2.RankedPlayer;
import app.review.PresenterFactory;
import app.scale.TileSpec;
import app.screens.PickerController;
import app.state.GameRegistry;
import app.theme.DefaultStyleConfig;
import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui3.BoardScreen;
import app.ui3.EditorScreen;
import app.ui3.ComponentFactory;
import app.ui3.TextFieldPanel;
import app.ui8.ImageButton;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import galvorio.QuantSettings;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import text.markup.MarkupFormatter;
import widget.Element;

public final class RoomSettingsView extends ViewBase {
    /**
     * Shared by all instances and created once when the class loads.
     */
    public static final PresenterFactory FACTORY = new PresenterFactory(10);
    /**
     * Left null by the constructor.
     */
    public CallbackHandler listener;
    /**
     * Left null by the constructor.
     */
    public RankedPlayer selectedRoom;

    /**
     * The field initializer runs after super(...) and before the constructor body, so every
     * addChild below already has a column to add to.
     */
    public final LinearLayout content = GameBase.column(16);
    public final SimpleToggle listedToggle;
    public final SimpleToggle openToggle;
    /**
     * Starts in the DISABLED state, and nothing in this class enables it again.
     */
    public final PickerController kindSelector;
    public final MainPanel nameField;
    public final MainPanel descriptionField;
    public final GameFormController formController;
    public final SettingsPanel tintSelector;
    public final ImageButton linkField;
    public final ImageButton roomField;
    /**
     * authField and pathField also start disabled, like kindSelector.
     */
    public final ImageButton authField;
    public final ImageButton saltField;
    public final ImageButton hostField;
    public final ImageButton pathField;
    /**
     * Created without text; it is the value box of the last row.
     */
    public final TextLabel timeLabel;

    public RoomSettingsView() {
        // The resolver passed up to ViewBase is the same one used below to fetch the dropdown,
        // editor, upload and tint widgets.
        super(Icons.DEFAULT);
        // widget dependencies are looked up through the default resolver
        IconLinkResolver resolver = Icons.DEFAULT;

        // createSlider is called separately for each toggle, so each one gets its own renderer
        // call.
        DefaultStyleConfig styleConfig = (DefaultStyleConfig) Diagnostics.currentGame;
        SliderRenderer slider = Strings.createSlider(styleConfig, styleConfig);
        listedToggle = new SimpleToggle(slider);
        // The int passed to ButtonAction tells the two toggles apart: 0 is the listed toggle and
        // 1 is the open toggle. Changing it reroutes which setting a flip updates.
        listedToggle.listener = new ButtonAction(this, 0);

        DefaultLabelFactory labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        // Each row caption is built the same way, from a translated key followed by ": ".
        String titleText = Strings.buildText("Live[i18n]: Live", ": ", new StringBuilder());
        TextLabel titleLabel = new TextLabel(labelFactory, titleText);
        // wrapWidget receives the same label twice; every caption is wrapped this way except the
        // time caption, and the warning row has none.
        AlignedWidget labelRow = Strings.wrapWidget(titleLabel, titleLabel);

        // A spacer of 5 sits between the toggle and its hint text.
        FixedSizeView spacer = GameBase.verticalSpacer(5);

        DefaultLabelFactory hintFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        // Row content is the toggle, the spacer, then the hint text left-aligned on a background;
        // the same background constant is used for the time value box.
        Element[] toggleRow = {listedToggle, spacer,
                GameBase.leftMiddle(GameBase.withBackground(-2130706433, new TextLabel(hintFactory, "Room is Listed")))};
        // The inner GameSettingsMenu holds the toggle row, and it is left-aligned and limited to
        // 410 before being paired with the caption.
        Element[] section = {labelRow, GameBase.limitWidth(410, GameBase.leftMiddle(new GameSettingsMenu("...", toggleRow, 0)))};
        // The order of addChild calls is the display order; this is the first of 19 children added
        // to content.
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        // The open toggle repeats the listed toggle's construction with its own slider, caption,
        // hint and ButtonAction id.
        DefaultStyleConfig styleConfig2 = (DefaultStyleConfig) Diagnostics.currentGame;
        slider = Strings.createSlider(styleConfig2, styleConfig2);
        openToggle = new SimpleToggle(slider);
        openToggle.listener = new ButtonAction(this, 1);

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Open[i18n]: Open", ": ", new StringBuilder());
        titleLabel = new TextLabel(labelFactory, titleText);
        labelRow = Strings.wrapWidget(titleLabel, titleLabel);

        spacer = GameBase.verticalSpacer(5);

        hintFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        toggleRow = new Element[]{openToggle, spacer,
                GameBase.leftMiddle(GameBase.withBackground(-2130706433, new TextLabel(hintFactory, "Allow NEW Games")))};
        section = new Element[]{labelRow, GameBase.limitWidth(410, GameBase.leftMiddle(new GameSettingsMenu("...", toggleRow, 0)))};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        DefaultStyleConfig styleConfig3 = (DefaultStyleConfig) Diagnostics.currentGame;
        LabelLayout2 separator = Strings.createLabelLayout(styleConfig3, styleConfig3);
        // orientation is reused for the two later separators, so all three are HORIZONTAL.
        Orientation orientation = Orientation.HORIZONTAL;
        content.addChild(new OrientedBox(separator, orientation), false);

        // The dropdown is fetched by TextFieldPanel.CACHE and cast; a resolver entry of another
        // type fails here with ClassCastException.
        TextFieldPanel dropdown = (TextFieldPanel) resolver.getIcon(TextFieldPanel.CACHE);
        kindSelector = new PickerController(dropdown);
        // Kept in a local so the same state is applied to kindSelector here and to authField and
        // pathField further down.
        ButtonState disabled = ButtonState.DISABLED;
        kindSelector.onStateChanged(disabled);
        // kindSelector, formController and tintSelector all report through SettingsCallbacks.
        // The text fields use SettingsAction instead.
        kindSelector.rankSpinner = new SettingsCallbacks(this);

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Kind[i18n]: Kind", ": ", new StringBuilder());
        titleLabel = new TextLabel(labelFactory, titleText);
        // The selector is limited to 410 directly, without the leftMiddle wrapper used for the
        // icon and tint rows.
        section = new Element[]{Strings.wrapWidget(titleLabel, titleLabel), GameBase.limitWidth(410, kindSelector)};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        // editorKey is looked up twice, once for the name field and once for the description
        // field.
        ComponentFactory editorKey = EditorScreen.FACTORY;
        EditorScreen editor = (EditorScreen) resolver.getIcon(editorKey);
        nameField = new MainPanel(editor);
        nameField.setTitleText("Enter the room name...");
        // SettingsAction ids run 0 to 7 across the text fields: auth 0, salt 1, host 2, path 3,
        // name 4, description 5, link 6, room 7. Each field needs a distinct id.
        nameField.setListener(new SettingsAction(this, 4));

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Name[i18n]: Name", ": ", new StringBuilder());
        titleLabel = new TextLabel(labelFactory, titleText);
        section = new Element[]{Strings.wrapWidget(titleLabel, titleLabel), GameBase.limitWidth(410, nameField)};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        editor = (EditorScreen) resolver.getIcon(editorKey);
        // The description field uses MainPanel's two-argument constructor with null as the second
        // argument, unlike the name field.
        descriptionField = new MainPanel(editor, null);
        descriptionField.setTitleText("Enter the room description...");
        descriptionField.setListener(new SettingsAction(this, 5));

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Info[i18n]: Info", ": ", new StringBuilder());
        titleLabel = new TextLabel(labelFactory, titleText);
        AlignedWidget infoLabel = Strings.wrapWidget(titleLabel, titleLabel);

        ClampedWidget descriptionPanel = GameBase.limitWidth(410, descriptionField);
        // Only the description row wraps its input in a PaddedWidget, passing 0 and 110.
        section = new Element[]{infoLabel, new PaddedWidget(descriptionPanel, 0, 110)};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        UploadPanel uploadPanel = (UploadPanel) resolver.getIcon(UploadPanel.toolType);
        // All four TileSpec.create arguments are 80.
        TileSpec spec = TileSpec.create(80, 80, 80, 80);
        QuantSettings quantConfig = spec.cacheEntry;
        // Quantization is set on the spec's cacheEntry before the spec is handed to
        // GameFormController: at most 256 colors, with dithering on.
        quantConfig.maxColors = 256;
        quantConfig.dithering = true;
        formController = new GameFormController(uploadPanel, spec, true);
        // The callback comes from an image loaded under "pict" from GameSettings storage;
        // settingsProvider must be a GameSettings or the cast throws.
        formController.setCallback(((GameSettings) GameRegistry.context.settingsProvider).storage.loadImage("pict"));
        // Like kindSelector and tintSelector, the payload is a new SettingsCallbacks bound to this
        // view.
        formController.payload = new SettingsCallbacks(this);

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Icon[i18n]: Icon", ": ", new StringBuilder());
        titleLabel = new TextLabel(labelFactory, titleText);
        section = new Element[]{Strings.wrapWidget(titleLabel, titleLabel), GameBase.limitWidth(410, GameBase.leftMiddle(formController))};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        // The tint selector is built from the BoardScreen fetched through BoardScreen.FACTORY and
        // left-aligned in its row like the icon picker.
        BoardScreen tintDef = (BoardScreen) resolver.getIcon(BoardScreen.FACTORY);
        tintSelector = new SettingsPanel(tintDef);
        tintSelector.callback = new SettingsCallbacks(this);

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Tint[i18n]: Tint", ": ", new StringBuilder());
        titleLabel = new TextLabel(labelFactory, titleText);
        section = new Element[]{Strings.wrapWidget(titleLabel, titleLabel), GameBase.limitWidth(410, GameBase.leftMiddle(tintSelector))};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        LabelWidget inputFactory = ((DefaultStyleConfig) Diagnostics.currentGame).fieldStyle();
        linkField = new ImageButton(inputFactory);
        // Only linkField and hostField get a hint; the room, auth, salt and path inputs have none.
        linkField.setHint("e.g. \"http://www.site.com\" (optional)");
        linkField.listener = new SettingsAction(this, 6);

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Link[i18n]: Link", ": ", new StringBuilder());
        titleLabel = new TextLabel(labelFactory, titleText);
        section = new Element[]{Strings.wrapWidget(titleLabel, titleLabel), GameBase.limitWidth(410, linkField)};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        // styleConfig is reused for the second separator, which splits the link row from the room,
        // auth, salt, host and path group.
        styleConfig = (DefaultStyleConfig) Diagnostics.currentGame;
        separator = Strings.createLabelLayout(styleConfig, styleConfig);
        content.addChild(new OrientedBox(separator, orientation), false);

        LabelWidget roomFactory = ((DefaultStyleConfig) Diagnostics.currentGame).fieldStyle();
        roomField = new ImageButton(roomFactory);
        roomField.listener = new SettingsAction(this, 7);

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Room[i18n]: Room", ": ", new StringBuilder());
        titleLabel = new TextLabel(labelFactory, titleText);
        section = new Element[]{Strings.wrapWidget(titleLabel, titleLabel), GameBase.limitWidth(410, roomField)};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        LabelWidget authFactory = ((DefaultStyleConfig) Diagnostics.currentGame).fieldStyle();
        authField = new ImageButton(authFactory);
        // authField starts disabled, as pathField does below; roomField, saltField and hostField
        // are left as constructed.
        authField.onStateChanged(disabled);
        authField.listener = new SettingsAction(this, 0);

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Auth[i18n]: Auth", ": ", new StringBuilder());
        titleLabel = new TextLabel(labelFactory, titleText);
        section = new Element[]{Strings.wrapWidget(titleLabel, titleLabel), GameBase.limitWidth(410, authField)};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        LabelWidget saltFactory = ((DefaultStyleConfig) Diagnostics.currentGame).fieldStyle();
        saltField = new ImageButton(saltFactory);
        saltField.listener = new SettingsAction(this, 1);

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Salt[i18n]: Salt", ": ", new StringBuilder());
        titleLabel = new TextLabel(labelFactory, titleText);
        section = new Element[]{Strings.wrapWidget(titleLabel, titleLabel), GameBase.limitWidth(410, saltField)};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        LabelWidget hostFactory = ((DefaultStyleConfig) Diagnostics.currentGame).fieldStyle();
        hostField = new ImageButton(hostFactory);
        hostField.setHint("<ADDR>[:<PORT>], e.g. ext01.server.com");
        hostField.listener = new SettingsAction(this, 2);

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Host[i18n]: Host", ": ", new StringBuilder());
        titleLabel = new TextLabel(labelFactory, titleText);
        section = new Element[]{Strings.wrapWidget(titleLabel, titleLabel), GameBase.limitWidth(410, hostField)};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        // The warning row puts an empty spacer in the caption column, so the note sits in the
        // input column like the other rows' inputs.
        FixedSizeView warningIndent = GameBase.emptySpacer();
        KnobNode warningPainter = ((DefaultStyleConfig) Diagnostics.currentGame).knobStyle();
        // Markup tokens are replaced before the text reaches TypedLabel.
        CharSequence warningContent = MarkupFormatter.replaceTokens("{LINE}IMPORTANT{/LINE}: {TINT:fff26522}DNS Reverse Mapping{/TINT} Required for {BOLD}Host{/BOLD} (PTR Record).");
        TextLabel warningLabel = new TypedLabel(warningPainter, warningContent, 0);
        // wrapText takes the label's item count, then the note gets padding 12 and the usual 410
        // limit.
        section = new Element[]{warningIndent,
                GameBase.limitWidth(410, GameBase.withPadding(12, GameBase.wrapText(warningLabel.getItemCount(), warningLabel)))};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        // A spacer of 12 is added straight to content, outside any GameSettingsMenu, between the
        // warning and the path row.
        content.addChild(GameBase.horizontalSpacer(12), false);

        LabelWidget pathFactory = ((DefaultStyleConfig) Diagnostics.currentGame).fieldStyle();
        pathField = new ImageButton(pathFactory);
        pathField.onStateChanged(disabled);
        pathField.listener = new SettingsAction(this, 3);

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Path[i18n]: Path", ": ", new StringBuilder());
        titleLabel = new TextLabel(labelFactory, titleText);
        section = new Element[]{Strings.wrapWidget(titleLabel, titleLabel), GameBase.limitWidth(410, pathField)};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);

        // The third separator, placed before the time row.
        DefaultStyleConfig styleConfig4 = (DefaultStyleConfig) Diagnostics.currentGame;
        LabelLayout2 separator2 = Strings.createLabelLayout(styleConfig4, styleConfig4);
        content.addChild(new OrientedBox(separator2, orientation), false);

        labelFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        // The label style is cast to PairPredicate here, so the style object must implement that
        // type or construction throws.
        timeLabel = new TextLabel((PairPredicate) labelFactory);

        DefaultLabelFactory timeFactory = ((DefaultStyleConfig) Diagnostics.currentGame).labelStyle();
        titleText = Strings.buildText("Time[i18n]: Time", ": ", new StringBuilder());
        titleLabel = new TextLabel(timeFactory, titleText);
        // The time caption is right-aligned through rightMiddle instead of wrapWidget, and the
        // value gets padding 16, fixedSize with 410 and 30, and the same background constant as
        // the toggle hints.
        section = new Element[]{GameBase.rightMiddle(GameBase.wrapText(titleLabel.getItemCount(), titleLabel)),
                GameBase.withBackground(-2130706433, GameBase.fixedSize(GameBase.withPadding(16, GameBase.leftMiddle(timeLabel)), 410, 30))};
        content.addChild(new GameSettingsMenu("-.", section, 0), false);
    }

    @Override
    public final Element getTarget() {
        // Returns the column built in the constructor, with all 19 children.
        return content;
    }
}
