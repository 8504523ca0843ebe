/*
 * Builds and runs the avatar maker editor view. The constructor lays out a preview area with
 * Select and Randomize buttons, a colour header holding a hidden picker, a row of part buttons and
 * a stack of item rows, all placed under rootLayout, which getTarget returns. setMaker then fills
 * those containers from an AvatarAssembly: one toggle per breed part in makerRow, and for each
 * part one row of layer buttons in detailRow with a matching button group in itemList. showPage
 * keeps at most one of those rows visible. The buttons, listeners and tasks created here are each
 * handed this panel.
 */
package app.avatar2;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.advice.LabelSpec;
import app.advice.TooltipLayout;
import app.avatar.AvatarAssembly;
import app.avatar.Border;
import app.avatar.Breed;
import app.avatar.LayerPreview;
import app.avatar.MergedTileLayer;
import app.avatar.BreedPart;
import app.avatar.TileLayer;
import app.collect.ObjectList;
import app.color.Filter;
import app.color.HsbaAdjust;
import app.color.HsbaFilter;
import app.crash.Diagnostics;
import app.draw.Drawable;
import app.editor.AbstractFontRenderer;
import app.film.PictBase;
import app.font.FontMetrics;
import app.widget.LinkedWidget;
import app.gameui.GameSettingsMenu;
import app.geometry.PathBase;
import app.effects.AlignedWrapper;
import app.graphics.ColoredBackground;
import app.effects.EmptyNode;
import app.effects.ColoredImage;
import app.effects.InsetWrapper;
import app.effects.WrappedImage;
import app.effects.FixedSizeWrapper;
import app.effects.SolidRect;
import app.model2.DispatchCallback;
import app.geometry.Insets;
import app.geometry.Gapping;
import app.geometry2.Size;
import app.advice.TextLayout;
import app.model4.AlignedWidget;
import app.model4.ClampedWidget;
import app.model4.WidgetGroup;
import app.model4.ContentView;
import app.model4.OverlayLayout;
import app.model4.InsetWidget;
import app.model4.Spacer;
import app.model4.WrapLayout;
import audio.volume.AudioSource;
import app.keys.PanelKey;
import app.callbacks.SettingsPanel;
import icons.IconLinkResolver;
import icons.ViewBase;
import app.skin.AbstractStyleParser;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.gui.column.Strings;
import app.style.StyleRegistry;
import app.task.GuideTask;
import app.ui.CellGrid;
import widget.Element;
import app.ui13.GameBase;
import app.ui3.ColorPickerPanel;
import app.ui3.ColorPickerView;
import app.ui8.BoolListenerAdapter;
import app.ui8.Button;
import app.ui8.ClickState;
import app.ui8.TextLabel;
import app.ui8.ToggleButton;
import app.ui.state.ButtonState;

public final class MakerEditorPanel extends ViewBase {

