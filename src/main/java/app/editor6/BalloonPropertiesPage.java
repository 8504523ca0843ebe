/*
 * Builds a settings column for a balloon. It covers crop, padding, font, font size and bold, text
 * and text-outline colours, balloon fill and outline colours, outline thickness and dash, tail
 * width, and three transition buttons. All of the work happens in the constructor: it creates each
 * control, attaches a listener that receives this page and usually the control itself, then puts
 * each control in a labelled row whose control side is fixed at 150 wide. getTarget returns the
 * finished column, and the colour selectors take their icon from the resolver passed to the
 * constructor.
 */
package app.editor6;

import app.action2.PurchaseAction;
import app.avatar2.ScreenTask;
import app.crash.Diagnostics;
import app.editor2.ToolbarAction;
import app.editor5.ImageEditor;
import app.effects.ColoredImage;
import app.geometry.PathBase;
import app.geometry.PolygonShape;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.InsetWidget;
import app.skin.AbstractStyleParser;
import app.tasks2.ActionRunner;
import app.ui13.GameBase;
import app.ui3.BasePresenter;
import app.ui3.ScalableView;
import app.ui8.ListMenu;
import app.ui8.SimpleToggle;
import app.ui8.ToggleButton;
import app.ui8.Button;
import app.ui8.DelayedHoverPane;
import app.ui8.TextLabel;
import app.ui8.TypedLabel;
import app.view.ToggleControl;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

// Editor page used to edit the properties of a balloon.
public final class BalloonPropertiesPage extends ViewBase {
    /**
     * Kind 9, so its createLayout yields a ScreenFactory built with 16.
     */
    public static final ControlFactory FACTORY = new ControlFactory(9);
    
    /**
     * This is assigned last in the constructor, once every row exists, and is what getTarget hands
     * out as this page's element.
     */
    public final InsetWidget rootGroup;
    
    public ImageEditor fontPicker;
    
    @Override
    public final Element getTarget() {
        return this.rootGroup;
    }
    
