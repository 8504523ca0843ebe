/*
 * Holds the HUD menu textures that MenuCells binds, and builds button renderers from some of them
 * on request. Each build method cuts four frames from one sprite sheet at fixed pixel offsets,
 * with an argument shifting the cut to another set of frames. It places the frames in a
 * ButtonStyle's slots along with text sizes taken from the current game's style parser. dispose
 * pauses each texture field that is set and clears it, so build calls made afterwards find null
 * sheets. getType hands the resource cache one shared type key.
 */
package app.hud3;

import app.advice.ButtonStyle;

import app.advice.InputRenderer;

import app.animation.ScaleEffect;

import audio.volume.AudioSource;

import audio.volume.SilentAudio;

import app.crash.Diagnostics;

import app.effects.Box;

import app.effects.NineSliceLayout;

import app.effects.OrientedDivider;

import app.effects.ThreePartLayout;

import app.film.PictBase;

import app.frames.GridSpriteFactory;

import app.frames.Timeline;

import app.geometry.Alignment;

import app.geometry.Gapping;

import app.geometry.Insets;

import app.geometry2.Size;

import app.editor3.MultiHandler;

import app.scale.ScaleConfig;

import app.skin.AbstractStyleParser;

import app.state.Resource;

/**
 * Holds the menu textures and builds button renderers from them.
 */
public final class MenuBuilder implements Resource {
    /**
     * Shared type key; getType returns this same object for every instance.
     */
    public static final MultiHandler menuType = new MultiHandler(11);
    /** The 32-pixel icons of the play input buttons (scn_play_input_icon). */
    public ScaleConfig iconSheet;
    /**
     * Read by buildIcon; it must be bound before that method is called.
     */
    public PictBase labelA;
    public PictBase labelB;
    /** The frame of the main HUD's top bar (scn_play_hud_main). */
    public PictBase topFrame;
    /** The frame of the panel under the main HUD bar (scn_play_hud_main_lower). */
    public PictBase sideFrame;
    /**
     * Unlike the other fields, this is a divider that MenuCells builds around a canvas and starts,
     * not a value taken straight from a holder.
     */
    public OrientedDivider panelE;
    public PictBase labelF;
    public PictBase labelG;
    /**
     * Sheet read by buildOptions for its four 31-by-45 boxes.
     */
    public ScaleConfig iconH;
    public PictBase labelI;
    public PictBase labelJ;
    public PictBase labelK;
    public PictBase labelL;
    public ScaleConfig iconM;
    public ScaleConfig iconN;
    public PictBase labelO;
    public ScaleConfig iconP;
    /** The frame behind a large HUD button (scn_play_hud_knob_grand_bg). */
    public PictBase buttonFrame;
    public ScaleConfig iconR;
    public PictBase labelS;
    /**
     * Sheet read by buildHighlight for both its nine-slice frames and its overlay timeline.
     */
    public ScaleConfig iconT;
    public ScaleConfig iconU;
    public ScaleConfig iconV;
    public ScaleConfig iconW;
    public ScaleConfig iconX;
    public PictBase labelY;
    /**
     * Sheet read by buildStatus; it holds three groups of four 46-pixel boxes, each group 184
     * pixels wide.
     */
    public ScaleConfig iconZ;