    public static final PanelKey KEY = new PanelKey(20);
    /**
     * The assembly last passed to setMaker, or null; setMaker stores the new value before it tears
     * down or rebuilds anything.
     */
    public AvatarAssembly selectedMaker;
    /**
     * Set back to null by setMaker each time a maker is loaded or cleared.
     */
    public ContentView preview;
    public GuideTask changeListener;
    /**
     * Read only while setMaker builds the item rows. A row gets its trailing add button only if
     * this is non-null at that moment, so it must be set before setMaker is called.
     */
    public AddPartListener pendingListener;
    /**
     * Its cells array supplies the part icons by part index, so it needs at least as many entries
     * as the breed has parts.
     */
    public final CellGrid host;
    /**
     * Holds the built avatar as its canvas; setMaker clears the canvas first, so a null assembly
     * leaves the preview blank.
     */
    public final ContentView container;
    /**
     * Colour picker panel built around the board screen's picker. It starts hidden, with scale 0
     * and no colours, and calls back into this panel through a GuideTask.
     */
    public final SettingsPanel toolbar;
    /**
     * The layer and filter the colour picker edits; the constructor sets both to null, as no layer
     * is chosen yet.
     */
    public Border selectedLayer;
    public Filter selectedFilter;
    /** The tints and palette of the selected layer, which the colour picker chooses among; null while none is selected. */
    public LayerPreview previewHolder;
    /** The avatar built from the current assembly and shown in the preview; its layers take the picked tints. */
    public MergedTileLayer selectedAvatar;
    /** Told when the avatar in the preview changes, such as the avatar selection screen that shows it. */
    public UpdateListener listener;
    public final ClampedWidget headerBar;
    public final AlignedWidget footerBar;
    /**
     * Button group of the part toggles; its target is the ObjectList of those buttons, which
     * setMaker empties and refills.
     */
    public final DispatchCallback listState;
    /**
     * Row of part toggles, one per breed part, in breed order.
     */
    public final WrapLayout makerRow;
    /**
     * One DispatchCallback per part, grouping that part's layer buttons.
     */
    public final ObjectList itemList;
    /**
     * Stack of item rows, one per part, of which showPage leaves one visible.
     */
    public final OverlayLayout detailRow;
    /**
     * Top layout returned by getTarget: the left panel, then the part and colour column, then
     * detailRow.
     */
    public final GameSettingsMenu rootLayout;
    /** The row of item buttons of the selected part, the one detailRow shows; null before a part is chosen. */
    public Element currentPage;

    public MakerEditorPanel(IconLinkResolver context, CellGrid host) {
        super(context);
        this.host = host;
        container = new ContentView();
        // Select and Randomize buttons.
        FontMetrics largeFont = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge();
        InputRenderer selectStyle = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();
        selectStyle.font = largeFont;
        selectStyle.highlightFont = largeFont;
        String selectText = GameBase.translate("Select[i18n]: Select");
        // The two buttons differ only in the numbers handed to EnabledStateButton and
        // DispatchTask: Select passes 0 and 1, Randomize passes 1 and 2.
        Button selectButton = new EnabledStateButton(this, selectStyle, selectText, 0);
        selectButton.stateListener = new DispatchTask(this, 1);
        InputRenderer randomizeStyle = ((AbstractStyleParser) Diagnostics.currentGame).createButtonStyle();
        String randomizeText = GameBase.translate("Randomize[i18n]: Randomize");
        Button randomizeButton = new EnabledStateButton(this, randomizeStyle, randomizeText, 1);
        randomizeButton.stateListener = new DispatchTask(this, 2);
        // Color picker, hidden until a layer is selected.
        app.ui3.BoardScreen colorBoard = (app.ui3.BoardScreen) context.getIcon(app.ui3.BoardScreen.FACTORY);
        // The picker panel is reached through the board screen's presenter, so that presenter must
        // be a ColorPickerPanel.
        ColorPickerPanel colorPicker = (ColorPickerPanel) colorBoard.pickerRef.presenter;
        toolbar = new SettingsPanel(colorBoard);
        toolbar.callback = new GuideTask(this, 16);
        toolbar.setVisible(false);
        ((ColorPickerView) colorPicker.view.value).confirmButton.setState(ButtonState.DISABLED);
        toolbar.setScale(0);
        toolbar.setColors(null);
        selectedLayer = null;
        selectedFilter = null;
        app.advice.DefaultLabelFactory labelSpec = ((AbstractStyleParser) Diagnostics.currentGame).getLabelStyle();
        String colorText = Strings.join("Color[i18n]: Color", ": ", new StringBuilder("    "));
        AlignedWidget colorLabel = GameBase.alignLeft(GameBase.tint(-2130706433, new TextLabel(labelSpec, colorText)));
        InsetWidget pickerBox = GameBase.pad(GameBase.alignCenter(toolbar), 2, 2, 1, -1);
        Element[] colorRow = {colorLabel, GameBase.limit(50, GameBase.pad(new LinkedWidget(-14671840, pickerBox), 2, 2, 2, 0))};
        headerBar = GameBase.limit(50, GameBase.fillWidth(new GameSettingsMenu("..", colorRow, 0)));
        footerBar = GameBase.emptyAligned();
        listState = new DispatchCallback(16);
        makerRow = GameBase.flowRow(16);
        itemList = new ObjectList(16, true);
        detailRow = GameBase.stackLayout(16);
        // The preview sits centred on a background around container, so setMaker only has to swap
        // the container's canvas.
        AlignedWidget previewBox = GameBase.alignCenter(GameBase.withBackground(536870912, container));
        Spacer gap = GameBase.gap(8);
        // Select gets a fixed 160 by 62 size and Randomize a minimum width of 160, with a filler
        // placed between them.
        Element[] buttons = {GameBase.sized(selectButton, 160, 62), GameBase.filler(), GameBase.minWidth(160, randomizeButton)};
        GameSettingsMenu buttonRow = new GameSettingsMenu(".-.", buttons, 1);
        Insets insets = Insets.NONE;
        HorizontalFit alignment = HorizontalFit.CENTER;
        VerticalFit gapping = VerticalFit.FILL_Y;
        Element[] leftColumn = {previewBox, gap, new AlignedWidget(app.render3.AlignedWidgetHandler.INSTANCE, buttonRow, alignment, gapping), footerBar};
        InsetWidget leftPanel = GameBase.padAll(2, GameBase.withBackground(201326591, new GameSettingsMenu("...-", leftColumn, 0)));
        Element[] rightColumn = {makerRow, headerBar};
        Element[] rows = {leftPanel, new GameSettingsMenu("-.", rightColumn, 0), detailRow};
        rootLayout = new GameSettingsMenu("..-", rows, 1);
    }

