/*
 * Abstract base for a time bar whose width past a 100-pixel left margin maps onto the world
 * pulse's lag plus lead time. Hover and motion events both go through updateFromPointer, which
 * turns the pointer's x into position. That method snaps position to the lead time when the
 * pointer is close and raises it to the last tick while a map action other than WIPE is selected.
 * On a click it passes the offset from the lead time to timeControl. drawLabel writes signed
 * minute labels centred on a given x.
 */
package app.serverlist;

import cli.spinner.EffectText;
import app.collect.TextBuilder;
import gradient.LinearGradientMapper;
import controller.GameController;
import app.crash.Diagnostics;
import app.setup.GameOptions;
import app.events.EventHandler;
import app.font.Alignment;
import app.font.FontMetrics;
import app.graphics.Batch;
import app.map.MapAction;
import app.map.MapView;
import app.math.MathUtil;
import app.pulse.WorldPulse;
import app.shortcuts.KeyCode;
import app.skin.AbstractStyleParser;
import app.ui13.GameBase;
import app.ui3.MultiListener;
import app.ui6.GameSceneBase;
import app.input.PointerTracker;
import game.mission.World;

public abstract class GameTimeBar
        extends GameSceneBase {
    public static final LinearGradientMapper BAR_COLOR = LinearGradientMapper.createFromAngle(822018048, 16711680, 90);
    public final GameController game;
    public final MapView screen;
    public final EventHandler timeControl;
    public final FontMetrics regularFont;
    public final FontMetrics boldFont;
    public final EffectText presentLabel = Diagnostics.fadedText(-1, GameBase.translate("present[i18n]: present"));
    public final EffectText edgeLabel = Diagnostics.typedText(1000L, "[EDGE]");
    public final TextBuilder labelBuilder = new TextBuilder(8);
    public final String[] columnNames;
    /**
     * Pointer position in pulse time units from the bar's start, or -1 while the pointer is in the
     * margin or after detach.
     */
    public int position = -1;

    public GameTimeBar(EventHandler timeControl, MapView screen, GameController game) {
        this.columnNames = new String[]{GameBase.translate("Actions[i18n]: Actions"), GameBase.translate("Executions[i18n]: Executions"), GameBase.translate("FightsWon[i18n]: Fights Won"), GameBase.translate("FightsLost[i18n]: Fights Lost"), GameBase.translate("Construction[i18n]: Construction"), GameBase.translate("Assets[i18n]: Assets")};
        this.game = game;
        this.screen = screen;
        this.timeControl = timeControl;
        this.regularFont = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeSmall();
        this.boldFont = ((AbstractStyleParser)Diagnostics.currentGame).getTextSizeLarge();
    }

    @Override
    public final void detach() {
        this.position = -1;
    }

    @Override
    public final int measurePreferredWidth(int hint) {
        return this.getMaxWidth();
    }

    @Override
    public final int getMaxWidth() {
        WorldPulse pulse;
        World world = this.game.tracker.currentWorld();
        // Example: lead plus lag of 10, span 20 and timeScale 4 give a step of 50, so the width is
        // 500 / 50 * 50 + 100 = 600; a step of 30 gives 16 * 30 + 100 = 580.
        if (world != null && (pulse = world.pulse) != null) {
            // Integer division, multiplied first so a timeScale below the clock rate gives no
            // divisor of 0. With no lead or lag time the step is 0 and fails below.
            long step = (pulse.leadTime + pulse.lagTime) * world.state.ownerInfo.span / pulse.timeScale;
            // 500 rounded down to a multiple of the step, plus the left margin
            return (int)(500L / step * step) + 100;
        }
        return 0;
    }

    @Override
    public final int measurePreferredHeight(int hint) {
        return 0;
    }

    @Override
    public final boolean dispatchHover(boolean first, boolean second, int x, int y, PointerTracker pointer) {
        this.updateFromPointer(x, pointer);
        return true;
    }

    @Override
    public final boolean dispatchMotion(int pointerId, boolean pressed, float amount, int x, int y, PointerTracker pointer) {
        this.updateFromPointer(x, pointer);
        return true;
    }

    @Override
    public final boolean dispatchEvent(MultiListener source, KeyCode key, boolean repeat) {
        // Only a first press of the key bound to backspaceKey counts; repeats fall through and
        // return false. It applies an offset of 0, the same offset a click snapped to the lead
        // time sends.
        if (!repeat && key == GameBase.keyFor(GameOptions.backspaceKey)) {
            this.timeControl.applySelection(0L);
            return true;
        }
        return false;
    }

    @Override
    public final int getMarginLeft() {
        return 0;
    }

    public final void updateFromPointer(int x, PointerTracker pointer) {
        long offset;
        // The first 100 pixels are the left margin that getMaxWidth adds, so a pointer there
        // selects nothing.
        if (x > 100) {
            World world = (World)this.game.tracker.world;
            WorldPulse pulse = world.pulse;
            long leadTime = pulse.leadTime;
            this.position = (int)(pulse.lagTime + leadTime);
            // position briefly holds lead plus lag, then is scaled by the pointer's share of the
            // margin-free width, multiplying before dividing. Example: width 600, lead plus lag
            // 1000 and x = 350 give 250 * 1000 / 500 = 500.
            this.position = (x - 100) * this.position / (this.width - 100);
            offset = (long)this.position - leadTime;
            long rate = (int)world.state.ownerInfo.span;
            // The offset is multiplied by the owner's span first, so the 3000 threshold is in
            // span-scaled units, not raw pulse units.
            long distance = MathUtil.absolute(offset * rate);
            // Snap to the lead time when close enough
            if (distance < 3000L) {
                this.position = (int)pulse.leadTime;
                offset = 0L;
            }
            MapAction mode = this.screen.selectionState.currentAction;
            // While a map action other than WIPE is chosen, a position before the last tick count
            // is raised to it, and the offset is recomputed from the clamped position.
            if (mode != null && mode != MapAction.WIPE) {
                int clamped = this.position;
                int lastTick = (int)pulse.lastTickCount;
                if (clamped < lastTick) {
                    clamped = lastTick;
                }
                this.position = clamped;
                offset = clamped - pulse.leadTime;
            }
            if (pointer.hasClick(false) || pointer.hasClick(true)) {
                this.timeControl.applySelection(offset);
            }
        } else {
            this.position = -1;
        }
    }

    public final void drawLabel(Batch batch, int x, int minutes) {
        this.labelBuilder.clear();
        // Negative counts get a Unicode minus sign and are made positive; zero and positive counts
        // get a plus, so 0 becomes +0min.
        if (minutes < 0) {
            this.labelBuilder.append('\u2212');
            minutes = -minutes;
        } else {
            this.labelBuilder.append('+');
        }
        // Appends the minute count as decimal digits.
        this.labelBuilder.appendText(Integer.toString(minutes));
        this.labelBuilder.appendText("min");
        // The 200-wide box starts 100 to the left of x, so the label is centred on x.
        this.regularFont.drawAligned(batch, this.labelBuilder, -10461088, x - 100, 3, 200, 17, Alignment.CENTRED, Alignment.POPULAR);
    }
}