    /**
     * Cuts four 50-pixel-wide nine-slice frames from iconT, starting at x 0, or at x 200 when the
     * flag is true. Each layout gets the bounds start, start+25, start+26 and start+50, plus the
     * fixed values 0, 25, 26 and 50. Example: with the flag true, the third frame starts at 300
     * and gets 325, 326 and 350. The result is a HighlightRow of kind 1 that carries the timeline
     * built from the same sheet.
     */
    public final HighlightRow buildHighlight(boolean z11) {
        ScaleConfig scaleConfig = this.iconT;
        int i11 = z11 ? 200 : 0;
        int i12 = i11 + 50;
        int i13 = i11 + 100;
        int i14 = i11 + 150;
        NineSliceLayout nineSliceLayout = new NineSliceLayout(scaleConfig, i11, i11 + 25, i11 + 26, i12, 0, 25, 26, 50);
        NineSliceLayout nineSliceLayout2 = new NineSliceLayout(scaleConfig, i12, i11 + 75, i11 + 76, i13, 0, 25, 26, 50);
        NineSliceLayout nineSliceLayout3 = new NineSliceLayout(scaleConfig, i13, i11 + 125, i11 + 126, i14, 0, 25, 26, 50);
        NineSliceLayout nineSliceLayout4 = new NineSliceLayout(scaleConfig, i14, i11 + 175, i11 + 176, i11 + 200, 0, 25, 26, 50);
        Timeline buildGridFrames = GridSpriteFactory.INSTANCE.buildGridFrames(scaleConfig, 4, 100, 0, false, 400, 200, 50, 1);
        Insets a11 = Insets.a(0, 0, 0, 0);
        Size a12 = Size.a(50, 50);
        Gapping a13 = Gapping.a(0);
        // The highlight button uses silent audio, while buildOptions and buildStatus take their
        // audio from the style parser.
        SilentAudio silentAudio = AudioSource.SILENT;
        ScaleEffect scaleEffect = AbstractStyleParser.linearTransition;
        // The seven style slots take the frames in the order 1, 1, 2, 2, 3, 3, 4. Every slot
        // shares one text color value. The two slots holding frame 3 get a (0, 1) offset, and all
        // the others get (0, 0).
        ButtonStyle buttonStyle = new ButtonStyle(a11, a12, a13, silentAudio, ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), Alignment.TEXT_C_VIEW_L, -3092272, Size.b(0, 0), nineSliceLayout, -3092272, Size.b(0, 0), nineSliceLayout, -3092272, Size.b(0, 0), nineSliceLayout2, -3092272, Size.b(0, 0), nineSliceLayout2, -3092272, Size.b(0, 1), nineSliceLayout3, -3092272, Size.b(0, 1), nineSliceLayout3, -3092272, Size.b(0, 0), nineSliceLayout4);
        return new HighlightRow(buttonStyle, buildGridFrames, 1);
    }

    /**
     * Cuts four 31-by-45 boxes from iconH at x 0, 62, 124 and 186, and shifts every box right by
     * 31 when the flag is true, so the two variants interleave on one strip. Example: with the
     * flag true, the boxes start at x 31, 93, 155 and 217.
     */
    public final InputRenderer buildOptions(boolean z11) {
        int i11;
        if (z11) {
            i11 = 31;
        } else {
            i11 = 0;
        }
        ScaleConfig scaleConfig = this.iconH;
        Box box = new Box(i11 + 0, 0, 31, 45, scaleConfig);
        Box box2 = new Box(i11 + 62, 0, 31, 45, scaleConfig);
        Box box3 = new Box(i11 + 124, 0, 31, 45, scaleConfig);
        Box box4 = new Box(i11 + 186, 0, 31, 45, scaleConfig);
        Insets a11 = Insets.a(0, 0, 0, 0);
        Size a12 = Size.a(0, 0);
        Gapping a13 = Gapping.a(0);
        AudioSource audioSource = ((AbstractStyleParser) Diagnostics.currentGame).getAnimationH();
        ScaleEffect scaleEffect = AbstractStyleParser.linearTransition;
        // Uses the same slot order as buildHighlight, but the last slot, which holds box4, has its
        // own text color value.
        ButtonStyle buttonStyle = new ButtonStyle(a11, a12, a13, audioSource, ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), Alignment.TEXT_C_VIEW_L, -3092272, Size.b(0, 0), box, -3092272, Size.b(0, 0), box, -3092272, Size.b(0, 0), box2, -3092272, Size.b(0, 0), box2, -3092272, Size.b(0, 1), box3, -3092272, Size.b(0, 1), box3, -11513776, Size.b(0, 0), box4);
        return new InputRenderer(buttonStyle);
    }

    /**
     * Builds a three-part layout from labelA with fixed cut values; labelA is bound in
     * MenuCells.bindAll before the builder is registered.
     */
    public final ThreePartLayout buildIcon() {
        return new ThreePartLayout(this.labelA, 0, 32, 33, 80, 0, 78, false, 0);
    }

    /**
     * Chooses one of three 184-pixel groups on iconZ from a three-way flag: true starts at x 0,
     * false at 184 and null at 368. Each group holds four 46-by-46 boxes side by side. Example:
     * false gives boxes at x 184, 230, 276 and 322.
     */
    public final InputRenderer buildStatus(Boolean bool) {
        int i11;
        if (bool != null) {
            if (bool.booleanValue()) {
                i11 = 0;
            } else {
                i11 = 184;
            }
        } else {
            i11 = 368;
        }
        ScaleConfig scaleConfig = this.iconZ;
        Box box = new Box(i11 + 0, 0, 46, 46, scaleConfig);
        Box box2 = new Box(i11 + 46, 0, 46, 46, scaleConfig);
        Box box3 = new Box(i11 + 92, 0, 46, 46, scaleConfig);
        Box box4 = new Box(i11 + 138, 0, 46, 46, scaleConfig);
        Insets a11 = Insets.a(0, 0, 0, 0);
        Size a12 = Size.a(0, 0);
        Gapping a13 = Gapping.a(0);
        AudioSource audioSource = ((AbstractStyleParser) Diagnostics.currentGame).getAnimationH();
        ScaleEffect scaleEffect = AbstractStyleParser.linearTransition;
        ButtonStyle buttonStyle = new ButtonStyle(a11, a12, a13, audioSource, ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), ((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(), Alignment.TEXT_C_VIEW_L, -3092272, Size.b(0, 0), box, -3092272, Size.b(0, 0), box, -3092272, Size.b(0, 0), box2, -3092272, Size.b(0, 0), box2, -3092272, Size.b(0, 1), box3, -3092272, Size.b(0, 1), box3, -11513776, Size.b(0, 0), box4);
        return new InputRenderer(buttonStyle);
    }

    /**
     * Each field is checked for null before it is paused and then set to null. Because of this, a
     * second call to dispose, or a call after a partial bind, skips the fields that are already
     * empty.
     */
    @Override
    public final void dispose() {
        PictBase pictBase = this.labelA;
        if (pictBase != null) {
            pictBase.pause();
            this.labelA = null;
        }
        PictBase pictBase2 = this.labelB;
        if (pictBase2 != null) {
            pictBase2.pause();
            this.labelB = null;
        }
        PictBase pictBase3 = this.topFrame;
        if (pictBase3 != null) {
            pictBase3.pause();
            this.topFrame = null;
        }
        PictBase pictBase4 = this.sideFrame;
        if (pictBase4 != null) {
            pictBase4.pause();
            this.sideFrame = null;
        }
        // The divider is paused like the textures, even though MenuCells built it here rather than
        // taking it from a holder.
        OrientedDivider orientedDivider = this.panelE;
        if (orientedDivider != null) {
            orientedDivider.pause();
            this.panelE = null;
        }
        PictBase pictBase5 = this.labelF;
        if (pictBase5 != null) {
            pictBase5.pause();
            this.labelF = null;
        }
        PictBase pictBase6 = this.labelG;
        if (pictBase6 != null) {
            pictBase6.pause();
            this.labelG = null;
        }
        ScaleConfig scaleConfig = this.iconH;
        if (scaleConfig != null) {
            scaleConfig.pause();
            this.iconH = null;
        }
        PictBase pictBase7 = this.labelI;
        if (pictBase7 != null) {
            pictBase7.pause();
            this.labelI = null;
        }
        PictBase pictBase8 = this.labelJ;
        if (pictBase8 != null) {
            pictBase8.pause();
            this.labelJ = null;
        }
        PictBase pictBase9 = this.labelK;
        if (pictBase9 != null) {
            pictBase9.pause();
            this.labelK = null;
        }
        PictBase pictBase10 = this.labelL;
        if (pictBase10 != null) {
            pictBase10.pause();
            this.labelL = null;
        }
        ScaleConfig scaleConfig2 = this.iconM;
        if (scaleConfig2 != null) {
            scaleConfig2.pause();
            this.iconM = null;
        }
        ScaleConfig scaleConfig3 = this.iconN;
        if (scaleConfig3 != null) {
            scaleConfig3.pause();
            this.iconN = null;
        }
        PictBase pictBase11 = this.labelO;
        if (pictBase11 != null) {
            pictBase11.pause();
            this.labelO = null;
        }
        ScaleConfig scaleConfig4 = this.iconP;
        if (scaleConfig4 != null) {
            scaleConfig4.pause();
            this.iconP = null;
        }
        PictBase pictBase12 = this.buttonFrame;
        if (pictBase12 != null) {
            pictBase12.pause();
            this.buttonFrame = null;
        }
        ScaleConfig scaleConfig5 = this.iconR;
        if (scaleConfig5 != null) {
            scaleConfig5.pause();
            this.iconR = null;
        }
        PictBase pictBase13 = this.labelS;
        if (pictBase13 != null) {
            pictBase13.pause();
            this.labelS = null;
        }
        ScaleConfig scaleConfig6 = this.iconT;
        if (scaleConfig6 != null) {
            scaleConfig6.pause();
            this.iconT = null;
        }
        ScaleConfig scaleConfig7 = this.iconU;
        if (scaleConfig7 != null) {
            scaleConfig7.pause();
            this.iconU = null;
        }
        ScaleConfig scaleConfig8 = this.iconV;
        if (scaleConfig8 != null) {
            scaleConfig8.pause();
            this.iconV = null;
        }
        ScaleConfig scaleConfig9 = this.iconW;
        if (scaleConfig9 != null) {
            scaleConfig9.pause();
            this.iconW = null;
        }
        ScaleConfig scaleConfig10 = this.iconX;
        if (scaleConfig10 != null) {
            scaleConfig10.pause();
            this.iconX = null;
        }
        PictBase pictBase14 = this.labelY;
        if (pictBase14 != null) {
            pictBase14.pause();
            this.labelY = null;
        }
        ScaleConfig scaleConfig11 = this.iconZ;
        if (scaleConfig11 != null) {
            scaleConfig11.pause();
            this.iconZ = null;
        }
        // iconSheet comes last, after iconZ, even though it is declared first among the fields.
        ScaleConfig scaleConfig12 = this.iconSheet;
        if (scaleConfig12 != null) {
            scaleConfig12.pause();
            this.iconSheet = null;
        }
    }

    /**
     * Returns the shared static key, not a key made for each instance.
     */
    @Override
    public final MultiHandler getType() {
        return menuType;
    }
}