    @Override
    public final Element getTarget() {
        return rootLayout;
    }

    /**
     * Shows the given row of item buttons and hides the rows of the other parts; the row becomes
     * the current page. A null page hides every row.
     */
    public final void showPage(Element page) {
        currentPage = page;
        WidgetGroup rows = detailRow;
        for (int i = 0; i < rows.getChildCount(); i++) {
            Element row = rows.getChild(i);
            // Rows are compared by identity, so a page that is not a child of detailRow hides
            // every row while still becoming currentPage.
            row.setVisibility(row == page ? app.ui.state.Visibility.VISIBLE : app.ui.state.Visibility.INVISIBLE_GONE);
        }
    }

    /**
     * Replaces the edited maker and rebuilds the panel from it. The old preview, part toggles,
     * item rows and groups are always torn down first; with a null assembly the panel ends there
     * with nothing shown. With an assembly, the preview gets a freshly built avatar, each part
     * gets a toggle and a row, and the first part is selected at the end.
     */
    public final void setMaker(AvatarAssembly assembly) {
        selectedMaker = assembly;
        preview = null;
        selectedAvatar = null;
        ContentView content = container;
        content.setCanvas(null);
        WidgetGroup partRow = makerRow;
        partRow.removeAllChildren();
        DispatchCallback partGroup = listState;
        ObjectList groupButtons = (ObjectList) partGroup.target;
        // Buttons are taken from the end and each is unlinked from the group before removal, so no
        // removed toggle still points at the group; the loop stops once the list is empty.
        while (groupButtons.size > 0) {
            ToggleButton button = (ToggleButton) groupButtons.get(groupButtons.size - 1);
            button.group = null;
            groupButtons.removeValue(button, false);
        }
        WidgetGroup detailList = detailRow;
        detailList.removeAllChildren();
        ObjectList groups = itemList;
        groups.clear();
        if (assembly != null) {
            // The avatar from build(false) is kept both as the preview canvas and as
            // selectedAvatar.
            content.setCanvas(selectedAvatar = assembly.build(false));
            // All frames share the same insets and differ only in fill colour; the two checked
            // frames are separate objects with the same colours as grayFrame and lightFrame.
            InsetWrapper darkFrame = new InsetWrapper(new SolidRect(-14671840), 2, 0, 2, 0);
            InsetWrapper grayFrame = new InsetWrapper(new SolidRect(-8355712), 2, 0, 2, 0);
            InsetWrapper lightFrame = new InsetWrapper(new SolidRect(-6250336), 2, 0, 2, 0);
            InsetWrapper grayCheckedFrame = new InsetWrapper(new SolidRect(-8355712), 2, 0, 2, 0);
            InsetWrapper lightCheckedFrame = new InsetWrapper(new SolidRect(-6250336), 2, 0, 2, 0);
            InsetWrapper charcoalFrame = new InsetWrapper(new SolidRect(-12566464), 2, 0, 2, 0);
            InsetWrapper blackFrame = new InsetWrapper(new SolidRect(-15724528), 2, 0, 2, 0);
            InsetWrapper silverFrame = new InsetWrapper(new SolidRect(-4144960), 2, 0, 2, 0);
            // Marker 0 is drawn over some states of the layer buttons and marker 1 over some
            // states of the add button.
            SelectionMarker slotMarker = new SelectionMarker(0);
            SelectionMarker addMarker = new SelectionMarker(1);
            // Style of the part buttons.
            Insets partMargin = Insets.of(0, 0, 0, 0);
            Size partOffset = Size.absolute(0, 0);
            Gapping partGap = Gapping.of(0);
            StyleRegistry registry = AbstractStyleParser.registry;
            AudioSource partPaint = ((AbstractStyleParser) Diagnostics.currentGame).getSelectSound();
            FontMetrics partFont = ((AbstractStyleParser) Diagnostics.currentGame).getSmallFont();
            app.geometry.Alignment textLayout = app.geometry.Alignment.TEXT_C_VIEW_L;
            // The part style gives a text colour, an offset and a frame for each of fourteen
            // button states; only the last two use a different text colour.
            LabelSpec partStyle = new LabelSpec(partMargin, partOffset, partGap, partPaint, partFont, textLayout,
                    -3092272, Size.relative(0, 0), darkFrame, -3092272, Size.relative(0, 0), darkFrame,
                    -3092272, Size.relative(0, 0), grayFrame, -3092272, Size.relative(0, 0), grayFrame,
                    -3092272, Size.relative(0, 1), lightFrame, -3092272, Size.relative(0, 1), lightFrame,
                    -3092272, Size.relative(0, 1), grayCheckedFrame, -3092272, Size.relative(0, 1), grayCheckedFrame,
                    -3092272, Size.relative(0, 1), lightCheckedFrame, -3092272, Size.relative(0, 1), lightCheckedFrame,
                    -3092272, Size.relative(0, 0), charcoalFrame, -3092272, Size.relative(0, 0), charcoalFrame,
                    -11513776, Size.relative(0, 0), blackFrame, -11513776, Size.relative(0, 1), silverFrame);
            // Style of the layer buttons.
            Insets itemMargin = Insets.of(0, 0, 0, 0);
            Size itemOffset = Size.absolute(0, 0);
            Gapping itemGap = Gapping.of(0);
            AudioSource itemPaint = ((AbstractStyleParser) Diagnostics.currentGame).getSelectSound();
            FontMetrics itemFont = ((AbstractStyleParser) Diagnostics.currentGame).getSmallFont();
            // Has the same states as the part style, but several draw their frame on a dark
            // background with slotMarker on top, so layer buttons show the marker in those states.
            LabelSpec itemStyle = new LabelSpec(itemMargin, itemOffset, itemGap, itemPaint, itemFont, textLayout,
                    -3092272, Size.relative(0, 0), darkFrame, -3092272, Size.relative(0, 0), darkFrame,
                    -3092272, Size.relative(0, 0), AbstractFontRenderer.overlay(new ColoredBackground(-14671840, grayFrame), slotMarker),
                    -3092272, Size.relative(0, 0), AbstractFontRenderer.overlay(new ColoredBackground(-14671840, grayFrame), slotMarker),
                    -3092272, Size.relative(0, 1), AbstractFontRenderer.overlay(new ColoredBackground(-14671840, lightFrame), slotMarker),
                    -3092272, Size.relative(0, 1), AbstractFontRenderer.overlay(new ColoredBackground(-14671840, lightFrame), slotMarker),
                    -3092272, Size.relative(0, 1), grayCheckedFrame, -3092272, Size.relative(0, 1), grayCheckedFrame,
                    -3092272, Size.relative(0, 1), lightCheckedFrame, -3092272, Size.relative(0, 1), lightCheckedFrame,
                    -3092272, Size.relative(0, 0), charcoalFrame, -3092272, Size.relative(0, 0), charcoalFrame,
                    -11513776, Size.relative(0, 0), blackFrame,
                    -11513776, Size.relative(0, 1), AbstractFontRenderer.overlay(new ColoredBackground(-14671840, silverFrame), slotMarker));
            // Style of the add button.
            Insets addMargin = Insets.of(0, 0, 0, 0);
            Size addOffset = Size.absolute(0, 0);
            Gapping addGap = Gapping.of(0);
            AudioSource addPaint = ((AbstractStyleParser) Diagnostics.currentGame).getClickSound();
            FontMetrics addFont = ((AbstractStyleParser) Diagnostics.currentGame).getSmallFont();
            FontMetrics addHighlightFont = ((AbstractStyleParser) Diagnostics.currentGame).getSmallFont();
            // Uses the click sound, where part and layer buttons use the select sound, and has
            // fewer states; its final state draws nothing.
            ButtonStyle addButtonStyle = new ButtonStyle(addMargin, addOffset, addGap, addPaint, addFont, addHighlightFont, textLayout,
                    -3092272, Size.relative(0, 0), darkFrame, -3092272, Size.relative(0, 0), darkFrame,
                    -3092272, Size.relative(0, 0), AbstractFontRenderer.overlay(new ColoredBackground(-14671840, grayFrame), addMarker),
                    -3092272, Size.relative(0, 0), AbstractFontRenderer.overlay(new ColoredBackground(-14671840, grayFrame), addMarker),
                    -3092272, Size.relative(0, 1), AbstractFontRenderer.overlay(new ColoredBackground(-14671840, lightFrame), addMarker),
                    -3092272, Size.relative(0, 1), AbstractFontRenderer.overlay(new ColoredBackground(-14671840, lightFrame), addMarker),
                    -11513776, Size.relative(0, 0), EmptyNode.INSTANCE);
            PathBase plusGlyph = Diagnostics.glyph('+', 24.0F, 24.0F);
            AlignedWrapper plusIcon = AbstractFontRenderer.centered(new ColoredImage(plusGlyph, -9408400));
            // One 50 by 50 plus icon, shared by the add buttons of every part.
            FixedSizeWrapper addIcon = new FixedSizeWrapper(50, 50, plusIcon);
            Breed breed = assembly.breed;
            app.pixel.Canvas[] icons = host.cells;
            // One part button per breed part, each with its own row of layer buttons.
            for (int partIndex = 0; partIndex < breed.partCount(); partIndex++) {
                BreedPart part = (BreedPart) breed.parts.get(partIndex);
                ToggleButton partButton = new ToggleButton(new TooltipLayout(partStyle), null, null, null);
                // Part icons come from host.cells by part index, so part i always shows cell i.
                FixedSizeWrapper partIcon = new FixedSizeWrapper(50, 50, AbstractFontRenderer.centered(icons[partIndex]));
                ColoredBackground activeIcon = new ColoredBackground(-16777216, partIcon);
                // The idle image shows the icon on one background; roll, push and both end images
                // share activeIcon on a different background.
                partButton.setImages(new ColoredBackground(-2039584, partIcon));
                partButton.setImage(false, ClickState.ROLL, activeIcon);
                partButton.setImage(false, ClickState.PUSH, activeIcon);
                app.pixel.Canvas[] stateIcons = partButton.endImages;
                stateIcons[0] = activeIcon;
                stateIcons[1] = activeIcon;
                partButton.requestLayout();
                partButton.group = partGroup;
                groupButtons.add(partButton);
                partRow.appendChild(partButton);
                // Each part's row and group are appended in part order, which keeps detailRow
                // child i, itemList entry i and part i aligned.
                WidgetGroup itemRow = GameBase.flowRow(128);
                DispatchCallback itemGroup = new DispatchCallback(128);
                detailList.appendChild(itemRow);
                groups.add(itemGroup);
                // The toggle's listener is handed this part's row, tying the part button to its
                // page.
                partButton.listener = new ListPanelFactory(this, itemRow, 0);
                // When the assembly reports a layer of this part, the row starts with a blank
                // choice.
                boolean optional = assembly.hasLayerOf(breed, part);
                ObjectList itemButtons = (ObjectList) itemGroup.target;
                if (optional) {
                    // Blank entry that leaves the part empty.
                    int width = assembly.layerAt(0).frames[0].getWidth();
                    int height = assembly.layerAt(0).frames[0].getHeight();
                    TileLayer blank = new TileLayer(width, height);
                    PreviewPanel blankButton = new PreviewPanel(this, new TooltipLayout(itemStyle), partIndex);
                    WrappedImage blankIcon = new WrappedImage(blank);
                    blankButton.setIcon(blankIcon);
                    Drawable[] blankIcons = blankButton.stateIcons;
                    blankIcons[0] = blankIcon;
                    blankIcons[1] = blankIcon;
                    blankButton.requestLayout();
                    blankButton.listener = new BlankLayerListener(this, partIndex, blank);
                    blankButton.group = itemGroup;
                    itemButtons.add(blankButton);
                    itemRow.appendChild(blankButton);
                }
                // All layers are scanned for every part, so a row lists layers in assembly order,
                // and each matching layer adds one button per frame. Example: a part matched by
                // two layers with 3 and 1 frames gets 4 layer buttons, plus the blank one if it
                // has one.
                for (int layerIndex = 0; layerIndex < assembly.layers.size; layerIndex++) {
                    Border layer = assembly.layerAt(layerIndex);
                    if (breed.getPart(layer.partId) == part) {
                        for (int pictureIndex = 0; pictureIndex < layer.frames.length; pictureIndex++) {
                            PictBase picture = layer.frames[pictureIndex];
                            // The icon is tinted through the layer's colour range, from colorFrom
                            // to colorTo.
                            HsbaFilter filter = new HsbaFilter(HsbaAdjust.between(layer.colorFrom, layer.colorTo));
                            TileLayer tile = new TileLayer(picture, filter);
                            WidgetListener layerButton = new WidgetListener(this, new TooltipLayout(itemStyle), partIndex, picture, layer);
                            WrappedImage layerIcon = new WrappedImage(tile);
                            layerButton.setIcon(layerIcon);
                            Drawable[] layerIcons = layerButton.stateIcons;
                            layerIcons[0] = layerIcon;
                            layerIcons[1] = layerIcon;
                            layerButton.requestLayout();
                            // The listener gets the layer, the part index and the frame this
                            // button stands for.
                            layerButton.listener = new LayerListener(this, layer, partIndex, picture);
                            layerButton.group = itemGroup;
                            itemButtons.add(layerButton);
                            itemRow.appendChild(layerButton);
                        }
                    }
                }
                // The add button joins the row but not itemGroup, so it is not one of the
                // selectable items.
                if (pendingListener != null) {
                    InputRenderer addStyle = new InputRenderer(addButtonStyle);
                    Button addButton = new Button(addStyle, null, addIcon, null);
                    addButton.stateListener = new DispatchTask(this, 0);
                    itemRow.appendChild(addButton);
                }
            }
            // Select the first part.
            if (groupButtons.size > 0) {
                // selectItem is followed by a direct call to the selected button's listener, cast
                // to BoolListenerAdapter, so each part listener must be of that type. With zero
                // parts, nothing is selected.
                partGroup.selectItem((ToggleButton) groupButtons.get(0));
                ((BoolListenerAdapter) partGroup.findSelected().listener).onNotChecked();
            }
            return;
        }
    }

}
