/*
 * Builds a button whose backgrounds are layers over the NodeSet's centre node, with three
 * AlignedWrapper slots whose contents applyState can later change. normalColor and focusColor head
 * the layer group for the first two style states. A layer derived from that group, and an inset
 * copy of it, serve the next four states. hoverColor with focusColor serves the last state. The
 * Button sits inside a ScheduleLayout, which getTarget returns, so the left offset that applyState
 * sets moves the whole button.
 */
package app.game.ui;

import app.advice.ButtonStyle;

import app.advice.InputRenderer;

import app.animation.ScaleEffect;

import app.calendar.ComponentFactory;

import app.calendar.ScheduleLayout;

import app.crash.Diagnostics;

import app.editor.AbstractFontRenderer;

import app.effects.AlignedWrapper;

import app.effects.InsetWrapper;

import app.effects.NodeGroup;

import app.effects.WrapperNode;

import app.font.FontMetrics;

import app.skin.AbstractStyleParser;

import app.ui8.Button;

import audio.volume.AudioSource;

import app.geometry.Alignment;

import app.geometry.Gapping;

import app.geometry.Insets;

import app.geometry2.Size;

import icons.IconLinkResolver;

import icons.ViewBase;

import voting.NodeSet;

import widget.Element;

/**
 * Button view whose background nodes can be swapped between two node variants.
 */
public final class ChartView extends ViewBase {

    public final static ComponentFactory FACTORY = new ComponentFactory(10);

    /**
     * Wraps the button; its left field is the offset that applyState switches between 0 and -7.
     */
    public final ScheduleLayout presenter;
    public final Button model;

    /**
     * Slots start wrapping null; applyState replaces the child of normalColor and hoverColor, and
     * focusColor is not changed by any shown method.
     */
    public final AlignedWrapper normalColor;
    public final AlignedWrapper hoverColor;
    public final AlignedWrapper focusColor;
    /**
     * Kept so applyState can pick the slots' children from the set's left, right, top and bottom
     * nodes.
     */
    public final NodeSet style;

    /**
     * constructor for this component class.
     *
     * @param scope for the visual style and other render-element
     * @param nodes the node set supplying the backgrounds
     */
    public ChartView(final IconLinkResolver scope, final NodeSet nodes) {
        super(scope);
        this.style = nodes;
        this.normalColor = new AlignedWrapper(null);
        this.hoverColor = new AlignedWrapper(null);
        this.focusColor = new AlignedWrapper(null);
        // nodes.center is read here, so the constructor needs a non-null NodeSet.
        final NodeGroup left = AbstractFontRenderer.createLayerGroup(this.normalColor, this.focusColor, AbstractFontRenderer.alignCenter(nodes.center));
        final NodeGroup right = AbstractFontRenderer.createColorAddLayer(left);
        // Same inset arguments as ButtonView uses, applied to the derived layer rather than to a
        // plain box.
        final InsetWrapper rightP2 = new InsetWrapper(right, 0, 0, 1, -1);
        final NodeGroup leftW = AbstractFontRenderer.createLayerGroup(this.hoverColor, this.focusColor, AbstractFontRenderer.alignCenter(nodes.center));
        final Object defaults = InputRenderer.TYPE;
        final Insets padding = Insets.of(0, 0, 0, 0);
        final Size size = Size.of(0, 0);
        final Gapping gapping = Gapping.of(0);
        final ScaleEffect transition = AbstractStyleParser.linearTransition;
        final AudioSource audio = ((AbstractStyleParser) Diagnostics.currentGame).getAudioSource();
        final FontMetrics titleMetrics = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
        final FontMetrics contentMetrics = ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal();
        final Alignment alignment = Alignment.TEXT_C_VIEW_L;
        final Size firstSize = Size.from(0, 0);
        final Size secondSize = Size.from(0, 0);
        final Size thirdSize = Size.from(0, 0);
        final Size fourthSize = Size.from(0, 0);
        final Size fifthSize = Size.from(0, 1);
        final Size sixthSize = Size.from(0, 1);
        final Size seventhSize = Size.from(0, 0);
        // The states map as: two on left, two on right, two on rightP2, and the last on leftW,
        // which is the only group that carries hoverColor.
        final ButtonStyle buttonStyle = new ButtonStyle(padding, size, gapping, audio, titleMetrics, contentMetrics, alignment,
                -3092272, firstSize, left,
                -3092272, secondSize, left,
                -3092272, thirdSize, right,
                -3092272, fourthSize, right,
                -3092272, fifthSize, rightP2,
                -3092272, sixthSize, rightP2,
                -11513776, seventhSize, leftW);
        final InputRenderer widget = new InputRenderer(buttonStyle);
        this.model = new Button(widget, null, null, null);
        // Created after the model because the layout takes the finished Button.
        this.presenter = new ScheduleLayout(this, this.model);
    }

    /**
     * Override of interface method.
     *
     * @return view to render
     */
    @Override
    public final Element getTarget() {
        // Returns the layout rather than the bare button, so the offset applyState sets is what
        // gets rendered.
        return this.presenter;
    }

    /**
     * Swaps the wrapped background nodes and the layout offset.
     *
     * @param active    whether the bottom/top node pair and the -7 offset are used
     * @param alternate whether the alternate node of the pair is used for the normal background
     */
    public final void applyState(final boolean active, final boolean alternate) {
        // For example, applyState(true, false) gives normalColor the top node, hoverColor the
        // bottom node and offset -7. applyState(false, true) gives both slots the right node and
        // offset 0.
        final WrapperNode last = this.normalColor;
        final WrapperNode added = this.hoverColor;
        final ScheduleLayout buttonRef = this.presenter;
        final NodeSet nodes = this.style;
        if (active) {
            last.setChild(alternate ? nodes.bottom : nodes.top);
            added.setChild(nodes.bottom);
            // A relayout is requested only when the offset actually changes, so repeated calls
            // with the same active flag only swap children.
            if (-7 != buttonRef.left) {
                buttonRef.left = -7;
                buttonRef.requestLayout();
            }
        } else {
            last.setChild(alternate ? nodes.right : nodes.left);
            added.setChild(nodes.right);
            if (0 != buttonRef.left) {
                buttonRef.left = 0;
                buttonRef.requestLayout();
            }
        }
    }
}
