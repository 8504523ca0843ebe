/*
 * Draws one of several payload types picked by kind. Kind 0 fills and strokes a Balloon's blob
 * path and lays out text for it and its child pages, kind 1 delegates to a Canvas chosen from the
 * Account's extra4, kind 2 forwards to one NineSliceFrame, and any other kind animates an array of
 * NineSliceFrames. run and pause reach only the frame-based kinds. Only kind 1 reports a nonzero
 * size. A payload that does not match its kind fails with ClassCastException at the first cast.
 */
package balloon;

import app.account.Account;

import app.effects.EmptyNode;

import app.effects.NineSliceFrame;

import app.math.MathUtil;

import app.profile.Gender;

import app.pixel.Canvas;

import app.pixel.SimpleCanvas;

import game2.CachedRules;

import app.graphics.BatchApi;

public final class TypedRenderer extends SimpleCanvas {

    /**
     * 0 means a Balloon payload, 1 an Account, 2 a NineSliceFrame, any other value a
     * NineSliceFrame array; the constructor does not check the pairing.
     */
    public final int kind;
    public final Object payload;

    public TypedRenderer(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void drawRegionTimed(BatchApi batch, int x, int y, int width, int height, long time) {
        switch (this.kind) {
            default -> {
                long gridW = MathUtil.wrap(time, 320);
                // The frame index is the wrapped time divided by 80; e.g. a wrapped value of 90
                // gives frame 1, and values below 320 select one of four frames, 0 to 3.
                int frame = (int)(gridW / 80);
                NineSliceFrame[] frames = (NineSliceFrame[]) this.payload;
                NineSliceFrame renderer = frames[frame];
                renderer.drawRegionTimed(batch, x, y, width, height, time);
            }
            case 1 -> {
                Canvas renderer = resolveRenderer();
                renderer.drawRegionTimed(batch, x, y, width, height, time);
            }
            case 2 -> {
                NineSliceFrame renderer = (NineSliceFrame) this.payload;
                renderer.drawRegionTimed(batch, x, y, width, height, time);
            }
            case 0 -> {
                Balloon balloon = (Balloon) this.payload;
                // Without a blob no shape is drawn, but the text layout below still runs.
                if (balloon.blob != null) {
                    batch.pushFillAntialias(true);
                    batch.pushPaint(balloon.cornerB.toRange());
                    batch.fillPath(balloon.blob);
                    batch.popPaint();
                    batch.popFillAntialias();
                    // the border is only drawn when one of its colours is not fully transparent
                    if (balloon.borderWidth > 0 && ((balloon.marginA.from & 0xFF000000) != 0 || (balloon.marginA.to & 0xFF000000) != 0)) {
                        // Each setLineWidth here is matched by a popLineWidth, one inside the
                        // inner-stroke branch and one at the end.
                        batch.setLineWidth(balloon.borderWidth);
                        batch.pushAntialias(true);
                        if (balloon.enabled) {
                            // When enabled and the border is at least 2 wide, an inner stroke one
                            // unit thinner is drawn first in the fill colour; e.g. borderWidth 3
                            // gives a 2-wide inner stroke under the border.
                            if (balloon.borderWidth >= 2) {
                                batch.setLineWidth(balloon.borderWidth - 1);
                                batch.pushPaint(balloon.cornerB.toRange());
                                batch.strokePath(balloon.blob);
                                batch.popPaint();
                                batch.popLineWidth();
                            }
                            // The blur applies only to the border stroke and is cleared under the
                            // same enabled check right after it.
                            batch.setBlur(16.0F);
                        }
                        batch.pushPaint(balloon.marginA.toRange());
                        batch.strokePath(balloon.blob);
                        batch.popPaint();
                        if (balloon.enabled) {
                            batch.clearBlur();
                        }
                        batch.popAntialias();
                        batch.popLineWidth();
                    }
                }
                // Only a top-level balloon lays out text, for itself and for each other page of
                // its host whose parent is this balloon, so child balloons get their layout
                // through their parent.
                if (balloon.parent == null) {
                    Balloon.layoutText(balloon, batch);
                    for (int i = 0; i < balloon.host.pages.size; i++) {
                        Balloon page = balloon.host.getPage(i);
                        if (page != balloon && page.parent == balloon) {
                            Balloon.layoutText(page, batch);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        // Kinds 0 and 1 have nothing to start; kind 2 and array kinds forward to their frames.
        switch (this.kind) {
            default -> {
                NineSliceFrame[] frames = (NineSliceFrame[]) this.payload;
                for (int i = 0; i < frames.length; i++) {
                    frames[i].run();
                }
            }
            case 1 -> {
                return;
            }
            case 2 -> {
                ((NineSliceFrame) this.payload).run();
            }
            case 0 -> {
                return;
            }
        }
    }

    @Override
    public void pause() {
        // Mirrors run, forwarding to the same frames.
        switch (this.kind) {
            default -> {
                NineSliceFrame[] frames = (NineSliceFrame[]) this.payload;
                for (int i = 0; i < frames.length; i++) {
                    frames[i].pause();
                }
            }
            case 1 -> {
                return;
            }
            case 2 -> {
                ((NineSliceFrame) this.payload).pause();
            }
            case 0 -> {
                return;
            }
        }
    }

    @Override
    public int getWidthAt(int y) {
        // Only kind 1 reports a size, taken from the resolved renderer; every other kind reports
        // 0.
        switch (this.kind) {
            default -> {
                return 0;
            }
            case 1 -> {
                Canvas renderer = resolveRenderer();
                return renderer.getWidthAt(y);
            }
            case 2 -> {
                return 0;
            }
            case 0 -> {
                return 0;
            }
        }
    }

    @Override
    public int getHeight() {
        switch (this.kind) {
            case 1 -> {
                Canvas renderer = resolveRenderer();
                return renderer.getHeight();
            }
            case 0, 2 -> {
                return 0;
            }
            default -> {
                return 0;
            }
        }
    }

    /**
     * Indexes CachedRules.rulesByDifficulty by the ordinal of the account's extra4, or 2 when it
     * is null, so the array needs an entry for each ordinal and at least three entries.
     */
    public Canvas resolveRenderer() {
        Account account = ((Account) this.payload);
        Gender gender = account.extra4;
        Canvas[] renderers = CachedRules.rulesByDifficulty;
        int index;
        Canvas renderer;
        if (gender != null) {
            index = gender.ordinal();
        } else {
            // fall back to the default entry
            index = 2;
        }
        renderer = renderers[index];
        // An empty slot yields EmptyNode.INSTANCE, so callers never receive null.
        if (renderer == null) {
            renderer = EmptyNode.INSTANCE;
        }
        return renderer;
    }

    @Override
    public int getHeightAt(int x) {
        switch (this.kind) {
            default -> {
                return 0;
            }
            case 1 -> {
                Canvas renderer = resolveRenderer();
                return renderer.getHeightAt(x);
            }
            case 2 -> {
                return 0;
            }
            case 0 -> {
                return 0;
            }
        }
    }

    @Override
    public int getWidth() {
        switch (this.kind) {
            default -> {
                return 0;
            }
            case 1 -> {
                Canvas renderer = resolveRenderer();
                return renderer.getWidth();
            }
            case 2 -> {
                return 0;
            }
            case 0 -> {
                return 0;
            }
        }
    }

    private final void releaseResources() {}

    private final void clearCache() {}

    private final void flushOutput() {}

    private final void disposeBuffers() {}
}
