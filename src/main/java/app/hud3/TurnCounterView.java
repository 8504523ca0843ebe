/*
 * Draws a nine-slice frame, an optional dark strip, the selection count when more than one piece
 * is selected, and one label line, each text with a one-pixel shadow. In CREATE mode the label
 * comes from the reserve panel held by the host. In other modes it is the host's fallback text for
 * a ready first selected piece.
 */
package app.hud3;

import app.editor3.SwapHost;
import app.crash.Diagnostics;
import app.editor3.InputQueueTask;
import app.editor3.ResearchPanel;
import app.editor3.Slot;
import app.editor3.SwapHost;
import app.effects.NineSliceLayout;
import app.font.ScopedStateNode;
import app.font.TintSettings;
import app.graphics.Batch;
import app.model4.InsetWidget;
import app.model5.Model;
import app.model5.Piece;
import app.model5.PieceDef;
import app.overlay.ToolMode;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import cli.spinner.Spinner;
import text.markup.MarkupFormatter;
import text.markup.StringUtils;
import widget.AbstractContainer;

/**
 * Panel showing the selection count and the label of the reserved
 * or currently selected piece.
 */
public final class TurnCounterView extends InsetWidget {

    public final Slot model;
    public final ScopedStateNode textBox;
    public final NineSliceLayout indicator;
    /**
     * Selection count behind message; Integer.MIN_VALUE forces the first build. It is not reset
     * when the count drops to one or less, so returning to the same count reuses the old message.
     */
    public int lastCount;
    public CharSequence message;

    public TurnCounterView(SwapHost model, InputQueueTask eventSource,
            Slot model16) {
        super(eventSource, 13, 14, 20, 20);
        this.lastCount = Integer.MIN_VALUE;
        this.message = null;
        this.textBox = ScopedStateNode.withState(((AbstractStyleParser) Diagnostics.currentGame).getTextSizeLarge(), TintSettings.createDefault());
        this.model = model16;
        MenuBuilder engine16 = (MenuBuilder) model.state.resource;
        this.indicator = new NineSliceLayout(
                engine16.labelA, 0, 56, 57, 78, 0, 92, 93, 118);
    }

    @Override
    public final void render(Batch batch) {
        indicator.drawRegionTimed(batch, 0, 0, width, height, batch.getTime());

        SwapHost model16 = model.owner;
        ToolMode editorMode14 = model16.state.getSettings()
                .selectMode;
        // In CREATE mode with no selection target, bgColor is 0 and no strip is drawn.
        boolean reservePanelVisible =
                 editorMode14 == ToolMode.CREATE &&
                model16.state.getSettings().selectionState.target == null;

        final int ALPHA_MASK = 0xFF << 24;
        final int BLACK_FULL_ALPHA = ALPHA_MASK;
        final int DARK_SEMI_ALPHA = 0xF0101010;
        int bgColor = reservePanelVisible ? 0 : DARK_SEMI_ALPHA;
        if (bgColor != 0) {
            int panelIconWidth = 54;
            int panelBackWidth = 104;
            // The strip starts at x 13 and leaves 20 pixels at top and bottom. It is 55 pixels
            // wide in CREATE mode, which at this point means a target is set, and 105 otherwise.
            int contentWidth = (model16.state.getSettings().selectMode == ToolMode.CREATE) ?
                    panelIconWidth : panelBackWidth;
            batch.fillRect(13, 20, contentWidth + 1, height - 40, bgColor);
        }

        int selCount16 =
                model16.state.getSettings()
                .selectionState.selection.getSelectedCount();
        ScopedStateNode renderer = textBox;
        // The count shows only for two or more pieces; e.g. 3 selected builds "[3] " followed by
        // the spinner frames' loop tag, passed through MarkupFormatter.replaceTokens.
        if (selCount16 > 1) {
            if (lastCount != selCount16) {
                lastCount = selCount16;

                StringBuilder selCountStr =
                        new StringBuilder().append("[").append(selCount16).append("] ");
                String count = selCountStr
                        .append(Diagnostics.loopTag(
                                StringUtils.toStringArray(
                                        Spinner.SCROLL_RIGHT_FRAMES), 100L))
                        .toString();
                message = MarkupFormatter.replaceTokens(count);
            }

            renderer.drawNatural(batch, message,
                    0xFF000000, 14 + 1, -10 + 1, 400, 40);
            renderer.drawNatural(batch, message,
                    0xFFFFFFFF, 14, -10, 400, 40);
        }

        CharSequence count = null;

        ToolMode editorMode = model16.state.getSettings().selectMode;
        // In CREATE mode the reserve panel's chosen model supplies the label. Without one, the
        // target definition's text is used, but only when the longer screen side is at least 984:
        // 1024x800 shows it and 960x540 does not.
        if (editorMode == ToolMode.CREATE) {
            ResearchPanel reserve8 =
                    (ResearchPanel) model16.holder.third;
            Model selected7 =
                    (Model) reserve8.selection.value;
            if (selected7 != null) {
                count = selected7.getLabel(false);
            } else {
                PieceDef descriptor8 = reserve8.target;
                if (descriptor8 != null) {
                    AbstractContainer screen = GameBase.screenSize;
                    int screenW = screen.width;
                    int screenH = screen.height;
                    // Only shown when the longer screen side is large enough
                    if ((screenW < screenH ? screenH : screenW) >= 984) {
                        count = descriptor8.toString();
                    }
                }
            }
        } else {
            Piece unit4 =
                    model16.state.getSettings()
                    .selectionState.selection.getFirstUnit();
            // Outside CREATE mode the fallback text appears only for an active, unblocked first
            // piece that is either not deferred or has cooldown ticks of zero or more.
            if (unit4 != null && unit4.active && !unit4.blocker.isBlocked()
                    && (!unit4.deferred || unit4.cooldown.ticks >= 0)) {
                count = model16.fallbackText;
            }
        }

        if (count != null) {

            int reserveCount =
                    model16.state.getSettings().selectMode == ToolMode.CREATE
                    && ((ResearchPanel) model16.holder.third)
                        .selection.value != null ? 1 : 0;
            // With a chosen reserve model the label starts at x 70 (56 + 14); otherwise it starts
            // at 14, like the count.
            int panelX = reserveCount != 0 ? 56 + 14 : 14;
            // The offset copy is drawn with black pushed on the batch, and the colour is popped
            // before the main copy.
            batch.pushColor(BLACK_FULL_ALPHA);
            renderer.drawNatural(batch, count,
                    0xFFFFFFFF, panelX + 1, 1 - 10, 400, 40);
            batch.popColor();
            renderer.drawNatural(batch, count,
                    0xFFFFFFFF, panelX, -10, 400, 40);
        }

        super.render(batch);
    }

}
