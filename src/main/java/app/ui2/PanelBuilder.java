/*
 * Builds an InputRenderer whose ButtonStyle has a fixed 46 by 46 size, no gap, and the current
 * game's default font and paint. It then has seven state slots, each made of a black colour, a
 * zero relative size and a Box cut from owner. The region is split into four equal-width columns,
 * each spanning the full height.
 */
package app.ui2;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import app.atlas.ManagedRegion;
import app.crash.Diagnostics;
import app.effects.Box;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry.Alignment;
import app.geometry2.Size;

public final class PanelBuilder {

    /**
     * Must be a ManagedRegion when buildPanel runs. The no-argument constructor leaves it null, so
     * it has to be assigned before use.
     */
    public ScaleConfig owner;

    public PanelBuilder(ScaleConfig owner) {
        this.owner = owner;
    }

    public PanelBuilder() {
    }

    // the region holds four frames side by side; the seven states use frames 0, 0, 1, 1, 2, 2, 3
    public InputRenderer buildPanel(Insets insets) {
        // An owner that is not a ManagedRegion fails here with a ClassCastException.
        ManagedRegion region = (ManagedRegion) owner;
        // Integer division drops any remainder: a width of 203 gives cells 50 wide at x 0, 50, 100
        // and 150, leaving the last 3 pixel columns unused.
        int cellW = region.regionWidth  / 4;
        int cellH = region.regionHeight;
        return new InputRenderer(
                new ButtonStyle(insets,

                        Size.absolute(46, 46),
                        Gapping.of(0),
                        ((AbstractStyleParser) Diagnostics.currentGame).defaultFont(),
                        ((AbstractStyleParser) Diagnostics.currentGame).defaultPaint(),
                        ((AbstractStyleParser) Diagnostics.currentGame).defaultPaint(),
                        Alignment.TEXT_C_VIEW_L,

                        0xFF000000,
                        Size.relative(0, 0),
                        new Box(0 * cellW, 0, cellW, cellH, owner),

                        0xFF000000,
                        Size.relative(0, 0),
                        new Box(0 * cellW, 0, cellW, cellH, owner),

                        0xFF000000,
                        Size.relative(0, 0),
                        new Box(1 * cellW, 0, cellW, cellH, owner),

                        0xFF000000,
                        Size.relative(0, 0),
                        new Box(1 * cellW, 0, cellW, cellH, owner),

                        0xFF000000,
                        Size.relative(0, 0),
                        new Box(2 * cellW, 0, cellW, cellH, owner),

                        0xFF000000,
                        Size.relative(0, 0),
                        new Box(2 * cellW, 0, cellW, cellH, owner),

                        0xFF000000,
                        Size.relative(0, 0),
                        new Box(3 * cellW, 0, cellW, cellH, owner)));
    }
}
