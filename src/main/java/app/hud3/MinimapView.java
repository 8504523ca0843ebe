/*
 * Paints markers and the viewport frame over the buffered minimap after the base render. Markers
 * need a world and a show mode other than NONE. Units that cannot target the current player blink
 * their event positions as small white squares, and blink their linked buffs as framed black
 * squares, each on its own period. The viewport frame is drawn as a clipped trapezoid when the map
 * view reports ready, and otherwise as a rectangle cut to the minimap edges. update marks the
 * buffer dirty on a fixed frame interval so the blinking is repainted.
 */
package app.hud3;

import actor.Actor;
import app.boot.StatePlay;
import app.codec.Vec3i;
import app.config.ConfigReport;
import app.daemon.ShowMode;
import app.editor3.UnitSelectionPanel;
import app.graphics.Batch;
import app.graphics.Clock;
import app.map.MapView;
import app.model4.BufferedView;
import app.model5.Piece;
import app.system.Platform;
import app.system.Platform2;
import app.translate.ServiceInfo2;
import controller.GameController;
import game.mission.World;
import app.math.MathUtil;
import ui.ClientProvider;
import app.ui3.CanvasPainter;

/**
 * Minimap overlay: blinks unit markers and linked pieces, and outlines
 * the visible part of the map.
 */
public final class MinimapView extends BufferedView {

    /** Holder whose payload is the selection panel. */
    public final com.android.billingclient.api.d host;
    /**
     * Frame count at which the buffer is next marked dirty; starting at Long.MIN_VALUE makes the
     * first update mark it.
     */
    public long lastFlash = Long.MIN_VALUE;
    public final long interval;

    public MinimapView(CanvasPainter layer,
            com.android.billingclient.api.d model) {
        super(layer);
        this.host = model;
        ServiceInfo2 servInfo = ConfigReport.getApp()
                        .getServiceInfo();
        // When service info is missing the platform falls back to Platform.UNKNOWN, and the
        // interval then depends on that value's type.
        Platform svc17 = (servInfo != null)
                ? servInfo.platform
                : Platform.UNKNOWN;
        // Redraw interval: shorter on desktop
        this.interval =
                (svc17.type
                        == Platform2.DESKTOP)
                ? 100L
                : 1000L;
    }

