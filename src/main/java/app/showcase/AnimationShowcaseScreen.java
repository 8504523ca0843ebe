/*
 * Builds an animation preview screen: a small square over a checkerboard at the top, and below it
 * a scrolling column of effect groups, each with a SimpleToggle, a list of easing curves from
 * PryData, and lists or checkboxes for that effect's parameters. The constructor only creates and
 * lays out widgets. It hooks every ListMenu and SettingsPanel to a numbered PropertyApplier and
 * every SimpleToggle to a numbered TweenUpdater, and sets no animation state itself. How the
 * square moves comes from the settings and looping fields: updateCanvasFilter turns them into a
 * Timeline on the canvas, and refresh rebuilds that Timeline and then highlights a button on the
 * active dispatcher's target. getTarget hands out the finished root box.
 */
package app.showcase;

import app.animation.PryData;
import app.awards.ScreenController;
import app.bundles.ui.ItemFactory;
import callbacks.CallbackDispatcher;
import app.ui8.ListMenu;
import app.render.OrientedScrollView;
import app.ui8.OrientedBox;
import app.ui8.SimpleToggle;
import app.ui8.TextLabel;
import app.effects.AlignedWrapper;
import app.effects.CheckerboardBackground;
import app.effects.ColoredImage;
import app.effects.FixedSizeWrapper;
import app.effects.NodeGroup;
import app.effects.VariantEffect;
import app.editor.AbstractFontRenderer;
import app.geometry.PolygonShape;
import app.ui3.BoardScreen;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import icons.IconLinkResolver;
import icons.Icons;
import icons.ViewBase;
import app.layout2.CardinalDirection;
import app.layout2.Orientation;
import app.gameui.GameSettingsMenu;
import app.callbacks.SettingsPanel;
import app.skin.AbstractStyleParser;
import app.ui.state.ButtonState;
import app.advice.DefaultLabelFactory;
import app.advice.LabelLayout2;
import app.advice.ListStyle;
import app.counter.ResettableCounter;
import app.advice.SliderRenderer;
import text.markup.StringUtils;
import timeline.AnimationSpec;
import timeline.EmptyTimeline;
import timeline.RepeatTimeline;
import timeline.ReverseTimeline;
import timeline.Timeline;
import timeline.WrapperTimeline;
import app.ui13.GameBase;
import app.model4.AlignedWidget;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import widget.Element;

/**
 * A ViewBase whose content is rootGroup. Every control is kept in a public final field that the
 * constructor assigns exactly once. The mutable state that drives the preview is dispatcher,
 * settings and looping, and the constructor leaves all three at their defaults.
 */
public final class AnimationShowcaseScreen extends ViewBase {
    public static final ItemFactory ITEM_FACTORY = new ItemFactory(25);
    /**
     * Read only by refresh, which follows its target to a ScreenController. The constructor never
     * assigns it, so it must be set before refresh is called, because refresh dereferences it
     * without a null check.
     */
    public CallbackDispatcher dispatcher;
    /**
     * Source of every timeline that updateCanvasFilter builds. The constructor leaves it null, so
     * it must be assigned before updateCanvasFilter or refresh runs; otherwise each of the three
     * branches dereferences null.
     */
    public AnimationSpec settings;
    /**
     * Three-way mode read by updateCanvasFilter. As a boxed Boolean it starts as null, so until
     * something assigns it, the first build takes the null branch rather than either repeat
     * branch.
     */
    public Boolean looping;
    /**
     * Field initialisers run after the super call and before the rest of the constructor body, so
     * this box already exists when the body adds, in order, the header, the separator and the
     * scroller to it.
     */
    public final LinearLayout rootGroup = GameBase.verticalBox(4);
    /**
     * Starts with the shared empty timeline from the constructor; updateCanvasFilter later
     * replaces it by writing canvas.target directly, so this field stays the same VariantEffect
     * for the screen's whole life.
     */
    public final VariantEffect canvas;
    public final ListMenu durationSlider;
    public final ListMenu pauseSlider;
    public final SimpleToggle alphaFadeItem;
    public final ListMenu alphaFadeSlider;
    public final ListMenu transparencySlider;
    public final SimpleToggle colorFadeItem;
    public final ListMenu colorFadeSlider;
    public final SettingsPanel colorCheckbox;
    public final SimpleToggle expansionItem;
    public final ListMenu expansionSlider;
    public final ListMenu scaleSlider;
    public final SimpleToggle flyInOutItem;
    public final ListMenu flyInOutSlider;
    public final ListMenu directionSlider;
    public final SimpleToggle rotationItem;
    public final ListMenu rotationSlider;
    public final ListMenu angleSlider;
    public final SimpleToggle twoSidedItem;
    public final SimpleToggle flippingItem;
    public final ListMenu flippingSlider;
    public final ListMenu flippingAngleSlider;
    public final SimpleToggle flippingTwoSidedItem;
    public final SimpleToggle movementItem;
    public final ListMenu movementSlider;
    public final ListMenu xOffsetSlider;
    public final ListMenu yOffsetSlider;
    public final SimpleToggle movementTwoSidedItem;
    public final SimpleToggle blinkingItem;
    public final ListMenu blinkingSlider;
    public final SettingsPanel blinkingColorCheckbox;
    public final SimpleToggle saturationItem;
    public final ListMenu saturationSlider;
    public final ListMenu saturationOffsetSlider;
    public final SimpleToggle chromaticItem;
    public final ListMenu chromaticSlider;
    public final ListMenu distanceSlider;

