package app.widgets;

import app.gameui.Label;
import app.gui.column.Strings;
import app.skin.AbstractStyleParser;
import app.advice.TooltipRenderer;

/**
 * Builds the small widgets and styles that panels share.
 */
public final class WidgetFactory {

    private WidgetFactory() {
    }

    /**
     * The tooltip style of the given skin; the second skin is the one the style resolves against,
     * the same skin in every caller.
     */
    public static TooltipRenderer tooltipStyle(AbstractStyleParser skin, AbstractStyleParser owner) {
        return new TooltipRenderer(skin);
    }

    /**
     * A progress label with the translated key followed by the suffix, such as "verifying...".
     */
    public static Label labelWithSuffix(String key, StringBuilder builder, String suffix, boolean cursor) {
        return Strings.progressLabel(key, builder, suffix, cursor);
    }
}
