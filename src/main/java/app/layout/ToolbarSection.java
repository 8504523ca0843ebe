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

/**
 * Layout section whose three per-slot values (offset, label, frame) are copied from the config
 * into parallel arrays, so index i in each array describes the same slot.
 */
public final class ToolbarSection extends AbstractOptionLayout implements Node {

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

    public ToolbarSection(FlagInfo config) {
        super(config);

        this.startOffsets = new int[3];
        this.frames = new Size[3];
        this.labels = new Canvas[3];
        this.layoutCache = config.g;
        this.styleSet = config.h;
        this.padding = config.i;
        this.margin = config.j;
        this.iconStyle = config.k;
        this.titleStyle = config.l;
        this.fontStyle = config.m;

        // The config exposes slots as separate fields; n/p/o, q/s/r and t/v/u must stay grouped by
        // index or slots get mixed.
        this.startOffsets[0] = config.n;
        this.startOffsets[1] = config.q;
        this.startOffsets[2] = config.t;

        this.labels[0] = config.p;
        this.labels[1] = config.s;
        this.labels[2] = config.v;

        this.frames[0] = config.o;
        this.frames[1] = config.r;
        this.frames[2] = config.u;
    }

    /**
     * Fails with ClassCastException unless the widget is a DialogBase.
     */
    @Override
    public final void attach(Widget widget) {
        DialogBase dialog = (DialogBase) widget;

        this.owner = dialog;
    }

}
