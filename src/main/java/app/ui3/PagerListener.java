/*
 * Pointer listener serving two targets chosen by mode: 0 routes into a ViewportAdapter, and any
 * other value into a GameHudView. For the viewport it updates the overlay rectangle and records
 * the last pointer values. It then forwards the motion to the capture panel's main view in
 * panel-local coordinates, or clears that pointer when a Button is hovered or the overlay key is
 * not visible. For the HUD it shifts y by the current scroll offset before forwarding, and reset
 * restores each target's recorded state.
 */
package app.ui3;

import app.gameui.GameHudView;
import app.input.GestureListener;
import app.ui13.GameBase;
import app.ui8.Button;
import widget.Widget;

public final class PagerListener implements GestureListener {
    public final int mode;
    public final Widget target;

    public PagerListener(Widget target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onPointer(int offset, boolean reversed, float scale, int x, int y) {
        switch (this.mode) {
            case 0: {
                ViewportAdapter viewport = (ViewportAdapter) this.target;
                viewport.overlayRect.onPointer(offset, reversed, scale, x, y);
                // Remembers the arguments of the last pointer call; reset sets these back to -1,
                // -1, -1, false and 0.0f.
                viewport.lastIndex = x;
                viewport.lastSize = y;
                viewport.lastOffset = offset;
                viewport.lastReversed = reversed;
                viewport.lastScale = scale;
                ImageCapturePanel panel = viewport.view;
                // Nothing reaches the panel while its adapter is inactive.
                if (panel.adapter.isActive()) {
                    if (ModifierKeyFilter.isKeyVisible(viewport.overlayRect)) {
                        // another button holds the pointer capture
                        if (GameBase.root.hoverChild instanceof Button) {
                            panel.mainView.clearPointer();
                        } else {
                            // Panel-local coordinates: a pointer at x 150 over an adapter at x 100
                            // arrives as 50.
                            int localX = x - panel.adapter.getX();
                            int localY = y - panel.adapter.getY();
                            panel.mainView.dispatchMotion(offset, reversed, scale, localX, localY, viewport.overlayRect);
                        }
                    } else {
                        panel.mainView.clearPointer();
                    }
                }

                return;
            }
            default: {
                GameHudView hud = (GameHudView) this.target;
                // The settings state and the HUD both receive y shifted by the current scroll
                // offset, which is computed separately for each call.
                hud.settingsState.onPointer(offset, reversed, scale, x, y - hud.computeScrollOffset());
                hud.dispatchMotion(offset, reversed, scale, x, y - hud.computeScrollOffset(), hud.settingsState);
                return;
            }
        }
    }

    @Override
    public final void reset() {
        switch (this.mode) {
            case 0: {
                ViewportAdapter viewport = (ViewportAdapter) this.target;
                viewport.overlayRect.reset();
                viewport.lastIndex = -1;
                viewport.lastSize = -1;
                viewport.lastOffset = -1;
                viewport.lastReversed = false;
                viewport.lastScale = 0.0f;
                ImageCapturePanel panel = viewport.view;
                // Clears the main view's pointer under the same conditions in which onPointer
                // could have fed it.
                if (panel.adapter.isActive() && ModifierKeyFilter.isKeyVisible(viewport.overlayRect)) {
                    panel.mainView.clearPointer();
                }

                return;
            }
            default: {
                GameHudView hud = (GameHudView) this.target;
                hud.settingsState.reset();
                hud.reset();
                return;
            }
        }
    }
}
