/*
 * Menu entry that paints an icon together with a number over its normal drawing, through the given
 * decorator.
 */
package app.hud3;

import app.font.Alignment;
import app.font.ShadowDecorator;
import app.gameui.GameSettingsMenu;
import app.graphics.Batch;
import cli.spinner.EffectText;

/**
 * Menu entry that additionally draws {@link #icon} with {@link #value} through
 * {@link #renderer}.
 */
public final class ScoreBar extends GameSettingsMenu {
    public final ShadowDecorator renderer;
    public final EffectText icon;
    public final int value;

    public ScoreBar(final ShadowDecorator metrics, final EffectText icon, final int value) {
        super(12, 0);
        this.renderer = metrics;
        this.icon = icon;
        this.value = value;
    }

    @Override
    public final void render(final Batch batch) {
        super.render(batch);
        final Alignment scopeAlignment = Alignment.POPULAR;
        // Runs after super.render so the icon and value are painted over the entry. The offsets
        // and size are fixed and do not depend on the entry's dimensions.
        renderer.drawBox(batch, icon, -6, -26, value,
                30, scopeAlignment, scopeAlignment);
    }

}