    // This constructor builds the view layout by setting up UI controls such as toggles, lists, color selectors and buttons.
    // Each control is assigned the action that is triggered when its value changes or it is clicked.
    public BalloonPropertiesPage(final IconLinkResolver panelBuilder) {
        super(panelBuilder);
        
        // The crop toggle's listener is given both this page and the toggle itself.
        final ToggleButton cropCheckbox = new ToggleControl(this, ((AbstractStyleParser) Diagnostics.currentGame).toggleButtonRenderer(), GameBase.translate("Crop[i18n]: Crop"), 1);
        cropCheckbox.listener = new ScreenTask(this, cropCheckbox, 2);
        
        // The list menus are SliderBinding instances that differ by their trailing index. Their
        // PurchaseAction listeners use separate codes 20 to 24, so each change is told apart by
        // the action rather than by the menu type.
        final ListMenu cellPaddingComboBox = new SliderBinding(this, ((AbstractStyleParser) Diagnostics.currentGame).listMenuRenderer(), 2);
        cellPaddingComboBox.listener = new PurchaseAction(this, cellPaddingComboBox, 22);
        // The bound is inclusive, so this adds 51 entries and an entry's position equals its pixel
        // value: entry 12 reads "12px".
        for (int iiCellPaddingItem = 0; iiCellPaddingItem <= 50; ++iiCellPaddingItem) {
            cellPaddingComboBox.addItem(iiCellPaddingItem + "px", null, null);
        }
        
        final ListMenu fontMenu = new SliderBinding(this, ((AbstractStyleParser) Diagnostics.currentGame).listMenuRenderer(), 3);
        fontMenu.listener = new PurchaseAction(this, fontMenu, 23);
        // Two entries, so position 0 is the default font and position 1 is Comic.
        fontMenu.addItem(GameBase.translate("default"), null, null);
        fontMenu.addItem(GameBase.translate("Comic[i18n]: Comic"), null, null);
        
        final ListMenu fontSizeComboBox = new SliderBinding(this, ((AbstractStyleParser) Diagnostics.currentGame).listMenuRenderer(), 4);
        fontSizeComboBox.listener = new PurchaseAction(this, fontSizeComboBox, 24);
        // This adds 142 sizes from 3 to 144, so an entry's position is offset by 3: position 9
        // reads "12.0".
        for (int iiFontHeight = 3; iiFontHeight <= 144; ++iiFontHeight) {
            fontSizeComboBox.addItem(iiFontHeight + ".0", null, null);
        }
        
        // The bold and dashed toggles share one class and renderer and differ only by index, 1
        // here and 0 for dashed. Their ActionRunner codes are 10 and 11.
        final SimpleToggle boldCheckbox = new AudioEnabledState(this, Strings.toggleRenderer((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), 1);
        boldCheckbox.listener = new ActionRunner((ViewBase) this, (Object) boldCheckbox, 10);
        
        // The four colour selectors are EnabledBinding instances indexed 0 to 3, all compact and
        // all built from the same ScalableView icon. Their PurchaseAction codes run 16 to 19 in
        // the same order.
        final BasePresenter textColorSelector = new EnabledBinding(this, (ScalableView) panelBuilder.getIcon(ScalableView.KEY), 0);
        textColorSelector.setCompact(true);
        textColorSelector.onChange = new PurchaseAction(this, textColorSelector, 16);
        
        final BasePresenter textOutlineColorSelector = new EnabledBinding(this, (ScalableView) panelBuilder.getIcon(ScalableView.KEY), 1);
        textOutlineColorSelector.setCompact(true);
        textOutlineColorSelector.onChange = new PurchaseAction(this, textOutlineColorSelector, 17);
        
        final BasePresenter balloonBackgroundColorSelector = new EnabledBinding(this, (ScalableView) panelBuilder.getIcon(ScalableView.KEY), 2);
        balloonBackgroundColorSelector.setCompact(true);
        // Only the two balloon selectors, fill and outline, accept transparency; the text colour
        // selectors do not.
        balloonBackgroundColorSelector.allowTransparent();
        balloonBackgroundColorSelector.onChange = new PurchaseAction(this, balloonBackgroundColorSelector, 18);
        
        final BasePresenter balloonOutlineColorSelector = new EnabledBinding(this, (ScalableView) panelBuilder.getIcon(ScalableView.KEY), 3);
        balloonOutlineColorSelector.setCompact(true);
        balloonOutlineColorSelector.allowTransparent();
        balloonOutlineColorSelector.onChange = new PurchaseAction(this, balloonOutlineColorSelector, 19);
        
        final ListMenu balloonOutlineComboBox = new SliderBinding(this, ((AbstractStyleParser) Diagnostics.currentGame).listMenuRenderer(), 0);
        balloonOutlineComboBox.listener = new PurchaseAction(this, balloonOutlineComboBox, 20);
        // This adds six thicknesses, 0 to 5 inclusive, with position equal to the pixel value.
        for (int iiBalloonOutlineThickness = 0; iiBalloonOutlineThickness <= 5; ++iiBalloonOutlineThickness) {
            balloonOutlineComboBox.addItem(iiBalloonOutlineThickness + "px", null, null);
        }
        final SimpleToggle dashedBalloonOutlineCheckbox = new AudioEnabledState(this, Strings.toggleRenderer((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), 0);
        dashedBalloonOutlineCheckbox.listener = new ActionRunner((ViewBase) this, (Object) dashedBalloonOutlineCheckbox, 11);
        
        // Unlike the other list menus, this one is built without an index argument.
        final ListMenu tailSizeComboBox = new SliderBinding(this, ((AbstractStyleParser) Diagnostics.currentGame).listMenuRenderer());
        tailSizeComboBox.listener = new PurchaseAction(this, tailSizeComboBox, 21);
        // This adds 201 entries from 50 to 250 percent, so position is offset by 50: position 50
        // reads "100%".
        for (int iiTailSize = 50; iiTailSize <= 250; ++iiTailSize) {
            tailSizeComboBox.addItem(iiTailSize + "%", null, null);
        }
        
        // All three transition buttons use 12×12 images with the same normal tint. Their
        // AudioToggleAction indices are 0, 1 and 2 in the order they appear in the transitions
        // row.
        final Button scrollLeftButton = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer(), null, new ColoredImage(Diagnostics.glyph('<', 12.0f, 12.0f), -3092272), null);
        scrollLeftButton.stateListener = new AudioToggleAction(this, 0);
        // This image is a 12×12 rectangle shape, not a glyph.
        final Button scrollRightButton = new Button(((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer(), null, new ColoredImage(PolygonShape.createRect(0.0f, 0.0f, 12.0f, 12.0f), -3092272), null);
        scrollRightButton.stateListener = new AudioToggleAction(this, 1);
        // One glyph is shared by the normal and the highlighted image
        final PathBase nextGlyph = Diagnostics.glyph('>', 12.0f, 12.0f);
        // This button alone gets a second image, with a different tint, beside its normal one.
        final Button toggleSequenceButton = new ToolbarAction(this, ((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer(), new ColoredImage(nextGlyph, -3092272), new ColoredImage(nextGlyph, -12566464));
        toggleSequenceButton.stateListener = new AudioToggleAction(this, 2);
        
        // The crop row stacks two tinted labels in an inner menu beside the crop toggle. The other
        // rows each have a single label.
        final GameSettingsMenu cropSettingsMenu = new GameSettingsMenu("-.", new Element[] { GameBase.aligned(new GameSettingsMenu("..", new Element[] { GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelRenderer(), GameBase.translate(GameBase.translate("KeepInFrame[i18n]: Keep in Frame")))), GameBase.tinted(-2130706433, new TypedLabel(((AbstractStyleParser) Diagnostics.currentGame).typedLabelRenderer(), GameBase.translate(GameBase.translate("CropWhenOutside[i18n]: Crop when Outside")), 0)) }, 1)), GameBase.fixedWidth(150, cropCheckbox) }, 0);
        final GameSettingsMenu paddingRow = new GameSettingsMenu("-.", new Element[] { GameBase.aligned(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelRenderer(), GameBase.translate(GameBase.translate("Padding[i18n]: Padding"))))), GameBase.fixedWidth(150, cellPaddingComboBox) }, 0);
        final GameSettingsMenu fontRow = new GameSettingsMenu("-.", new Element[] { GameBase.aligned(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelRenderer(), GameBase.translate(GameBase.translate("Font[i18n]: Font"))))), GameBase.fixedWidth(150, fontMenu) }, 0);
        // Two rows pack two controls into their 150-wide slot: this one with size and bold, and
        // the outline row with thickness and dash.
        final GameSettingsMenu fontSizeRow = new GameSettingsMenu("-.", new Element[] { GameBase.aligned(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelRenderer(), GameBase.translate(GameBase.translate("FontSizeAndBold[i18n]: Font Size & Bold"))))), GameBase.fixedWidth(150, new GameSettingsMenu("-.", new Element[] { fontSizeComboBox, boldCheckbox }, 0)) }, 0);
        final GameSettingsMenu textColorRow = new GameSettingsMenu("-.", new Element[] { GameBase.aligned(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelRenderer(), GameBase.translate(GameBase.translate("TextColor[i18n]: Text Color"))))), GameBase.fixedWidth(150, textColorSelector) }, 0);
        final GameSettingsMenu textOutlineRow = new GameSettingsMenu("-.", new Element[] { GameBase.aligned(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelRenderer(), GameBase.translate(GameBase.translate("TextOutline[i18n]: Text Outline"))))), GameBase.fixedWidth(150, textOutlineColorSelector) }, 0);
        final GameSettingsMenu balloonColorRow = new GameSettingsMenu("-.", new Element[] { GameBase.aligned(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelRenderer(), GameBase.translate(GameBase.translate("BalloonColor[i18n]: Balloon Color"))))), GameBase.fixedWidth(150, balloonBackgroundColorSelector) }, 0);
        final GameSettingsMenu balloonOutlineRow = new GameSettingsMenu("-.", new Element[] { GameBase.aligned(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelRenderer(), GameBase.translate(GameBase.translate("BalloonOutline[i18n]: Balloon Outline"))))), GameBase.fixedWidth(150, balloonOutlineColorSelector) }, 0);
        final GameSettingsMenu dashedBalloonOutlineRow = new GameSettingsMenu("-.", new Element[] { GameBase.aligned(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelRenderer(), GameBase.translate(GameBase.translate("OutlineAndDash[i18n]: Outline & Dash"))))), GameBase.fixedWidth(150, new GameSettingsMenu("-.", new Element[] { balloonOutlineComboBox, dashedBalloonOutlineCheckbox }, 0)) }, 0);
        final GameSettingsMenu tailSizeRow = new GameSettingsMenu("-.", new Element[] { GameBase.aligned(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelRenderer(), GameBase.translate(GameBase.translate("TailWidth[i18n]: Tail Width"))))), GameBase.fixedWidth(150, tailSizeComboBox) }, 0);
        // Each transition button sits in a DelayedHoverPane carrying its hint text. The hints, in
        // order, describe fading in, the in-between transition and fading out.
        final GameSettingsMenu transitionRow = new GameSettingsMenu("-.", new Element[] { GameBase.aligned(GameBase.tinted(-2130706433, new TextLabel(((AbstractStyleParser) Diagnostics.currentGame).labelRenderer(), GameBase.translate(GameBase.translate("Transitions[i18n]: Transitions"))))), GameBase.fixedWidth(150, new GameSettingsMenu("---", new Element[] { new DelayedHoverPane(Strings.hoverPaneRenderer((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), scrollLeftButton, GameBase.translate("TransitionFadeInBalloonETC[i18n]: Transition when fading in the balloon.")), new DelayedHoverPane(Strings.hoverPaneRenderer((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), scrollRightButton, GameBase.translate("TransitionInBetweenBalloonETC[i18n]: In-Between transition for the balloon.")), new DelayedHoverPane(Strings.hoverPaneRenderer((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), toggleSequenceButton, GameBase.translate("TransitionFadeOutBalloonETC[i18n]: Transition when fading out the balloon.")) }, 0)) }, 0);
        // Eleven rows, matched by an eleven-character pattern string, inset by 8 on the outside.
        this.rootGroup = GameBase.inset(8, new GameSettingsMenu("...........", new Element[] { cropSettingsMenu, paddingRow, fontRow, fontSizeRow, textColorRow, textOutlineRow, balloonColorRow, balloonOutlineRow, dashedBalloonOutlineRow, tailSizeRow, transitionRow }, 1));
    }
}
