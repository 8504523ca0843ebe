/*
 * Draws the wrapped content or skips it depending on whether the badge currently has count text,
 * with the mode fixed by which constructor is used. A Canvas gives mode 0 and a GfxBase gives mode
 * 1, both centred horizontally and vertically, while a PictBase gives mode 2 through the
 * single-argument super constructor.
 */
package app.hud3;

import app.config.ConfigReport;
import app.editor3.BadgeState;
import app.effects.AlignedWrapper;
import app.film.PictBase;
import app.graphics.BatchApi;
import app.layout2.HorizontalFit;
import app.layout2.VerticalFit;
import app.pixel.Canvas;
import game.sfx.GfxBase;

/**
 * Panel whose drawing depends on the badge's count text: mode 0 draws only
 * without text, mode 1 only with text, mode 2 always (animated only with text).
 */
public final class ConditionalPanel extends AlignedWrapper {

    public final BadgeState source;
    public final int mode;

    public ConditionalPanel(Canvas base, BadgeState source) {
        super(base, HorizontalFit.CENTER, VerticalFit.MIDDLE);
        this.mode = 0;
        this.source = source;
    }

    public ConditionalPanel(GfxBase base, BadgeState source) {
        super(base, HorizontalFit.CENTER, VerticalFit.MIDDLE);
        this.mode = 1;
        this.source = source;
    }

    public ConditionalPanel(PictBase base, BadgeState source) {
        super(base);
        this.mode = 2;
        this.source = source;
    }

    @Override
    public final void drawRegionTimed(BatchApi batch, int x, int y, int w, int h, long timeMs) {
        switch (mode) {
            case 0:
                if (source.getCountText() == null) {
                    super.drawRegionTimed(batch, x, y, w, h, timeMs);
                }
                break;
            case 1:
                if (source.getCountText() != null) {
                    super.drawRegionTimed(batch, x, y, w, h, timeMs);
                }
                break;
            // Mode 2 always draws, but passes time 0 while there is no count text, so the content
            // is drawn at a fixed time instead of the app's current time.
            default:
                super.drawRegionTimed(batch, x, y, w, h,
                        source.getCountText() == null ? 0L :
                        ConfigReport.getApp().currentTime());
                break;
        }
    }
}
