/*
 * A form view for editing one product. The constructor stacks labeled rows in a vertical box with
 * spacing 16, and each row is a GameSettingsMenu of a label cell and a control cell 390 wide. From
 * top to bottom the rows are type, kind, coin, prop, name, info, pict, tint, link, ID, user, code
 * and time. Changes come back to this editor through PanelRefresher or FieldListener objects bound
 * to it. Type and time are labels in tinted boxes, and kind, ID, user and code start disabled.
 * product and changeCallback are not set here; ProductEditorWindow sets changeCallback.
 */
package app.action2;

import app.advice.CompositeLayout;
import app.advice.DefaultLabelFactory;
import app.advice.LabelWidget;
import app.callback5.PairPredicate;
import app.callbacks.SettingsPanel;
import app.checkout.GameFormController;
import app.checkout.UploadPanel;
import app.crash.Diagnostics;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.inventory.InventoryItem2;
import app.model4.LinearLayout;
import app.platform.PlatformServices;
import app.core.AppContext;
import app.scale.TileSpec;
import app.screens.PickerController;
import app.skin.AbstractStyleParser;
import app.ui.MainPanel;
import app.ui.state.ButtonState;
import app.ui12.ActionCallback;
import app.ui12.MultiCallback;
import app.ui12.ViewType;
import app.ui13.GameBase;
import app.ui3.BoardScreen;
import app.ui3.EditorScreen;
import app.ui3.TextFieldPanel;
import app.ui8.ImageButton;
import app.ui8.ItemGroup;
import app.ui8.TextLabel;
import galvorio.QuantSettings;
import icons.Icons;
import icons.ViewBase;
import widget.Element;

public final class ProductEditor extends ViewBase {
    public static final ViewType VIEW_TYPE = new ViewType(28);
    /**
     * ProductEditorWindow sets this to an ActionCallback (code 29) bound to its ScreenController.
     */
    public ActionCallback changeCallback;
    /**
     * The product being edited; the constructor does not assign it.
     */
    public InventoryItem2 product;
    public final LinearLayout contentPane;
    /**
     * Display-only label for the product type, shown in a tinted box and given no listener.
     */
    public final TextLabel typeLabel;
    public final PickerController kindPicker;
    /**
     * Step control: the buttons "<" to "<<<" carry -1, -10 and -100, and ">" to ">>>" carry 1, 10
     * and 100.
     */
    public final ItemGroup coinSpinner;
    /**
     * The coin row is the only row stored in a field; the others are added to the pane and not
     * kept.
     */
    public final GameSettingsMenu coinRow;
    public final ImageButton propField;
    public final MainPanel nameField;
    public final MainPanel infoField;
    public final GameFormController pictButton;
    public final SettingsPanel tintButton;
    public final ImageButton linkField;
    public final ImageButton idField;
    public final ImageButton userField;
    public final ImageButton codeField;
    /**
     * Display-only label for the time, styled like typeLabel.
     */
    public final TextLabel timeLabel;

