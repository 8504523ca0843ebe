/*
 * Shows a TextItem as an icon picked from a CellGrid together with the item's display text, laid
 * out inside a kind-0 OverlayPanel. That overlay calls refreshState on every update, so a new
 * status only needs to be assigned and is picked up on the next frame. getTarget hands the overlay
 * out as this view's element.
 */
package app.ui;

import app.advice.DefaultLabelFactory;
import app.advice.StyleSpec;
import app.callbacks.ComponentFactory;
import app.crash.Diagnostics;
import app.font.Alignment;
import app.font.ScaledFont;
import app.font.ScopedStateNode;
import app.font.ShadowDecorator;
import app.font.TintSettings;
import app.geometry.Insets;
import app.model4.ContentView;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import ui.text.TextItem;
import widget.Element;

public final class CounterPanel extends ViewBase {
    public static final ComponentFactory DEFAULT_STYLE;
    public TextItem status;
    public final CellGrid grid;
    public final OverlayPanel overlay;
    public final ContentView label;
    public final TextLabel icon;

    static {
        DEFAULT_STYLE = new ComponentFactory(3);
    }

    /**
     * Children are added in this order: the icon holder pinned left-top, a 3-unit vertical spacer,
     * then the text label. grid may be null, as PanelFactory passes it, but then status must stay
     * null, because refreshState indexes grid.cells whenever status is set.
     */
    public CounterPanel(IconLinkResolver baseIcon, CellGrid grid) {
        super(baseIcon);
        this.grid = grid;
        this.overlay = new OverlayPanel(this, 0);
        this.label = new ContentView();
        this.overlay.addChild(GameBase.leftTop(this.label), false);
        this.overlay.addChild(GameBase.verticalSpacer(3), false);
        // The font size comes from the current game's normal text size, which requires
        // Diagnostics.currentGame to be an AbstractStyleParser. The shadow is offset by one unit
        // right and one unit down.
        ScopedStateNode font = ScopedStateNode.withState(ScaledFont.ofWidth(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), 12.0f), TintSettings.createDefault());
        ShadowDecorator shadow = new ShadowDecorator(font, 0xD0000000, 1.0f, 1.0f);
        Alignment alignment = Alignment.POPULAR;
        DefaultLabelFactory text = new DefaultLabelFactory(new StyleSpec(Insets.of(0, 0, 0, 0), shadow, -2039584, alignment, alignment, false));
        TextLabel textLabel = new TextLabel(text);
        this.icon = textLabel;
        this.overlay.addChild(textLabel, true);
    }

    @Override
    public final Element getTarget() {
        return this.overlay;
    }

    /**
     * Runs on every update of the owning overlay. A null status clears both the icon and the text,
     * so clearing status blanks the panel on the next frame.
     */
    public final void refreshState() {
        TextItem item = this.status;
        if (item == null) {
            this.label.setCanvas(null);
            this.icon.setText(null);
        } else {
            // cell index: 2 when enabled, plus 1 once the limit is reached
            int code;
            boolean isEnabled = item.enabled;
            // Reaching the limit exactly counts as busy. For example, state 5 with maxWidth 5 on
            // an enabled item gives 2 + 1 = 3. The four combinations map to indices 0 through 3,
            // so the grid needs at least four cells.
            boolean isBusy = item.state >= item.maxWidth;
            int baseCode = 0;
            if (isEnabled) {
                baseCode = 2;
            }
            code = isBusy ? baseCode + 1 : baseCode;
            this.label.setCanvas(this.grid.cells[code]);
            this.icon.setText(this.status.getDisplayText());
        }
    }
}
