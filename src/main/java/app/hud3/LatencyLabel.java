/*
 * Shows how far a counter has moved from a baseline taken from samples of it, recorded at fixed
 * steps of the world's elapsed time. Each due sample appends the count and time to two parallel
 * ring buffers. It then moves samples older than one interval into a history of bounded size and
 * schedules the next sample.
 */
package app.hud3;

import app.advice.DefaultLabelFactory;
import app.boot.StatePlay;
import app.collect.RingBuffer;
import app.collect.SampleWindow;
import app.collect.WeaponValue;
import app.editor3.ItemState;
import app.editor3.MissionSummaryScreen;
import app.graphics.Clock;
import app.ui8.TextLabel;

/**
 * Shows the change of a counter against values sampled over a rolling time
 * window, coloured gray when zero, green when positive and orange when negative.
 */
public final class LatencyLabel extends TextLabel {
    public final MissionSummaryScreen source;
    public final ItemState counter;
    public final SampleWindow window = new SampleWindow();

    /**
     * Holds the last difference shown, not the last count. Integer.MIN_VALUE makes the first
     * update set the text.
     */
    public int lastValue = Integer.MIN_VALUE;

    public LatencyLabel(final MissionSummaryScreen source, final DefaultLabelFactory renderer, final ItemState counter) {
        super(renderer);
        this.source = source;
        this.counter = counter;
    }

    @Override
    public final void update(final Clock clock) {
        final ItemState counter = this.counter;
        final long newValue = counter.getCount();
        final long timeTick = ((StatePlay) source.delegate).session.tracker.currentWorld().state.owner.elapsed.millis;
        final SampleWindow window = this.window;
        final long windowStart = window.nextSampleTime;
        final WeaponValue weaponView = window.history;
        if (windowStart <= timeTick) {
            final RingBuffer ringBuffer = window.values;
            ringBuffer.addLong(newValue);
            final RingBuffer hmacBuffer = window.times;
            hmacBuffer.addLong(timeTick);

            // move samples older than one interval into the bounded history
            final long interval = window.interval;
            final long leftPoint = timeTick - interval;
            // Pops from the front while the oldest sample time is at or before now minus the
            // interval: with interval 1000 and now 5200, samples taken at 4200 or earlier move to
            // the history.
            while (hmacBuffer.size > 0 && hmacBuffer.getLong(0) <= leftPoint) {
                final long pointStart = ringBuffer.getLong(0);
                final RingBuffer dangerBuffer = (RingBuffer) weaponView.buffer;
                if (dangerBuffer.size >= weaponView.capacity) {
                    dangerBuffer.getLong(0);
                    dangerBuffer.removeFirst();
                }
                dangerBuffer.addLong(pointStart);
                ringBuffer.removeFirst();
                hmacBuffer.removeFirst();
            }

            window.nextSampleTime += interval;
            // When updates fall more than one interval behind, the schedule restarts from now
            // instead of catching up: next 3000, interval 1000 and now 5200 give 4000, still
            // behind, so 6200.
            if (window.nextSampleTime < timeTick) {
                window.nextSampleTime = timeTick + interval;
            }
        }
        final int secondCount = counter.getCount();
        long worstScore = counter.getCount() - lastValue;
        final int historySize = ((RingBuffer) weaponView.buffer).size;
        // Whether or not the scan finds a history value equal to count minus lastValue, the
        // baseline becomes the first history value. It is 0 while the history is empty.
        if (historySize > 0) {
            int i = 0;
            while (true) {
                final RingBuffer currentBuffer = (RingBuffer) weaponView.buffer;
                if (i >= historySize) {
                    // not in the history: compare against the oldest sample
                    worstScore = currentBuffer.getLong(0);
                    break;
                }
                if (currentBuffer.getLong(i) == worstScore) {
                    worstScore = currentBuffer.getLong(0);
                    break;
                }
                i++;
            }
        } else {
            worstScore = 0L;
        }
        // An oldest sample of 120 and a count of 150 show 30. Text and colour are written only
        // when this changes.
        final int countDelta = secondCount - (int) worstScore;
        if (countDelta != lastValue) {
            lastValue = countDelta;
            setText(counter.end.formatLong(countDelta));
            final int colour;
            if (countDelta == 0) {
                colour = -3092272;
            } else if (countDelta > 0) {
                colour = -16711936;
            } else {
                colour = -40960;
            }
            ((DefaultLabelFactory) owner).color = colour;
        }
    }

}
