/*
 * Builds a button view whose rendering style is assembled in the constructor from the left and
 * right boxes of a NodeSet and from the current game's style parser. The left box is used bare,
 * wrapped in an IndexedWrapper, and wrapped again in an InsetWrapper. These three forms and the
 * right box go into one ButtonStyle. That style feeds an InputRenderer, which the Button model is
 * built around. getTarget hands that Button out as the element to render.
 */
package app.game.ui;

import app.advice.ButtonStyle;

import app.advice.InputRenderer;

import app.animation.ScaleEffect;

import app.calendar.ComponentFactory;

import app.crash.Diagnostics;

import app.effects.Box;

import app.effects.IndexedWrapper;

import app.effects.InsetWrapper;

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

public final class ButtonView extends ViewBase {

    public final static ComponentFactory FACTORY = new ComponentFactory(12);
    /**
     * Built once in the constructor and returned unchanged by getTarget.
     */
    public final Button model;

    /**
     * constructor for this component class.
     *
     * @param scope for the visual style and other render-element
     * @param nodes the node set supplying the backgrounds
     */
    public ButtonView(final IconLinkResolver scope, final NodeSet nodes) {
        super(scope);
        // The constructor reads nodes.left and nodes.right directly, so it needs a non-null
        // NodeSet.
        final Box left = nodes.left;
        final IndexedWrapper leftP1 = new IndexedWrapper(-2039584, left);
        // Wraps leftP1, not the bare box, so this node stacks the insets on top of the
        // IndexedWrapper.
        final InsetWrapper leftP2 = new InsetWrapper(leftP1, 0, 0, 1, -1);
        final Object defaults = InputRenderer.TYPE;
        final Insets padding = Insets.of(0, 0, 0, 0);
        final Size size = Size.of(0, 0);
        final Gapping gapping = Gapping.of(0);
        final ScaleEffect transition = AbstractStyleParser.linearTransition;
        // The constructor casts Diagnostics.currentGame to AbstractStyleParser, so it needs the
        // current game to be one; otherwise the cast throws ClassCastException.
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
        final Box right = nodes.right;
        // After the shared padding, size, gap, audio, metrics and alignment come seven triples of
        // an int, a Size and a node. The first two triples use the bare left box, the next two use
        // leftP1, the next two use leftP2, and the last uses the right box with its own int.
        final ButtonStyle buttonStyle = new ButtonStyle(padding, size, gapping, audio, titleMetrics, contentMetrics, alignment,
                -3092272, firstSize, left,
                -3092272, secondSize, left,
                -3092272, thirdSize, leftP1,
                -3092272, fourthSize, leftP1,
                -3092272, fifthSize, leftP2,
                -3092272, sixthSize, leftP2,
                -11513776, seventhSize, right);
        final InputRenderer widget = new InputRenderer(buttonStyle);
        this.model = new Button(widget, null, null, null);
    }

    @Override
    public final Element getTarget() {
        return this.model;
    }
}
