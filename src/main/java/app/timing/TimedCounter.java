/*
 * Abstract text element that turns the app clock into a repeating tick index. Each cycle is
 * ticksPerCycle ticks, each of period length, followed by a pause of offset length. Time counts
 * from construction, since baseTime holds the negated start time, and the clock is sampled at most
 * once per frame.
 */
package app.timing;

import app.config.ConfigReport;
import app.math.MathUtil;
import text.markup2.BaseText;

public abstract class TimedCounter extends BaseText {

    /**
     * change period
     */
    public long period;
    /**
     * change pause
     */
    public long offset;

    public long cachedTime   = 0;
    /**
     * Frame and time of the last clock sample. Both start at 0, so a first call during frame 0
     * uses time 0.
     */
    public long cachedFrame  = 0;

    public long baseTime     = 0;

    public TimedCounter(final long period) {
        this.baseTime = -ConfigReport.getApp().currentTime();
        setPeriod(period);
    }

    public abstract int ticksPerCycle();

    public final int elapsedTicks() {
        final int ticksPerCycle = this.ticksPerCycle();
        if (ticksPerCycle == 0) {
            return 0;
        }
        final long ticksPerCycleT = (long) ticksPerCycle * this.period;
        final long cycleTimeSpan  = ticksPerCycleT + this.offset;
        if (cycleTimeSpan == 0) {
            return 0;
        }
        // the time is sampled only once per frame
        final long v;
        if ((v = ConfigReport.getApp().getFrameCount()) != this.cachedFrame) {
            this.cachedFrame = v;
            this.cachedTime  = ConfigReport.getApp().currentTime();
        }
        final long x = this.baseTime + this.cachedTime;
        final long dt = MathUtil.floorMod(x, cycleTimeSpan);
        final int ret2;
        // Example: 5 ticks, period 100 and offset 200 give a cycle of 700. dt 250 returns 2, while
        // pause values dt 550 and dt 500 return -1 and -2, because integer division truncates
        // toward zero.
        if (dt < ticksPerCycleT) {
            // within the active part of the cycle
            ret2 = (int) (dt / this.period);
        } else {
            // In pause
            ret2 = (int) ((dt - cycleTimeSpan) / this.period);
        }
        return ret2;
    }

    public final int totalTicks() {
        final int ticksPerCycle = this.ticksPerCycle();
        // Adds the pause rounded up to whole periods; the example above gives 5 + (99 + 200) / 100
        // = 7.
        return ticksPerCycle + (int) ((this.period - 1L + this.offset) / this.period);
    }

    public void setPeriod(long period) {
        // Periods below 10 are raised to 10, which keeps the divisions in elapsedTicks away from
        // zero.
        if (period < 10L) {
            period = 10L;
        }
        this.period = period;
    }

    public final void setOffset(long offset) {
        if (offset < 0) {
            offset = 0;
        }
        this.offset = offset;
    }
}
