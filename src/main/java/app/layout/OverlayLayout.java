/*
 * Abstract base for overlay renderers; at construction it copies LayoutSpec's theme, text styles,
 * spacing and label canvases into its own fields. Its action returns a PageLayoutHelper that sizes
 * and places the overlay. TextLayoutHelper reads the labels, styles and spacing copied here.
 */
package app.layout;

import app.font.FontMetrics;
import app.menu2.ActionWidget;
import app.nodes.Action;
import app.nodes.ResultNode;
import app.pixel.Canvas;
import audio.volume.AudioSource;
import geometry.Offset;

public abstract class OverlayLayout extends BaseRenderer implements ResultNode {

    public ActionWidget owner;

    public final Canvas[] leftLabels;
    public final AudioSource frameLayout;
    public final Offset topStyle;
    public final Offset bottomStyle;
    public final Offset sideStyle;
    public final int gapSize;
    public final FontMetrics textStyle2;
    public final int lineSpacing;
    public final Canvas[] rightLabels;

    public final Offset alignment;
    public boolean layoutDirty;

    public OverlayLayout(LayoutSpec config) {
        super(config);

        this.leftLabels = new Canvas[4];
        // rightLabels has five slots because TextLayoutHelper indexes it by a MessageType ordinal;
        // an ordinal of 5 or more would overflow it.
        this.rightLabels = new Canvas[5];
        this.frameLayout = config.theme;
        this.topStyle = config.borderStyle;
        this.leftLabels[0] = config.titleLabel;
        this.leftLabels[1] = config.subtitleLabel;
        this.leftLabels[2] = config.legendLabel;
        this.leftLabels[3] = config.tooltipLabel;
        this.bottomStyle = config.marginSpec;
        this.sideStyle = config.paddingSpec;
        this.gapSize = config.columnCount;
        this.textStyle2 = config.textLayout;
        this.lineSpacing = config.rowCount;
        this.alignment = config.cornerSpec;
        this.rightLabels[0] = config.extraLabelA;
        this.rightLabels[1] = config.extraLabelB;
        this.rightLabels[2] = config.extraLabelC;
        this.rightLabels[3] = config.extraLabelD;
        this.rightLabels[4] = config.extraLabelE;
        // Starting dirty makes PageLayoutHelper centre the child in its layout instead of around
        // the owner's anchor.
        this.layoutDirty = true;
    }

    @Override
    public final Action action() {
        return new PageLayoutHelper(this);
    }

}
