/*
 * Insets that report 70 percent of the HUD's values and compute them on each call, so they follow
 * size changes. Left, right and bottom scale the session bounds, while top scales the clock's
 * height instead.
 */
package app.ui6;

import app.gameui.GameHudView;
import app.render2.Insets;

public final class ScaledDimensions extends Insets {

    public final GameHudView scene;

    @Override
    public final int getLeft() {
        // The multiply comes before the divide, so 45 * 70 / 100 gives 31, truncated.
        return scene.getSessionBounds().getLeft() * 70 / 100;
    }

    @Override
    public final int getRight() {
        return scene.getSessionBounds().getRight() * 70 / 100;
    }

    @Override
    public final int getTop() {
        return scene.session.getClock().getHeight() * 70 / 100;
    }

    @Override
    public final int getBottom() {
        return scene.getSessionBounds().getBottom() * 70 / 100;
    }

    public ScaledDimensions(GameHudView scene) {
        this.scene = scene;
    }
}
