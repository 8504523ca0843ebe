/*
 * Overlay renderer for a ListMenu, built from the OverlayConfig registered under ROW_TYPE. The
 * private constructor spreads the config's named fields into parallel arrays of column widths,
 * left and right offsets, and left and right fonts. attach stores one ListMenu as model, owner and
 * state, and fetchResult returns a mode 0 TextLayoutHelper that reads the message type and label
 * from state when rendering.
 */
package app.layout;

import app.font.FontMetrics;
import app.menu2.ListMenu;
import app.nodes.ResultNode;
import app.pixel.Canvas;
import app.skin.AbstractStyleParser;
import app.ui12.MultiCallback;
import app.geometry.Gapping;
import app.geometry.Insets;
import geometry.Offset;
import app.geometry2.Size;
import widget.Widget;

public final class ReaderOverlay extends OverlayLayout implements ResultNode {

    public static final MultiCallback ROW_TYPE = new MultiCallback(26);
    public final Gapping alignment3;
    public final Canvas[] leftFonts;
    public final Offset spacing;
    public final FontMetrics subtitleStyle;
    public final Size[] rightOffsets;
    public final Size[] leftOffsets;
    public final FontMetrics titleStyle;
    public final int[] columnWidths;
    public final Size captionOffset;
    public final Canvas footerFont;
    public final Canvas[] rightFonts;
    public final Insets frame;
    public final Size offset;
    public ListMenu state;

    public ReaderOverlay(AbstractStyleParser config) {
        // The lookup result is cast to OverlayConfig, so a spec of any other class registered
        // under ROW_TYPE throws ClassCastException here.
        this((OverlayConfig) config.lookup(ROW_TYPE));
    }

    private ReaderOverlay(OverlayConfig dialogStyle) {
        super(dialogStyle);

        // Slot order: titleGap, titleWidth, iconWidth, subWidth, badgeWidth, extraWidth,
        // footerWidth.
        this.columnWidths = new int[7];
        this.leftOffsets = new Size[3];
        this.rightOffsets = new Size[3];
        this.leftFonts = new Canvas[3];
        this.rightFonts = new Canvas[3];
        this.frame = dialogStyle.frame;
        this.offset = dialogStyle.offset;
        this.spacing = dialogStyle.spacing;
        this.alignment3 = dialogStyle.alignment;
        this.titleStyle = dialogStyle.titleStyle;
        this.subtitleStyle = dialogStyle.subtitleStyle;

        this.columnWidths[0] = dialogStyle.titleGap;
        this.columnWidths[1] = dialogStyle.titleWidth;
        this.columnWidths[2] = dialogStyle.iconWidth;
        this.columnWidths[3] = dialogStyle.subWidth;
        this.columnWidths[4] = dialogStyle.badgeWidth;
        this.columnWidths[5] = dialogStyle.extraWidth;
        this.columnWidths[6] = dialogStyle.footerWidth;

        this.leftFonts[0] = dialogStyle.titleFont;
        this.leftFonts[1] = dialogStyle.subFont;
        this.leftFonts[2] = dialogStyle.extraFont;

        this.rightFonts[0] = dialogStyle.iconFont;
        this.rightFonts[1] = dialogStyle.badgeFont;
        this.rightFonts[2] = dialogStyle.footerFont;
        this.footerFont = dialogStyle.captionFont;

        // Offsets are stored in pairs by slot: title and icon at 0, sub and badge at 1, badgeGap
        // and footer at 2.
        this.leftOffsets[0] = dialogStyle.titleOffset;
        this.rightOffsets[0] = dialogStyle.iconOffset;
        this.leftOffsets[1] = dialogStyle.subOffset;
        this.rightOffsets[1] = dialogStyle.badgeOffset;
        this.leftOffsets[2] = dialogStyle.badgeGap;
        this.rightOffsets[2] = dialogStyle.footerOffset;
        this.captionOffset = dialogStyle.captionOffset;
    }

    /**
     * Mode 0 makes the helper cast its overlay back to ReaderOverlay.
     */
    @Override
    public final TextLayoutHelper fetchResult() {
        return new TextLayoutHelper(this, 0);
    }

    @Override
    public final void attach(Widget widget) {
        ListMenu listMenu = (ListMenu) widget;

        // The same ListMenu goes into all three fields; TextLayoutHelper reads it through state.
        this.model = listMenu;
        this.owner = listMenu;
        this.state = listMenu;
    }
}
