/*
 * Builds the widget tree for one layer row. The row has a header with a '+' icon, a thin separator
 * line, and a toolbar row of remove, status, painter, copy, update and visibility controls, each
 * wrapped in a translated hover tooltip. Every callback is built with this panel as its first
 * argument. The constructor leaves document and layer unset, and getTarget exposes the finished
 * tree kept in content.
 */
package app.editor6;

import app.advice.DefaultLabelFactory;
import app.crash.Diagnostics;
import app.editor5.ImageEditor;
import app.effects.ColoredImage;
import app.editor.AbstractFontRenderer;
import app.frames.Layer;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.menu.FramedSection;
import app.model4.AlignedWidget;
import app.model4.ClampedWidget;
import app.model4.InsetWidget;
import app.screens.StatusLabel;
import app.skin.AbstractStyleParser;
import app.awards.ScreenController;
import app.ui12.LayoutCells;
import app.ui13.GameBase;
import app.ui3.BasePresenter;
import app.ui3.CanvasPainter;
import app.action2.PurchaseAction;
import app.ui8.DelayedHoverPane;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class LayerPanel extends ViewBase {
    public final InsetWidget content;
    public ImageEditor document;
    public Layer layer;

    public static final LayoutParams ICON_SIZE = new LayoutParams(5);

    @Override
    public final Element getTarget() { return this.content; }

    public LayerPanel(IconLinkResolver resolver, final LayoutCells cells) {
        super(resolver);

        // Remove uses EnabledStateItem with 2 instead of a plain ScreenController. The three
        // buttons get AudioLayerAction kinds in this pairing: remove 0, update 1, copy 2.
        ScreenController removeControl = new EnabledStateItem(this, (StyledPanel) resolver.getIcon(StyledPanel.defaultStyle), 2);
        removeControl.setValue(cells.removeLayer);
        removeControl.callback = new AudioLayerAction(this, 0);

        ScreenController updateControl = new ScreenController((StyledPanel) resolver.getIcon(StyledPanel.defaultStyle));
        updateControl.setValue(cells.updateLayer);
        updateControl.callback = new AudioLayerAction(this, 1);

        CanvasPainter painter = new CanvasPainter(this, 5);

        DefaultLabelFactory labelFactory = ((AbstractStyleParser) Diagnostics.currentGame).createLabelFactory();
        TextLabel statusLabel = new StatusLabel(this, labelFactory, 10);

        ScreenController copyControl = new ScreenController((StyledPanel) resolver.getIcon(StyledPanel.defaultStyle));
        copyControl.setValue(cells.copyLayer);
        copyControl.callback = new AudioLayerAction(this, 2);

        // The visibility toggle is a CheckBinding whose change handler is a PurchaseAction built
        // with this panel, the toggle itself and 10.
        BasePresenter visibilityToggle = new CheckBinding(this, (PaletteGraph) resolver.getIcon(PaletteGraph.KEY), 2);
        visibilityToggle.applyTheme(cells.showHideLayer);
        visibilityToggle.onChange = new PurchaseAction(this, visibilityToggle, 10);

        ColoredImage addIcon = AbstractFontRenderer.render(Diagnostics.glyph('+', 15.0F, 15.0F));
        // The header is held to width 282, the same width as the separator and the toolbar row
        // below.
        InsetWidget header = GameBase.box(282, new ClipTrack(this, addIcon));

        // The separator is a solid color box inset by 1 on two sides, clamped to 282 and aligned.
        AlignedWidget separator = GameBase.align(GameBase.clamp(282, GameBase.inset(GameBase.solid(-14671840), 0, 0, 1, 1)));

        DelayedHoverPane removeHover = new DelayedHoverPane(Strings.createTooltip((AbstractStyleParser) Diagnostics.currentGame, ((AbstractStyleParser) Diagnostics.currentGame)), removeControl, GameBase.translate("RemoveTheLayerETC[i18n]: Remove the layer."));

        // The status label sits on a colored background, fitted using its item count, wrapped in a
        // border and inset by 5 on two sides.
        InsetWidget statusArea = GameBase.inset(GameBase.border(GameBase.background(-2130706433, GameBase.fit(statusLabel.getItemCount(), statusLabel))), 5, 5, 0, 0);

        ClampedWidget painterArea = GameBase.clamp(28, GameBase.inset(painter, 1, 1, 2, 2));

        DelayedHoverPane copyHover = new DelayedHoverPane(Strings.createTooltip((AbstractStyleParser) Diagnostics.currentGame, ((AbstractStyleParser) Diagnostics.currentGame)), copyControl, GameBase.translate("CopyTheLayerETC[i18n]: Copy the layer."));

        DelayedHoverPane updateHover = new DelayedHoverPane(Strings.createTooltip((AbstractStyleParser) Diagnostics.currentGame, ((AbstractStyleParser) Diagnostics.currentGame)), updateControl, GameBase.translate("UpdateTheLayerETC[i18n]: Update the layer."));

        DelayedHoverPane visibilityHover = new DelayedHoverPane(Strings.createTooltip((AbstractStyleParser) Diagnostics.currentGame, ((AbstractStyleParser) Diagnostics.currentGame)), visibilityToggle, GameBase.translate("ShowOrHideTheLayerETC[i18n]: Show or hide the layer."));

        // The toolbar row receives its entries in this order and ends with a one-unit spacer.
        Element[] toolbarItems = {
            removeHover,
            statusArea,
            painterArea,
            copyHover,
            updateHover,
            visibilityHover,
            GameBase.spacer(1)
        };

        Element[] rows = {
            header,
            separator,
            GameBase.align(GameBase.clamp(282,
                new GameSettingsMenu(".-.....", toolbarItems, 0)))
        };

        // FramedSection stacks the header, the separator and the toolbar row, and this outer inset
        // is what getTarget returns.
        this.content = GameBase.inset(new FramedSection(rows, 3), 0, 0, -1, -1);
    }
}