    /**
     * Builds the whole widget tree in one pass. Header first, then separator and scroller on
     * rootGroup, then ten effect groups appended to the scroller's box in the order written here:
     * alpha fade, colour fade, expansion, fly-in/out, rotation, flipping, movement, blinking,
     * saturation, chromatic. Moving a block here changes its position among its siblings.
     */
    public AnimationShowcaseScreen() {
        super(Icons.DEFAULT);
        // Before settings exist, the canvas holds Timeline.EMPTY rather than null, so the
        // VariantEffect has a timeline object from construction onward until updateCanvasFilter
        // swaps one in.
        EmptyTimeline emptyTimeline = Timeline.EMPTY;
        canvas = new VariantEffect(null, emptyTimeline);
        PolygonShape bounds = PolygonShape.createRect(0.0F, 0.0F, 40.0F, 40.0F);
        // The only child of the canvas is a 40 by 40 rectangle at the origin filled with one
        // colour value. The preview around it is 100 by 100, so the square has 60 units of room on
        // each axis inside it.
        canvas.setChild(new ColoredImage(bounds, -16732433));

        ListStyle durationStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        // The loop below adds 0 through 5000 inclusive, which is 5001 entries matching this count,
        // so a selected index equals the duration in milliseconds: index 250 shows 250ms, index 0
        // shows 0ms.
        durationSlider = new ListMenu(durationStyle, 5001);
        // Each list and checkbox gets its own PropertyApplier number. The ones used here are 0 to 22,
        // each once, so a new control needs an unused number.
        durationSlider.listener = new PropertyApplier(this, 6);
        for (int ms = 0; ms <= 5000; ms++) {
            durationSlider.addItem(ms + "ms", null, null);
        }
        ListStyle pauseStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        // Same 0 to 5000 range and labelling as the duration list, so index again equals
        // milliseconds, but it reports through its own applier number, 13.
        pauseSlider = new ListMenu(pauseStyle, 5001);
        pauseSlider.listener = new PropertyApplier(this, 13);
        for (int ms = 0; ms <= 5000; ms++) {
            pauseSlider.addItem(ms + "ms", null, null);
        }

        // Preview area: the animated square over a checkerboard, next to the duration and pause lists
        LinearLayout root = this.rootGroup;
        // The canvas is wrapped by alignCenter, combined with the shared checkerboard instance in
        // one layer group, and that group is held at 100 by 100 by the FixedSizeWrapper before
        // becoming the preview view.
        AlignedWrapper centered = AbstractFontRenderer.alignCenter(canvas);
        NodeGroup layers = AbstractFontRenderer.createLayerGroup(CheckerboardBackground.INSTANCE, centered);
        FixedSizeWrapper preview = new FixedSizeWrapper(100, 100, layers);
        ContentView previewView = new ContentView(preview);
        FixedSizeView previewGap = GameBase.verticalSpacer(8);
        FixedSizeView topSpacer = GameBase.emptySpacer();
        DefaultLabelFactory durationLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String durationText = Strings.joinPair("Duration[i18n]: Duration", " [dt]: ", new StringBuilder());
        // The duration and pause rows share one layout: a right-aligned label in the -2130706433
        // label colour, the list at a fixed width of 140, and a 35 vertical spacer. Only the label
        // text and the list differ between them.
        Element[] durationRow = {GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(durationLabels, durationText))), GameBase.fixedWidthList(140, durationSlider), GameBase.verticalSpacer(35)};
        GameSettingsMenu durationMenu = new GameSettingsMenu("-..", durationRow, 0);
        FixedSizeView middleSpacer = GameBase.emptySpacer();
        DefaultLabelFactory pauseLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String pauseText = Strings.joinPair("Pause[i18n]: Pause", ": ", new StringBuilder());
        Element[] pauseRow = {GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(pauseLabels, pauseText))), GameBase.fixedWidthList(140, pauseSlider), GameBase.verticalSpacer(35)};
        // The settings column stacks an empty spacer, the duration row, another empty spacer, the
        // pause row and a final empty spacer. The header then holds the preview, an 8 spacer and
        // this column.
        Element[] settingsColumn = {topSpacer, durationMenu, middleSpacer, new GameSettingsMenu("-..", pauseRow, 0), GameBase.emptySpacer()};
        Element[] header = {previewView, previewGap, new GameSettingsMenu("-.-.-", settingsColumn, 1)};
        // Added to rootGroup before anything else, so the header comes first in the vertical box,
        // ahead of the separator and the scroller added next.
        root.addChild(GameBase.wrapMenu(new GameSettingsMenu("..-", header, 0)), false);

        // Holds every effect group row. It is the content handed to the TouchScroller below; the
        // header and separator are outside it, so they are not part of what the scroller holds.
        LinearLayout effects = GameBase.verticalBox(16);
        AbstractStyleParser scrollStyleSkin = (AbstractStyleParser) getSkin();
        LabelLayout2 scrollStyle = Strings.createSeparator(scrollStyleSkin, scrollStyleSkin);
        Orientation orientation = Orientation.HORIZONTAL;
        // The horizontal separator is added before the touch scroller, so it sits above the
        // effects list in the vertical root box.
        this.rootGroup.addChild(new OrientedBox(scrollStyle, orientation), false);
        AbstractStyleParser scrollSkin = (AbstractStyleParser) getSkin();
        OrientedScrollView scrollHandler = Strings.createScrollHandler(scrollSkin, scrollSkin);
        // This is the only addChild call on rootGroup that passes true; the header and the
        // separator both pass false.
        this.rootGroup.addChild(new TouchScroller(scrollHandler, (Element) effects), true);

        // Alpha fade
        AbstractStyleParser alphaSkin = (AbstractStyleParser) getSkin();
        SliderRenderer alphaRenderer = Strings.createSliderRenderer(alphaSkin, alphaSkin);
        // Each effect group begins with a SimpleToggle built from a slider renderer. It is placed
        // first in the group's top row and given a TweenUpdater whose number picks which effect it
        // belongs to; here the number is 11.
        alphaFadeItem = new SimpleToggle(alphaRenderer);
        // The toggles use TweenUpdater numbers 0 to 12, each once. A new toggle needs an unused number.
        alphaFadeItem.listener = new TweenUpdater(this, 11);
        ListStyle alphaCurveStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        // Curve lists get one entry per PryData.CURVES element, added in array order with toString
        // as the label, so selected index i corresponds to CURVES[i]. Each F(dt) list below
        // repeats this pattern with its own applier number.
        alphaFadeSlider = new ListMenu(alphaCurveStyle, PryData.CURVES.length);
        alphaFadeSlider.listener = new PropertyApplier(this, 19);
        for (int index = 0; index < PryData.CURVES.length; index++) {
            alphaFadeSlider.addItem(PryData.CURVES[index].toString(), null, null);
        }
        ListStyle transparencyStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        transparencySlider = new ListMenu(transparencyStyle, 256);
        transparencySlider.listener = new PropertyApplier(this, 20);
        // 256 entries for the values 0 to 255, labelled as two hex digits forced to upper case, so
        // index 255 reads α = FF and index 0 reads α = 00; the index equals the value.
        for (int alpha = 0; alpha < 256; alpha++) {
            transparencySlider.addItem("\u03b1 = " + StringUtils.toUpperString(StringUtils.toPaddedHex(2, alpha)), null, null);
        }
        FixedSizeView alphaGap = GameBase.verticalSpacer(5);
        DefaultLabelFactory alphaTitleLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String alphaTitle = GameBase.translate("AlphaFade[i18n]: Alpha Fade");
        AlignedWidget alphaTitleLabel = GameBase.leftMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(alphaTitleLabels, alphaTitle)));
        DefaultLabelFactory alphaCurveLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        // A group's top row is toggle, 5 spacer, left-aligned translated title, right-aligned
        // F(dt) label, then the curve list at width 160. The rows under it carry only a
        // right-aligned label and a 160-wide control.
        Element[] alphaRow = {alphaFadeItem, alphaGap, alphaTitleLabel, GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(alphaCurveLabels, "F(dt): "))), GameBase.listWithWidth(160, alphaFadeSlider)};
        // Rows go into the effects box rather than rootGroup, so they end up inside the
        // TouchScroller together with every other group.
        effects.addChild(new GameSettingsMenu("..-..", alphaRow, 0), false);
        DefaultLabelFactory transparencyLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String transparencyText = Strings.joinPair("Transparency[i18n]: Transparency", ": ", new StringBuilder());
        Element[] transparencyRow = {GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(transparencyLabels, transparencyText))), GameBase.listWithWidth(160, transparencySlider)};
        effects.addChild(new GameSettingsMenu("-.", transparencyRow, 0), false);
        // Every group ends with this spacerRow(1, ...) call, which separates it from the next
        // group. A new group should close with the same call to match.
        effects.addChild(GameBase.spacerRow(1, GameBase.spacerSize(Integer.MIN_VALUE)), false);

        // Color fade
        AbstractStyleParser colorSkin = (AbstractStyleParser) getSkin();
        SliderRenderer colorRenderer = Strings.createSliderRenderer(colorSkin, colorSkin);
        colorFadeItem = new SimpleToggle(colorRenderer);
        // Colour fade's toggle takes TweenUpdater 12. The top row below uses the same five-part
        // layout as alpha fade.
        colorFadeItem.listener = new TweenUpdater(this, 12);
        ListStyle colorCurveStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        colorFadeSlider = new ListMenu(colorCurveStyle, PryData.CURVES.length);
        // Curve entries as in the alpha fade list, reported through applier 21.
        colorFadeSlider.listener = new PropertyApplier(this, 21);
        for (int index = 0; index < PryData.CURVES.length; index++) {
            colorFadeSlider.addItem(PryData.CURVES[index].toString(), null, null);
        }
        // The colour checkbox gets its icon from delegate through IconLinkResolver. The blinking
        // checkbox below gets its icon through findWidget instead.
        BoardScreen colorIcon = (BoardScreen) ((IconLinkResolver) delegate).getIcon(BoardScreen.FACTORY);
        colorCheckbox = new SettingsPanel(colorIcon);
        colorCheckbox.setVisible(true);
        // A SettingsPanel reports through its callback field rather than listener, yet it uses the
        // same PropertyApplier numbering as the lists. Here that is 22.
        colorCheckbox.callback = new PropertyApplier(this, 22);
        FixedSizeView colorGap = GameBase.verticalSpacer(5);
        DefaultLabelFactory colorTitleLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String colorTitle = GameBase.translate("ColorFade[i18n]: Color Fade");
        AlignedWidget colorTitleLabel = GameBase.leftMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(colorTitleLabels, colorTitle)));
        DefaultLabelFactory colorCurveLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        Element[] colorFadeRow = {colorFadeItem, colorGap, colorTitleLabel, GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(colorCurveLabels, "F(dt): "))), GameBase.listWithWidth(160, colorFadeSlider)};
        effects.addChild(new GameSettingsMenu("..-..", colorFadeRow, 0), false);
        DefaultLabelFactory colorLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String colorText = Strings.joinPair("Color[i18n]: Color", ": ", new StringBuilder());
        // The checkbox is wrapped leftMiddle inside the same 160-wide slot the lists use, so it
        // occupies the list's place in a label-and-control row.
        Element[] colorRow = {GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(colorLabels, colorText))), GameBase.listWithWidth(160, GameBase.leftMiddle(colorCheckbox))};
        effects.addChild(new GameSettingsMenu("-.", colorRow, 0), false);
        effects.addChild(GameBase.spacerRow(1, GameBase.spacerSize(Integer.MIN_VALUE)), false);

        // Expansion
        AbstractStyleParser expansionSkin = (AbstractStyleParser) getSkin();
        SliderRenderer expansionRenderer = Strings.createSliderRenderer(expansionSkin, expansionSkin);
        expansionItem = new SimpleToggle(expansionRenderer);
        // Expansion toggle uses TweenUpdater 0; its curve list and scale list below take appliers
        // 0 and 1.
        expansionItem.listener = new TweenUpdater(this, 0);
        ListStyle expansionCurveStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        expansionSlider = new ListMenu(expansionCurveStyle, PryData.CURVES.length);
        expansionSlider.listener = new PropertyApplier(this, 0);
        for (int index = 0; index < PryData.CURVES.length; index++) {
            expansionSlider.addItem(PryData.CURVES[index].toString(), null, null);
        }
        ListStyle scaleStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        scaleSlider = new ListMenu(scaleStyle, 256);
        scaleSlider.listener = new PropertyApplier(this, 1);
        // Entries run from 0% to 800% inclusive, 801 of them, so the selected index equals the
        // percentage: index 100 is 100%, index 250 is 250%.
        for (int percent = 0; percent <= 800; percent++) {
            scaleSlider.addItem(percent + "%", null, null);
        }
        FixedSizeView expansionGap = GameBase.verticalSpacer(5);
        DefaultLabelFactory expansionTitleLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String expansionTitle = GameBase.translate("Expansion[i18n]: Expansion");
        AlignedWidget expansionTitleLabel = GameBase.leftMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(expansionTitleLabels, expansionTitle)));
        DefaultLabelFactory expansionCurveLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        Element[] expansionRow = {expansionItem, expansionGap, expansionTitleLabel, GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(expansionCurveLabels, "F(dt): "))), GameBase.listWithWidth(160, expansionSlider)};
        effects.addChild(new GameSettingsMenu("..-..", expansionRow, 0), false);
        DefaultLabelFactory scaleLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String scaleText = Strings.joinPair("Scale[i18n]: Scale", ": ", new StringBuilder());
        Element[] scaleRow = {GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(scaleLabels, scaleText))), GameBase.listWithWidth(160, scaleSlider)};
        effects.addChild(new GameSettingsMenu("-.", scaleRow, 0), false);
        effects.addChild(GameBase.spacerRow(1, GameBase.spacerSize(Integer.MIN_VALUE)), false);

        // Fly-in/out
        AbstractStyleParser flySkin = (AbstractStyleParser) getSkin();
        SliderRenderer flyRenderer = Strings.createSliderRenderer(flySkin, flySkin);
        flyInOutItem = new SimpleToggle(flyRenderer);
        flyInOutItem.listener = new TweenUpdater(this, 1);
        ListStyle flyCurveStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        flyInOutSlider = new ListMenu(flyCurveStyle, PryData.CURVES.length);
        flyInOutSlider.listener = new PropertyApplier(this, 2);
        for (int index = 0; index < PryData.CURVES.length; index++) {
            flyInOutSlider.addItem(PryData.CURVES[index].toString(), null, null);
        }
        ListStyle directionStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        directionSlider = new ListMenu(directionStyle, 721);
        directionSlider.listener = new PropertyApplier(this, 3);
        // Entries come from CardinalDirection.VALUES, one per value in array order, each labelled
        // with that value's degrees field and a degree sign, so index i picks VALUES[i].
        for (int index = 0; index < CardinalDirection.VALUES.length; index++) {
            directionSlider.addItem(CardinalDirection.VALUES[index].degrees + "\u00b0", null, null);
        }
        FixedSizeView flyGap = GameBase.verticalSpacer(5);
        DefaultLabelFactory flyTitleLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String flyTitle = GameBase.translate("FlyInOut[i18n]: Fly-In/Out");
        AlignedWidget flyTitleLabel = GameBase.leftMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(flyTitleLabels, flyTitle)));
        DefaultLabelFactory flyCurveLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        Element[] flyRow = {flyInOutItem, flyGap, flyTitleLabel, GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(flyCurveLabels, "F(dt): "))), GameBase.listWithWidth(160, flyInOutSlider)};
        effects.addChild(new GameSettingsMenu("..-..", flyRow, 0), false);
        DefaultLabelFactory directionLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String directionText = Strings.joinPair("Direction[i18n]: Direction", ": ", new StringBuilder());
        Element[] directionRow = {GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(directionLabels, directionText))), GameBase.listWithWidth(160, directionSlider)};
        effects.addChild(new GameSettingsMenu("-.", directionRow, 0), false);
        effects.addChild(GameBase.spacerRow(1, GameBase.spacerSize(Integer.MIN_VALUE)), false);

        // Rotation
        AbstractStyleParser rotationSkin = (AbstractStyleParser) getSkin();
        SliderRenderer rotationRenderer = Strings.createSliderRenderer(rotationSkin, rotationSkin);
        rotationItem = new SimpleToggle(rotationRenderer);
        rotationItem.listener = new TweenUpdater(this, 2);
        ListStyle rotationCurveStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        rotationSlider = new ListMenu(rotationCurveStyle, PryData.CURVES.length);
        rotationSlider.listener = new PropertyApplier(this, 4);
        for (int index = 0; index < PryData.CURVES.length; index++) {
            rotationSlider.addItem(PryData.CURVES[index].toString(), null, null);
        }
        ListStyle angleStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        angleSlider = new ListMenu(angleStyle, 721);
        angleSlider.listener = new PropertyApplier(this, 5);
        // 721 entries from -360 to 360 inclusive, so the shown angle is index minus 360: index 0
        // is -360°, index 360 is 0°, index 720 is 360°.
        for (int degrees = -360; degrees <= 360; degrees++) {
            angleSlider.addItem(degrees + "\u00b0", null, null);
        }
        AbstractStyleParser twoSidedSkin = (AbstractStyleParser) getSkin();
        SliderRenderer twoSidedRenderer = Strings.createSliderRenderer(twoSidedSkin, twoSidedSkin);
        // This second toggle does not start a group. It sits in the Two-Sided row under the angle
        // row, but it takes its own TweenUpdater number, 3, just like a group toggle.
        twoSidedItem = new SimpleToggle(twoSidedRenderer);
        twoSidedItem.listener = new TweenUpdater(this, 3);
        FixedSizeView rotationGap = GameBase.verticalSpacer(5);
        DefaultLabelFactory rotationTitleLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String rotationTitle = GameBase.translate("Rotation[i18n]: Rotation");
        AlignedWidget rotationTitleLabel = GameBase.leftMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(rotationTitleLabels, rotationTitle)));
        DefaultLabelFactory rotationCurveLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        Element[] rotationRow = {rotationItem, rotationGap, rotationTitleLabel, GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(rotationCurveLabels, "F(dt): "))), GameBase.listWithWidth(160, rotationSlider)};
        effects.addChild(new GameSettingsMenu("..-..", rotationRow, 0), false);
        DefaultLabelFactory angleLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String angleText = Strings.joinPair("Angle[i18n]: Angle", ": ", new StringBuilder());
        Element[] angleRow = {GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(angleLabels, angleText))), GameBase.listWithWidth(160, angleSlider)};
        effects.addChild(new GameSettingsMenu("-.", angleRow, 0), false);
        DefaultLabelFactory twoSidedLabels = ((AbstractStyleParser) getSkin()).createLabelFactory();
        String twoSidedText = Strings.joinPair("TwoSided[i18n]: Two-Sided", ": ", new StringBuilder());
        Element[] twoSidedRow = {GameBase.rightMiddle(GameBase.coloredLabel(-2130706433, new TextLabel(twoSidedLabels, twoSidedText))), GameBase.listWithWidth(160, GameBase.leftMiddle(twoSidedItem))};
        effects.addChild(new GameSettingsMenu("-.", twoSidedRow, 0), false);
        effects.addChild(GameBase.spacerRow(1, GameBase.spacerSize(Integer.MIN_VALUE)), false);

        // Flipping
        AbstractStyleParser flippingSkin = (AbstractStyleParser) getSkin();
        SliderRenderer flippingRenderer = Strings.createSliderRenderer(flippingSkin, flippingSkin);
        // From this group on, slider renderers come straight from the skin and labels use the
        // alternate label factory with plainLabel instead of the coloured label. Rows are built
        // with buildGroup and added with appendChild instead of GameSettingsMenu and addChild. A
        // new group should copy the style of the block it sits among.
        flippingItem = new SimpleToggle(flippingRenderer);
        flippingItem.listener = new TweenUpdater(this, 4);
        ListStyle flippingCurveStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        flippingSlider = new ListMenu(flippingCurveStyle, PryData.CURVES.length);
        flippingSlider.listener = new PropertyApplier(this, 7);
        for (int index = 0; index < PryData.CURVES.length; index++) {
            flippingSlider.addItem(PryData.CURVES[index].toString(), null, null);
        }
        ListStyle flippingAngleStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        flippingAngleSlider = new ListMenu(flippingAngleStyle, 721);
        flippingAngleSlider.listener = new PropertyApplier(this, 8);
        // Same -360 to 360 range as the rotation angle list, so index minus 360 is again the angle
        // in degrees; it reports through applier 8.
        for (int degrees = -360; degrees <= 360; degrees++) {
            flippingAngleSlider.addItem(degrees + "\u00b0", null, null);
        }
        SliderRenderer flippingTwoSidedRenderer = ((AbstractStyleParser) getSkin()).createSliderRenderer();
        flippingTwoSidedItem = new SimpleToggle(flippingTwoSidedRenderer);
        flippingTwoSidedItem.listener = new TweenUpdater(this, 5);
        FixedSizeView flippingGap = GameBase.verticalSpacer(5);
        DefaultLabelFactory flippingTitleLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String flippingTitle = GameBase.translate("Flipping[i18n]: Flipping");
        AlignedWidget flippingTitleLabel = GameBase.leftMiddle(GameBase.plainLabel(new TextLabel(flippingTitleLabels, flippingTitle)));
        DefaultLabelFactory flippingCurveLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        effects.appendChild(GameBase.buildGroup("..-..", flippingItem, flippingGap, flippingTitleLabel, GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(flippingCurveLabels, "F(dt): "))), GameBase.listWithWidth(160, flippingSlider)));
        DefaultLabelFactory flippingAngleLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String flippingAngleText = Strings.joinPair("Angle[i18n]: Angle", ": ", new StringBuilder());
        effects.appendChild(GameBase.buildGroup("-.", GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(flippingAngleLabels, flippingAngleText))), GameBase.listWithWidth(160, flippingAngleSlider)));
        DefaultLabelFactory flippingTwoSidedLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String flippingTwoSidedText = Strings.joinPair("TwoSided[i18n]: Two-Sided", ": ", new StringBuilder());
        effects.appendChild(GameBase.buildGroup("-.", GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(flippingTwoSidedLabels, flippingTwoSidedText))), GameBase.listWithWidth(160, GameBase.leftMiddle(flippingTwoSidedItem))));
        effects.appendChild(GameBase.spacerRow(1, GameBase.spacerSize(Integer.MIN_VALUE)));

        // Movement
        SliderRenderer movementRenderer = ((AbstractStyleParser) getSkin()).createSliderRenderer();
        // Movement uses toggle numbers 6 and 7 and applier numbers 9 to 11 across its toggles and
        // lists.
        movementItem = new SimpleToggle(movementRenderer);
        // The listener is set through setListener here, where the groups above assign the field
        // directly. Both attach a TweenUpdater with a distinct number.
        movementItem.setListener(new TweenUpdater(this, 6));
        ListStyle movementCurveStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        // Built from PryData.curves() rather than the CURVES field, and filled with appendText.
        // Entries are still added in order, so index i names the i-th element that curves()
        // returns.
        movementSlider = new ListMenu(movementCurveStyle, PryData.curves().length);
        movementSlider.setListener(new PropertyApplier(this, 9));
        for (int index = 0; index < PryData.curves().length; index++) {
            movementSlider.appendText(PryData.curves()[index].toString());
        }
        ListStyle xOffsetStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        xOffsetSlider = new ListMenu(xOffsetStyle, 201);
        xOffsetSlider.setListener(new PropertyApplier(this, 10));
        // -100 to 100 inclusive gives 201 entries, so the offset is index minus 100: index 0 is
        // -100px, index 100 is 0px, index 200 is 100px. The y list below uses the same mapping.
        for (int offset = -100; offset <= 100; offset++) {
            xOffsetSlider.appendText(offset + "px");
        }
        ListStyle yOffsetStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        yOffsetSlider = new ListMenu(yOffsetStyle, 201);
        yOffsetSlider.setListener(new PropertyApplier(this, 11));
        for (int offset = -100; offset <= 100; offset++) {
            yOffsetSlider.appendText(offset + "px");
        }
        SliderRenderer movementTwoSidedRenderer = ((AbstractStyleParser) getSkin()).createSliderRenderer();
        movementTwoSidedItem = new SimpleToggle(movementTwoSidedRenderer);
        movementTwoSidedItem.setListener(new TweenUpdater(this, 7));
        FixedSizeView movementGap = GameBase.verticalSpacer(5);
        DefaultLabelFactory movementTitleLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String movementTitle = GameBase.translate("Movement[i18n]: Movement");
        AlignedWidget movementTitleLabel = GameBase.leftMiddle(GameBase.plainLabel(new TextLabel(movementTitleLabels, movementTitle)));
        DefaultLabelFactory movementCurveLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        effects.appendChild(GameBase.buildGroup("..-..", movementItem, movementGap, movementTitleLabel, GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(movementCurveLabels, "F(dt): "))), GameBase.listWithWidth(160, movementSlider)));
        DefaultLabelFactory xOffsetLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String xOffsetText = Strings.joinPair("XOffset[i18n]: X-Offset", ": ", new StringBuilder());
        effects.appendChild(GameBase.buildGroup("-.", GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(xOffsetLabels, xOffsetText))), GameBase.listWithWidth(160, xOffsetSlider)));
        DefaultLabelFactory yOffsetLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String yOffsetText = Strings.joinPair("YOffset[i18n]: Y-Offset", ": ", new StringBuilder());
        effects.appendChild(GameBase.buildGroup("-.", GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(yOffsetLabels, yOffsetText))), GameBase.listWithWidth(160, yOffsetSlider)));
        DefaultLabelFactory movementTwoSidedLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String movementTwoSidedText = Strings.joinPair("TwoSided[i18n]: Two-Sided", ": ", new StringBuilder());
        effects.appendChild(GameBase.buildGroup("-.", GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(movementTwoSidedLabels, movementTwoSidedText))), GameBase.listWithWidth(160, GameBase.leftMiddle(movementTwoSidedItem))));
        effects.appendChild(GameBase.spacerRow(1, GameBase.spacerSize(Integer.MIN_VALUE)));

        // Blinking
        SliderRenderer blinkingRenderer = ((AbstractStyleParser) getSkin()).createSliderRenderer();
        blinkingItem = new SimpleToggle(blinkingRenderer);
        blinkingItem.setListener(new TweenUpdater(this, 8));
        ListStyle blinkingCurveStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        blinkingSlider = new ListMenu(blinkingCurveStyle, PryData.curves().length);
        blinkingSlider.setListener(new PropertyApplier(this, 12));
        for (int index = 0; index < PryData.curves().length; index++) {
            blinkingSlider.appendText(PryData.curves()[index].toString());
        }
        // The blinking colour checkbox takes applier 14, separate from 22 on the colour-fade
        // checkbox, so each colour choice reaches PropertyApplier under its own number.
        BoardScreen blinkingIcon = (BoardScreen) findWidget(BoardScreen.FACTORY);
        blinkingColorCheckbox = new SettingsPanel(blinkingIcon);
        blinkingColorCheckbox.setVisible(true);
        blinkingColorCheckbox.callback = new PropertyApplier(this, 14);
        FixedSizeView blinkingGap = GameBase.verticalSpacer(5);
        DefaultLabelFactory blinkingTitleLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String blinkingTitle = GameBase.translate("Blinking[i18n]: Blinking");
        AlignedWidget blinkingTitleLabel = GameBase.leftMiddle(GameBase.plainLabel(new TextLabel(blinkingTitleLabels, blinkingTitle)));
        DefaultLabelFactory blinkingCurveLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        effects.appendChild(GameBase.buildGroup("..-..", blinkingItem, blinkingGap, blinkingTitleLabel, GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(blinkingCurveLabels, "F(dt): "))), GameBase.listWithWidth(160, blinkingSlider)));
        DefaultLabelFactory blinkingColorLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String blinkingColorText = Strings.joinPair("Color[i18n]: Color", ": ", new StringBuilder());
        effects.appendChild(GameBase.buildGroup("-.", GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(blinkingColorLabels, blinkingColorText))), GameBase.listWithWidth(160, GameBase.leftMiddle(blinkingColorCheckbox))));
        effects.appendChild(GameBase.spacerRow(1, GameBase.spacerSize(Integer.MIN_VALUE)));

        // Saturation
        SliderRenderer saturationRenderer = ((AbstractStyleParser) getSkin()).createSliderRenderer();
        saturationItem = new SimpleToggle(saturationRenderer);
        saturationItem.setListener(new TweenUpdater(this, 9));
        ListStyle saturationCurveStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        saturationSlider = new ListMenu(saturationCurveStyle, PryData.curves().length);
        saturationSlider.setListener(new PropertyApplier(this, 15));
        for (int index = 0; index < PryData.curves().length; index++) {
            saturationSlider.appendText(PryData.curves()[index].toString());
        }
        ListStyle saturationOffsetStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        saturationOffsetSlider = new ListMenu(saturationOffsetStyle, 256);
        saturationOffsetSlider.setListener(new PropertyApplier(this, 16));
        // Same 0 to 255 upper-case hex labelling as the transparency list, so index equals value.
        // It appears under a Saturation label and reports through applier 16.
        for (int alpha = 0; alpha < 256; alpha++) {
            saturationOffsetSlider.appendText("\u03b1 = " + StringUtils.toUpperString(StringUtils.toPaddedHex(2, alpha)));
        }
        FixedSizeView saturationGap = GameBase.verticalSpacer(5);
        DefaultLabelFactory saturationTitleLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String saturationTitle = GameBase.translate("Saturation[i18n]: Saturation");
        AlignedWidget saturationTitleLabel = GameBase.leftMiddle(GameBase.plainLabel(new TextLabel(saturationTitleLabels, saturationTitle)));
        DefaultLabelFactory saturationCurveLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        effects.appendChild(GameBase.buildGroup("..-..", saturationItem, saturationGap, saturationTitleLabel, GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(saturationCurveLabels, "F(dt): "))), GameBase.listWithWidth(160, saturationSlider)));
        DefaultLabelFactory saturationLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String saturationText = Strings.joinPair("Saturation[i18n]: Saturation", ": ", new StringBuilder());
        effects.appendChild(GameBase.buildGroup("-.", GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(saturationLabels, saturationText))), GameBase.listWithWidth(160, saturationOffsetSlider)));
        effects.appendChild(GameBase.spacerRow(1, GameBase.spacerSize(Integer.MIN_VALUE)));

        // Chromatic
        SliderRenderer chromaticRenderer = ((AbstractStyleParser) getSkin()).createSliderRenderer();
        chromaticItem = new SimpleToggle(chromaticRenderer);
        chromaticItem.setListener(new TweenUpdater(this, 10));
        ListStyle chromaticCurveStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        chromaticSlider = new ListMenu(chromaticCurveStyle, PryData.curves().length);
        chromaticSlider.setListener(new PropertyApplier(this, 17));
        for (int index = 0; index < PryData.curves().length; index++) {
            chromaticSlider.appendText(PryData.curves()[index].toString());
        }
        ListStyle distanceStyle = ((AbstractStyleParser) getSkin()).createListStyle();
        distanceSlider = new ListMenu(distanceStyle, 256);
        distanceSlider.setListener(new PropertyApplier(this, 18));
        // 101 entries, 0px through 100px, so the selected index equals the distance in pixels:
        // index 40 is 40px. This is the last group appended.
        for (int distance = 0; distance <= 100; distance++) {
            distanceSlider.appendText(distance + "px");
        }
        FixedSizeView chromaticGap = GameBase.verticalSpacer(5);
        DefaultLabelFactory chromaticTitleLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String chromaticTitle = GameBase.translate("Chromatic[i18n]: Chromatic");
        AlignedWidget chromaticTitleLabel = GameBase.leftMiddle(GameBase.plainLabel(new TextLabel(chromaticTitleLabels, chromaticTitle)));
        DefaultLabelFactory chromaticCurveLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        effects.appendChild(GameBase.buildGroup("..-..", chromaticItem, chromaticGap, chromaticTitleLabel, GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(chromaticCurveLabels, "F(dt): "))), GameBase.listWithWidth(160, chromaticSlider)));
        DefaultLabelFactory distanceLabels = ((AbstractStyleParser) getSkin()).createAltLabelFactory();
        String distanceText = Strings.joinPair("Distance[i18n]: Distance", ": ", new StringBuilder());
        effects.appendChild(GameBase.buildGroup("-.", GameBase.rightMiddle(GameBase.plainLabel(new TextLabel(distanceLabels, distanceText))), GameBase.listWithWidth(160, distanceSlider)));
        effects.appendChild(GameBase.spacerRow(1, GameBase.spacerSize(Integer.MIN_VALUE)));
    }

    /**
     * Runs two steps in order: first it rebuilds the canvas timeline from settings and looping,
     * then it highlights a button on the active dispatcher's target. If the controller has no
     * callback, only the rebuild happens. Both settings and dispatcher must already be set.
     */
    public static void refresh(AnimationShowcaseScreen screen) {
        screen.updateCanvasFilter();
        // Follows dispatcher to its target, read as a ScreenController, and then to that
        // controller's callback, read as a CallbackDispatcher. A target of another type throws
        // ClassCastException; a null callback casts without error and only skips the highlight.
        CallbackDispatcher active = (CallbackDispatcher) ((ScreenController) screen.dispatcher.target).callback;
        // When a callback exists, its target is read as ChildSlots, and button 0 in its button set
        // is put into the enabled-highlighted state.
        if (active != null) {
            ((ChildSlots) active.target).buttons.setButtonState(0, ButtonState.ENABLED_HIGHLIGHTED);
        }
    }

    // null plays the animation once over the whole duration; true repeats it, false repeats it reversed
    public final void updateCanvasFilter() {
        // The null test has to come first, because the else-if unboxes looping and would throw
        // NullPointerException on null. Each branch builds a new timeline and overwrites
        // canvas.target, dropping the one it held.
        if (this.looping == null) {
            // Passes Long.MAX_VALUE to buildForDuration and wraps the result in no repeat, unlike
            // the two branches below.
            this.canvas.target = this.settings.buildForDuration(Long.MAX_VALUE);
        } else if (this.looping) {
            // buildAnimation(false) is called once, and that single timeline is handed to
            // RepeatTimeline.of with a count of Integer.MAX_VALUE.
            this.canvas.target = RepeatTimeline.of(this.settings.buildAnimation(false), Integer.MAX_VALUE);
        } else {
            Timeline animation = this.settings.buildAnimation(false);
            // The reverse wrapper gets its inner timeline by a direct field write before it is
            // passed to RepeatTimeline.of, so the repeat receives a wrapper that already points at
            // the built animation.
            WrapperTimeline reversed = new ReverseTimeline();
            reversed.inner = animation;
            this.canvas.target = RepeatTimeline.of(reversed, Integer.MAX_VALUE);
        }
    }

    /**
     * Returns the same rootGroup instance on every call, already filled by the constructor with
     * the header, the separator and the scroller holding all effect groups.
     */
    @Override
    public final Element getTarget() {
        return this.rootGroup;
    }
}