    public ProductEditor() {
        super(Icons.DEFAULT);
        this.contentPane = GameBase.verticalBox(16);
        this.typeLabel = new TextLabel((PairPredicate) ((AbstractStyleParser) Diagnostics.currentGame).labelStyle());
        DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        // Every row label is a localized text with ": " added after it, built in a fresh
        // StringBuilder.
        String label = Strings.localizedLabel("Type[i18n]: Type", ": ", new StringBuilder());
        TextLabel labelElement = new TextLabel(labelFactory, label);
        Element rowA = Strings.labelRow(labelElement, labelElement);
        // A 16-padded, left-middle label in a fixed 390 by 30 box, tinted; the time row uses the
        // same tint and sizes.
        Element rowB = GameBase.tintedBox(-2130706433,
                GameBase.fixedSize(
                        GameBase.paddedBox(16,
                                GameBase.leftMiddle(this.typeLabel)),
                        390, 30));
        // Each row is built with the same "-." key, its two cells and 0, and then added to the
        // pane.
        GameSettingsMenu row = new GameSettingsMenu("-.", new Element[]{rowA, rowB}, 0);
        this.contentPane.addChild(row, false);

        TextFieldPanel textFieldPanel = (TextFieldPanel) Icons.DEFAULT.getIcon(TextFieldPanel.CACHE);
        this.kindPicker = new PickerController(textFieldPanel);
        // The picker starts disabled, and like the coin, pict and tint controls it gets a
        // PanelRefresher bound to this editor.
        this.kindPicker.onStateChanged(ButtonState.DISABLED);
        this.kindPicker.rankSpinner = new PanelRefresher(this);
        labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        label = Strings.localizedLabel("Kind[i18n]: Kind", ": ", new StringBuilder());
        labelElement = new TextLabel(labelFactory, label);
        rowA = Strings.labelRow(labelElement, labelElement);
        // The picker is 195 wide, half the 390 row, and is aligned left-middle in that row.
        rowB = GameBase.fixedWidth(390,
                GameBase.leftMiddle(
                        GameBase.fixedWidth(195, this.kindPicker)));
        row = new GameSettingsMenu("-.", new Element[]{rowA, rowB}, 0);
        this.contentPane.addChild(row, false);

        CompositeLayout styleDefaults = new CompositeLayout((AbstractStyleParser) Diagnostics.currentGame);
        this.coinSpinner = new ItemGroup(styleDefaults);
        this.coinSpinner.style = new MultiCallback(6);
        // A minimum width of 0 lets the spinner take the 390 width its row gives it.
        this.coinSpinner.setMinWidth(0);
        this.coinSpinner.setAlignment(1000000);
        // The negative steps go in through insertItemBefore and the positive ones through
        // insertItemAfter, with sizes 1, 10 and 100 on each side.
        this.coinSpinner.insertItemBefore(-1, "<");
        this.coinSpinner.insertItemBefore(-10, "<<");
        this.coinSpinner.insertItemBefore(-100, "<<<");
        this.coinSpinner.insertItemAfter(1, ">");
        this.coinSpinner.insertItemAfter(10, ">>");
        this.coinSpinner.insertItemAfter(100, ">>>");
        // Coin changes come back through a PanelRefresher.
        this.coinSpinner.listener = new PanelRefresher(this);
        labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        label = Strings.localizedLabel("Coin[i18n]: Coin", ": ", new StringBuilder());
        labelElement = new TextLabel(labelFactory, label);
        rowA = Strings.labelRow(labelElement, labelElement);
        Element rowC = GameBase.fixedWidth(390, this.coinSpinner);
        this.coinRow = new GameSettingsMenu("-.", new Element[]{rowA, rowC}, 0);
        this.contentPane.addChild(this.coinRow, false);

        LabelWidget fieldStyle = ((AbstractStyleParser) Diagnostics.currentGame).textFieldStyle();
        this.propField = new ImageButton(fieldStyle);
        // The hint asks for a "pack:#<SUID>" reference and marks the field optional.
        this.propField.setHint("\"pack:#<SUID>\" for pack/idol/etc. (optional)");
        // The FieldListener codes tell which field changed: 0 ID, 1 user, 2 code, 3 prop, 4 name,
        // 5 info, 6 link.
        this.propField.listener = new FieldListener(this, 3);
        labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        label = Strings.localizedLabel("Prop[i18n]: Prop", ": ", new StringBuilder());
        labelElement = new TextLabel(labelFactory, label);
        rowA = Strings.labelRow(labelElement, labelElement);
        rowB = GameBase.fixedWidth(390, this.propField);
        row = new GameSettingsMenu("-.", new Element[]{rowA, rowB}, 0);
        this.contentPane.addChild(row, false);

        EditorScreen screenVariant = (EditorScreen) Icons.DEFAULT
                .getIcon(EditorScreen.FACTORY);
        // Name uses the one-argument MainPanel constructor, so its row is only as high as its
        // content.
        this.nameField = new MainPanel(screenVariant);
        this.nameField.setListener(new FieldListener(this, 4));
        labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        label = Strings.localizedLabel("Name[i18n]: Name", ": ", new StringBuilder());
        labelElement = new TextLabel(labelFactory, label);
        rowA = Strings.labelRow(labelElement, labelElement);
        rowB = GameBase.fixedWidth(390, this.nameField);
        row = new GameSettingsMenu("-.", new Element[]{rowA, rowB}, 0);
        this.contentPane.addChild(row, false);

        screenVariant = (EditorScreen) Icons.DEFAULT
                .getIcon(EditorScreen.FACTORY);
        // Info uses the two-argument constructor with null and sits in a fixed 390 by 70 box,
        // taller than the other rows.
        this.infoField = new MainPanel(screenVariant, null);
        this.infoField.setListener(new FieldListener(this, 5));
        labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        label = Strings.localizedLabel("Info[i18n]: Info", ": ", new StringBuilder());
        labelElement = new TextLabel(labelFactory, label);
        // The info and link rows build their label with labelPair and right-middle alignment
        // instead of labelRow.
        rowB = GameBase.labelPair(labelElement.getItemCount(), labelElement);
        rowA = GameBase.rightMiddle(rowB);
        rowC = GameBase.fixedSize(this.infoField, 390, 70);
        row = new GameSettingsMenu("-.", new Element[]{rowA, rowC}, 0);
        this.contentPane.addChild(row, false);

        UploadPanel uploadPanel = (UploadPanel) Icons.DEFAULT.getIcon(UploadPanel.toolType);
        // Picture tiles are 80 by 80 on each of the four sizes, with area set to 19200 and
        // quantization set to 256 colours with dithering.
        TileSpec tileSpec = TileSpec.create(80, 80, 80, 80);
        tileSpec.area = 19200L;
        QuantSettings quantSettings = tileSpec.cacheEntry;
        quantSettings.maxColors = 256;
        quantSettings.dithering = true;
        this.pictButton = new GameFormController(uploadPanel, tileSpec, true);
        // The button's starting image comes from platform storage under the key "pict".
        this.pictButton.setCallback(((PlatformServices) AppContext.current.platform).storage.loadImage("pict"));
        // Picture changes come back through a PanelRefresher.
        this.pictButton.payload = new PanelRefresher(this);
        labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        label = Strings.localizedLabel("Pict[i18n]: Pict", ": ", new StringBuilder());
        labelElement = new TextLabel(labelFactory, label);
        rowA = Strings.labelRow(labelElement, labelElement);
        rowB = GameBase.fixedWidth(390,
                GameBase.leftMiddle(this.pictButton));
        row = new GameSettingsMenu("-.", new Element[]{rowA, rowB}, 0);
        this.contentPane.addChild(row, false);

        BoardScreen boardScreen = (BoardScreen) Icons.DEFAULT.getIcon(BoardScreen.FACTORY);
        this.tintButton = new SettingsPanel(boardScreen);
        // Tint changes come back through a PanelRefresher.
        this.tintButton.callback = new PanelRefresher(this);
        labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        label = Strings.localizedLabel("Tint[i18n]: Tint", ": ", new StringBuilder());
        labelElement = new TextLabel(labelFactory, label);
        rowA = Strings.labelRow(labelElement, labelElement);
        rowB = GameBase.fixedWidth(390,
                GameBase.leftMiddle(this.tintButton));
        row = new GameSettingsMenu("-.", new Element[]{rowA, rowB}, 0);
        this.contentPane.addChild(row, false);

        fieldStyle = ((AbstractStyleParser) Diagnostics.currentGame).textFieldStyle();
        this.linkField = new ImageButton(fieldStyle);
        // The link is optional; the hint shows an example URL.
        this.linkField.setHint("e.g. \"http://www.site.com\" (optional)");
        this.linkField.listener = new FieldListener(this, 6);
        labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        label = Strings.localizedLabel("Link[i18n]: Link", ": ", new StringBuilder());
        labelElement = new TextLabel(labelFactory, label);
        rowB = GameBase.labelPair(labelElement.getItemCount(), labelElement);
        rowA = GameBase.rightMiddle(rowB);
        rowC = GameBase.fixedWidth(390, this.linkField);
        row = new GameSettingsMenu("-.", new Element[]{rowA, rowC}, 0);
        this.contentPane.addChild(row, false);

        fieldStyle = ((AbstractStyleParser) Diagnostics.currentGame).textFieldStyle();
        this.idField = new ImageButton(fieldStyle);
        // ID, user and code are text fields that start disabled, but their FieldListeners are
        // still attached.
        this.idField.onStateChanged(ButtonState.DISABLED);
        this.idField.listener = new FieldListener(this, 0);
        labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        label = Strings.localizedLabel("ID[i18n]: ID", ": ", new StringBuilder());
        labelElement = new TextLabel(labelFactory, label);
        rowA = Strings.labelRow(labelElement, labelElement);
        rowB = GameBase.fixedWidth(390, this.idField);
        row = new GameSettingsMenu("-.", new Element[]{rowA, rowB}, 0);
        this.contentPane.addChild(row, false);

        fieldStyle = ((AbstractStyleParser) Diagnostics.currentGame).textFieldStyle();
        this.userField = new ImageButton(fieldStyle);
        this.userField.onStateChanged(ButtonState.DISABLED);
        this.userField.listener = new FieldListener(this, 1);
        labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        label = Strings.localizedLabel("User[i18n]: User", ": ", new StringBuilder());
        labelElement = new TextLabel(labelFactory, label);
        rowA = Strings.labelRow(labelElement, labelElement);
        rowB = GameBase.fixedWidth(390, this.userField);
        row = new GameSettingsMenu("-.", new Element[]{rowA, rowB}, 0);
        this.contentPane.addChild(row, false);

        fieldStyle = ((AbstractStyleParser) Diagnostics.currentGame).textFieldStyle();
        this.codeField = new ImageButton(fieldStyle);
        this.codeField.onStateChanged(ButtonState.DISABLED);
        this.codeField.listener = new FieldListener(this, 2);
        labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        label = Strings.localizedLabel("Code[i18n]: Code", ": ", new StringBuilder());
        labelElement = new TextLabel(labelFactory, label);
        rowA = Strings.labelRow(labelElement, labelElement);
        rowB = GameBase.fixedWidth(390, this.codeField);
        row = new GameSettingsMenu("-.", new Element[]{rowA, rowB}, 0);
        this.contentPane.addChild(row, false);

        // The time row repeats the type row: a label in the same tinted, padded 390 by 30 box.
        this.timeLabel = new TextLabel((PairPredicate) ((AbstractStyleParser) Diagnostics.currentGame).labelStyle());
        labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).labelStyle();
        label = Strings.localizedLabel("Time[i18n]: Time", ": ", new StringBuilder());
        labelElement = new TextLabel(labelFactory, label);
        rowA = Strings.labelRow(labelElement, labelElement);
        rowB = GameBase.tintedBox(-2130706433,
                GameBase.fixedSize(
                        GameBase.paddedBox(16,
                                GameBase.leftMiddle(this.timeLabel)),
                        390, 30));
        row = new GameSettingsMenu("-.", new Element[]{rowA, rowB}, 0);
        this.contentPane.addChild(row, false);
    }

    @Override
    public final Element getTarget() {
        // Returns the stacked rows; ProductEditorWindow uses this editor as the body of its
        // ScreenController.
        return this.contentPane;
    }
}
