/*
 * Builds a popup that adjusts an image's hue, saturation, brightness, contrast and sepia next to a
 * live preview. drawTo creates the five sliders as fields and wires each one to a single shared
 * preview task. It runs that task once up front, then lays out the preview, a divider and a
 * 280-wide controls column, and centres the popup in the given parent. The preview task, the Apply
 * button and the button's action share a one-slot array for the adjusted image.
 */
package app.editor6;

import app.advice.NumberBadge;
import app.render.TextRenderer;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.editor5.EditorSession;
import app.effects.AlignedWrapper;
import app.effects.CheckerboardBackground;
import app.effects.PulseNode;
import app.frames.Movie;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.layout2.Orientation;
import app.menu2.PopupWidget;
import app.model4.ContentView;
import app.model4.FixedSizeView;
import app.tasks2.DispatchTask;
import app.ui.state.ButtonState;
import app.ui13.GameBase;
import app.ui8.OrientedBox;
import app.ui8.Slider;
import app.model4.AlignedWidget;
import app.editor2.UiActionTask;
import app.gui.column.ColumnEntry;
import app.skin.AbstractStyleParser;
import app.editor6.RunnableAdapter;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class AdjustmentPage extends ViewBase {
    /**
     * Kind 19, so its createLayout yields a ScreenFactory built with 26.
     */
    public static final ControlFactory FACTORY = new ControlFactory(19);
    
    /**
     * Must be non-null when drawTo runs, because its width and height size the popup.
     */
    public EditorSession panelBuilder;
    
    public TaskCallbackHandler helper;
    
    /**
     * These are public fields rather than locals, so objects handed this page, such as the preview
     * task and the Apply action, can reach the sliders.
     */
    public Slider hueSlider;
    public Slider saturationSlider;
    public Slider brightnessSlider;
    public Slider contrastSlider;
    public Slider sepiaSlider;
    
    @Override
    public final void drawTo(final Widget parentComponent, final int editorGridBoundsX, final int editorGridBoundsY) {
        final PopupWidget popupMenu = new PopupWidget(((AbstractStyleParser) Diagnostics.currentGame).popupRenderer(), null, null, null);
        popupMenu.label = GameBase.translate("Adjustment[i18n]: Adjustment");
        
        final PulseNode imagePreviewBuilder = new PulseNode(null);
        // This one-slot array is the shared mutable holder for the adjusted image: the preview
        // task, the Apply button and its action all receive this same array.
        final Movie adjustedImage[] = new Movie[1];
        
        final DispatchTask previewImage = new DispatchTask(this, imagePreviewBuilder, adjustedImage, 16);
        
        this.hueSlider = new Slider(new NumberBadge((AbstractStyleParser) Diagnostics.currentGame));
        // Every slider gets fireOnChange set to false and a listener wrapping the same preview
        // task. Only the RunnableAdapter index differs, 0 to 4 in the order hue, saturation,
        // brightness, contrast, sepia.
        this.hueSlider.fireOnChange = false;
        // Hue, saturation, brightness and contrast span -100 to 100 and start at 0, the middle of
        // the range.
        this.hueSlider.minValue = -100;
        this.hueSlider.maxValue = 100;
        this.hueSlider.value = 0;
        this.hueSlider.listener = new RunnableAdapter(previewImage, 0);
        
        this.saturationSlider = new Slider(new NumberBadge((AbstractStyleParser) Diagnostics.currentGame));
        this.saturationSlider.fireOnChange = false;
        this.saturationSlider.minValue = -100;
        this.saturationSlider.maxValue = 100;
        this.saturationSlider.value = 0;
        this.saturationSlider.listener = new RunnableAdapter(previewImage, 1);
        
        this.brightnessSlider = new Slider(new NumberBadge((AbstractStyleParser) Diagnostics.currentGame));
        this.brightnessSlider.fireOnChange = false;
        this.brightnessSlider.minValue = -100;
        this.brightnessSlider.maxValue = 100;
        this.brightnessSlider.value = 0;
        this.brightnessSlider.listener = new RunnableAdapter(previewImage, 2);
        
        this.contrastSlider = new Slider(new NumberBadge((AbstractStyleParser) Diagnostics.currentGame));
        this.contrastSlider.fireOnChange = false;
        this.contrastSlider.minValue = -100;
        this.contrastSlider.maxValue = 100;
        this.contrastSlider.value = 0;
        this.contrastSlider.listener = new RunnableAdapter(previewImage, 3);
        
        this.sepiaSlider = new Slider(new NumberBadge((AbstractStyleParser) Diagnostics.currentGame));
        this.sepiaSlider.fireOnChange = false;
        // Only sepia has no negative side: it spans 0 to 100 and starts at the low end.
        this.sepiaSlider.minValue = 0;
        this.sepiaSlider.maxValue = 100;
        this.sepiaSlider.value = 0;
        this.sepiaSlider.listener = new RunnableAdapter(previewImage, 4);
        
        final AudioHighlightState applyButton = new AudioHighlightState(((AbstractStyleParser) Diagnostics.currentGame).buttonRenderer(), GameBase.translate("Apply[i18n]: Apply"), adjustedImage, 0);
        applyButton.setState(ButtonState.ENABLED_HIGHLIGHTED);
        applyButton.stateListener = new UiActionTask(this, adjustedImage, popupMenu, 12);
        
        // The task was given this page, so it is run directly only after all five slider fields
        // are assigned, before any slider is moved.
        previewImage.run();
        
        final AlignedWrapper imagePreview = AbstractFontRenderer.alignCenterTop(AbstractFontRenderer.createLayerGroup(CheckerboardBackground.INSTANCE, imagePreviewBuilder));
        final AlignedWidget imagePreviewContainer = GameBase.expand(GameBase.padded(new ContentView(imagePreview), 5, 5, 2, 0));
        // Despite the name, this is a vertical box drawn with the divider renderer and placed
        // between the preview and the controls.
        final OrientedBox instructionsMessageLabel = new OrientedBox(Strings.dividerRenderer((AbstractStyleParser) Diagnostics.currentGame, (AbstractStyleParser) Diagnostics.currentGame), Orientation.VERTICAL);
        
        // The pattern string has one character per element, here four for the four labelled
        // sliders.
        final AlignedWidget adjustmentSlidersGroup = GameBase.expand(new GameSettingsMenu("....", new Element[] {
                new ColumnEntry(new TextRenderer((AbstractStyleParser) Diagnostics.currentGame), GameBase.translate("Hue[i18n]: Hue"), this.hueSlider),
                new ColumnEntry(new TextRenderer((AbstractStyleParser) Diagnostics.currentGame), GameBase.translate("Saturation[i18n]: Saturation"), this.saturationSlider),
                new ColumnEntry(new TextRenderer((AbstractStyleParser) Diagnostics.currentGame), GameBase.translate("Brightness[i18n]: Brightness"), this.brightnessSlider),
                new ColumnEntry(new TextRenderer((AbstractStyleParser) Diagnostics.currentGame), GameBase.translate("Contrast[i18n]: Contrast"), this.contrastSlider)
        }, 1));
        final FixedSizeView sepiaFilterSpacer = GameBase.spacer();
        // Sepia stands apart in the column: the four-slider group, then a spacer, then the sepia
        // row, then Apply.
        final GameSettingsMenu filtersGroup = new GameSettingsMenu(".-..", new Element[] { adjustmentSlidersGroup, sepiaFilterSpacer, GameBase.expand(new ColumnEntry(new TextRenderer((AbstractStyleParser) Diagnostics.currentGame), GameBase.translate("SepiaFilter[i18n]: Sepia Filter"), this.sepiaSlider)), applyButton }, 1);
        
        // The preview, the divider and the controls column sit side by side. The column is fixed
        // at 280 wide, the same 280 that is added to the panel width when the popup is sized.
        final AudioPlaybackRow adjustmentPropertiesPanelBuilder = new AudioPlaybackRow(new Element[] {
                imagePreviewContainer, instructionsMessageLabel, GameBase.fixedWidth(280, filtersGroup)
        }, imagePreviewBuilder, 0);
        // The popup fits the image plus the controls, but never exceeds the screen; its height is at least 520
        popupMenu.setContentView(GameBase.sized(Math.min(GameBase.screenSize.width - 40, this.panelBuilder.getWidth() + 280), Math.min(GameBase.screenSize.height - 110, Math.max(520, this.panelBuilder.getHeight())), 10, adjustmentPropertiesPanelBuilder));
        
        // For example, a 1280×800 screen and a 900×400 panel give a width of min(1240, 1180) =
        // 1180 and a height of min(690, max(520, 400)) = 520.
        parentComponent.placeCentered(popupMenu);
    }
    
    public AdjustmentPage(final Object editorGridBoundsX) {
        super(editorGridBoundsX);
    }
}