    @Override
    public final void render(Batch batch) {
        super.render(batch);

        int minimapWidth4 = width;
        int minimapHeight4 = height;
        UnitSelectionPanel panel = (UnitSelectionPanel) host.c_2;
        GameController session10 =
                ((StatePlay) panel.delegate).session;
        World logic4 = session10.tracker.getWorld();
        Actor player10 =
                session10
                .getSettings();

        if (logic4 != null) {
            ShowMode renderCandy =
                    ClientProvider
                    .getOptions()
                    .renderCandy;
            if (renderCandy != ShowMode.NONE) {
                // Pixels per grid cell on each axis; a 128-pixel-wide minimap over a 64-cell-wide
                // grid gives icon 2. Positions are divided by Vec3i.scale, so position /
                // Vec3i.scale is in cells.
                float icon = minimapWidth4
                        / (float) logic4.grid.width;
                float scale = minimapHeight4
                        / (float) logic4.grid.height;

                long highT =
                        ConfigReport.getApp()
                        .currentTime();

                // The markers show while highT / 70 is even, so they are on for 70 time units and
                // off for the next 70; the buff frames below use a period of 500 the same way.
                if ((highT / 70L & 1L) == 0L) {
                    for (int i = logic4.unitCount() - 1;
                            i >= 0; --i) {
                        Actor unit = logic4.getUnit(i);
                        if (!unit.canTarget(player10)) {
                            for (int j = unit.eventRefs.size - 1;
                                    j >= 0; --j) {
                                Vec3i base =
                                        (Vec3i)
                                                unit.eventRefs.getObject(j);
                                // The 2x2 square is shifted back one pixel to centre on the point;
                                // e.g. xPos = 10 * Vec3i.scale with icon 2 maps to x 20, and the
                                // square spans 19 to 21.
                                batch.fillRect((base.xPos * icon)
                                                / Vec3i.scale
                                                - 1.0F,
                                        (base.yPos * scale)
                                                / Vec3i.scale
                                                - 1.0F,
                                        2.0F, 2.0F, 0xFFFFFFFF);
                            }
                        }
                    }
                }

                if ((highT / 500L & 1L) == 0L) {
                    for (int i = logic4.unitCount() - 1;
                            i >= 0; --i) {
                        Actor unit = logic4.getUnit(i);
                        if (!unit.canTarget(player10)) {
                            for (int j = unit.buffs.size - 1;
                                    j >= 0; --j) {
                                Piece signal = unit.getBuff(j);
                                if (signal.link.target
                                        != null) {
                                    Vec3i base =
                                            signal.placed.position;
                                    // Rounded to whole pixels, unlike the event markers, so the
                                    // integer offsets below land on exact pixels.
                                    int bX = MathUtil.roundToInt(
                                            (base.xPos * icon)
                                                    / Vec3i.scale);
                                    int bY = MathUtil.roundToInt(
                                            (base.yPos * scale)
                                                    / Vec3i.scale);

                                    // A 3x3 black square from bX-1 to bX+1, then four white lines
                                    // one pixel outside it. The top line at bY-2 and the bottom at
                                    // bY+2 run from bX-1 to bX+1, and the sides at bX-2 and bX+2
                                    // run from bY-1 to bY+1, so the corners stay open.
                                    batch.fillRect(
                                            bX - 1, bY - 1,
                                            3.0F, 3.0F, 0xFF000000);
                                    batch.drawLine(
                                            bX - 1, bY - 1 - 1,
                                            bX + 1, bY - 1 - 1,
                                            0xFFFFFFFF);
                                    batch.drawLine(
                                            bX - 1 - 1, bY - 1,
                                            bX - 1 - 1, bY + 1,
                                            0xFFFFFFFF);
                                    batch.drawLine(
                                            bX + 1 + 1, bY - 1,
                                            bX + 1 + 1, bY + 1,
                                            0xFFFFFFFF);
                                    batch.drawLine(
                                            bX - 1, bY + 1 + 1,
                                            bX + 1, bY + 1 + 1,
                                            0xFFFFFFFF);
                                }
                            }
                        }
                    }
                }
            }
        }

        // fadeOut is the map view's isReady result, and it picks the trapezoid outline over the
        // clamped rectangle.
        boolean fadeOut = ((StatePlay) panel.delegate)
                .getSettings().isReady();

        MapView vp =
                ((StatePlay) panel.delegate)
                .getSettings();
        // The negated pan offset is divided by the scale and the margin subtracted to get map
        // units, then scaled by map size to minimap pixels. Example: x -400 at scale 2 with margin
        // 0 gives 200 map units, and on a 1000-wide map with a 100-pixel minimap xl is 20.
        int xl = MathUtil.roundToInt(
                (-vp.mapContainer.getX()
                                / vp.mapContainer.getScaleX()
                                - vp.mapController.leftMargin)
                        / vp.selectionState.mapWidth()
                        * minimapWidth4);

        vp = ((StatePlay) panel.delegate).getSettings();
        int yt = MathUtil.roundToInt(
                (-vp.mapContainer.getY()
                                / vp.mapContainer.getScaleY()
                                - vp.mapController.topMargin)
                        / vp.selectionState.mapHeight()
                        * minimapHeight4);

        MapView vp2 =
                ((StatePlay) panel.delegate)
                .getSettings();
        // The visible width in map units is the view width over its scale; an 800-pixel view at
        // scale 2 covers 400 units, which is 40 minimap pixels, giving xr = 60 with the xl above.
        int wVis14 = MathUtil.roundToInt(
                vp2.width
                        / vp2.mapContainer.getScaleX()
                        / vp2.selectionState.mapWidth()
                        * minimapWidth4);

        vp2 = ((StatePlay) panel.delegate).getSettings();
        int hVis14 = MathUtil.roundToInt(
                vp2.height
                        / vp2.mapContainer.getScaleY()
                        / vp2.selectionState.mapHeight()
                        * minimapHeight4);

        int xr = xl + wVis14;
        int yb = yt + hVis14;

        if (fadeOut) {
            // The clip keeps the widened trapezoid, which can reach past xl, xr and yt, inside the
            // minimap.
            batch.clipRect(0.0F, minimapWidth4, 0.0F, minimapHeight4);
            batch.setClipEnabled(true);
            // Trapezoid outline: the top edge is widened and raised
            int paddedHeight = hVis14 + 4;
            // dx shrinks as the frame gets taller, and the divisor is held at 1 or more. With
            // wVis14 40 and hVis14 26, paddedHeight is 30 and integer division gives dx 13, so the
            // top edge runs from xl-13 to xr+13, 4 pixels above yt.
            int dx = wVis14 * 10 / (1 < paddedHeight ? paddedHeight : 1);
            float farLeft = xl - dx;
            float top = yt - 4;
            float farRight = dx + xr;

            batch.drawLine(farLeft, top,
                    farRight, top,
                    0xFFFFFFFF);
            batch.drawLine(xl, yb,
                    xr, yb,
                    0xFFFFFFFF);
            batch.drawLine(farLeft, top,
                    xl, yb,
                    0xFFFFFFFF);
            batch.drawLine(farRight, top,
                    xr, yb,
                    0xFFFFFFFF);

            // Flushed before the clip is popped, so the queued lines are sent while the clip still
            // applies.
            batch.flush();
            batch.popClip();
        } else {
            // Each edge is drawn only if it lies inside the minimap, and its ends are clamped to
            // the minimap bounds, so a frame running off one side loses that side but keeps the
            // rest.
            if (yt >= 0) {
                batch.drawLine(
                        (xl > 0) ? xl : 0, yt,
                        (xr > minimapWidth4) ? minimapWidth4 : xr, yt,
                        0xFFFFFFFF);
            }
            if (yb < minimapHeight4) {
                batch.drawLine(
                        (xl > 0) ? xl : 0, yb,
                        (xr > minimapWidth4) ? minimapWidth4 : xr, yb,
                        0xFFFFFFFF);
            }

            if (xl >= 0) {
                batch.drawLine(
                        xl, (yt > 0) ? yt : 0,
                        xl, (yb > minimapHeight4) ? minimapHeight4 : yb,
                        0xFFFFFFFF);
            }
            if (xr < minimapWidth4) {
                batch.drawLine(
                        xr, (yt > 0) ? yt : 0,
                        xr, (yb > minimapHeight4) ? minimapHeight4 : yb,
                        0xFFFFFFFF);
            }
        }
    }

    @Override
    public final void update(Clock engine22) {
        super.update(engine22);
        // Compared against the clock's frame count, so the interval counts frames: at frame 0 on
        // desktop the next dirty mark is at frame 100.
        if (lastFlash
                <= engine22.getFrameCount()) {
            lastFlash = engine22.getFrameCount()
                    + interval;
            dirty = true;
        }
    }
}
