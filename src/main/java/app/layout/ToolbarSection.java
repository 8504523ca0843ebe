/*
 * Option layout for a DialogBase that copies a PanelLayout2's font, sizes, padding, gapping,
 * alignment and text layout into its own fields. The three looks, normal, rollover and pressed,
 * are spread across three parallel arrays indexed 0 to 2. attach records the dialog the section is
 * attached to.
 */
package app.layout;

import app.font.FontMetrics;
import app.menu2.DialogBase;
import app.nodes.Node;
import app.pixel.Canvas;
import app.ui12.MultiCallback;
import audio.volume.AudioSource;
import app.geometry.Alignment;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry2.Size;
import widget.Widget;

public final class ToolbarSection extends AbstractOptionLayout implements Node {

    /**
     * A separate instance from ReaderOverlay.ROW_TYPE and HeaderSection.HEADER_TYPE, although all
     * three are built with 26.
     */
    public static final MultiCallback ROW_TYPE = new MultiCallback(26);

    public final Size[] frames;
    public final int[] startOffsets;
    public final Canvas[] labels;
    public final Gapping iconStyle;
    public final AudioSource layoutCache;
    public final Size margin;
    public final FontMetrics fontStyle;
    public final Alignment titleStyle;
    public final Insets padding;
    public final Size styleSet;
    public DialogBase owner;

    public ToolbarSection(PanelLayout2 config) {
        super(config);

        // Each array has one slot per look, so adding a fourth look means growing all three
        // arrays.
        this.startOffsets = new int[3];
        this.frames = new Size[3];
        this.labels = new Canvas[3];
        this.layoutCache = config.font;
        this.styleSet = config.offset;
        this.padding = config.optionPadding;
        this.margin = config.optionMinimum;
        this.iconStyle = config.optionGapping;
        this.titleStyle = config.optionAlign;
        this.fontStyle = config.textLayout;

        // The config exposes the normal, rollover and pressed looks as separate fields; each look's
        // colour, view and offset must stay together or the slots get mixed.
        this.startOffsets[0] = config.normalColor;
        this.startOffsets[1] = config.rolloverColor;
        this.startOffsets[2] = config.pressedColor;

        this.labels[0] = config.normalView;
        this.labels[1] = config.rolloverView;
        this.labels[2] = config.pressedView;

        this.frames[0] = config.normalOffset;
        this.frames[1] = config.rolloverOffset;
        this.frames[2] = config.pressedOffset;
    }

    @Override
    public final void attach(Widget widget) {
        // Any widget that is not a DialogBase makes the cast throw.
        DialogBase dialog = (DialogBase) widget;

        this.owner = dialog;
    }

}
