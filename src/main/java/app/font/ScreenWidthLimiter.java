package app.font;

import app.model4.LayoutBox;
import app.model4.SizeProvider;
import app.ui13.GameBase;
import app.math.MathUtil;

/** limits a layout's size by the screen dimensions */
public final class ScreenWidthLimiter implements SizeProvider {
    public int margin, maxWidth, minWidth;
    /** the size and line count of the last text that TextLayout measured into this object */
    public int width, height, lines;

    @Override
    public int getMinSize(LayoutBox box) {
        // Screens narrower than 800 default to 520, otherwise 800, raised to minWidth if that is
        // larger.
        int defaultW = GameBase.screen.width < 800 ? 520 : 800;
        // unused read of the shared table
        int[] table = MathUtil.table;

        int targetWidth = defaultW < minWidth ? minWidth : defaultW;
        int screenW = GameBase.screen.width;

        // Capped by screen width, minus margin plus 14; e.g. width 700, margin 6 gives 520 - 20 =
        // 500.
        return (targetWidth > screenW ? screenW : targetWidth) - (margin + 14);
    }

    @Override
    public int getMaxSize(LayoutBox box) {
        int screenW = GameBase.screen.width;
        int screenH = GameBase.screen.height;
        int adjusted = screenH - 60;
        int calculatedMaxHeight = adjusted - margin;

        if (calculatedMaxHeight >= 600) {
            // Heights beyond 600 shrink by a tenth of the excess: 800 becomes 800 - 20 = 780.
            adjusted = 10 * (calculatedMaxHeight - 600);
            calculatedMaxHeight -= adjusted / 100;
        }

        // maxWidth caps the result only on landscape screens.
        if (screenW > screenH && calculatedMaxHeight > maxWidth) {
            return maxWidth;
        }
        return calculatedMaxHeight;
    }

}
