/*
 * Wraps one child and gives it a clock that counts from the moment this container was last
 * activated, in place of the host's running count. setActiveRecursive raises firstFrame on
 * activation, and whichever of update, render or renderContent runs next stores the host's current
 * frame count as startTime and lowers the flag. Each call then writes the difference into
 * deltaTimer or frameTime and passes that object down, so the child's elapsed values start at
 * zero. The two clock objects are reused on every call rather than made anew.
 */
package ui.widget;

import app.model4.ContentView;
import app.callback5.ChainedPairPredicate;
import app.callback5.FinalPairPredicate;
import widget.EventSink;
import app.events2.Listener;
import app.graphics.Batch;
import app.graphics.Clock;
import app.graphics.Timer;
import app.skin.AbstractStyleParser;
import metadata.NoOpListener;
import metadata.ObjectTypeProvider;

/** Wrapper that hands its child the time elapsed since it was last activated. */
public final class AnimatedContainer extends ContentWrapper {
    /**
     * Reused for every render pass; its delegate is replaced by the incoming batch before the
     * child sees it.
     */
    public final FrameClock frameTime = new FrameClock();
    public final Timer deltaTimer = new Timer();
    public boolean firstFrame;
    public long startTime;

    public AnimatedContainer(ContentView preview) {
        super(NoOpListener.INSTANCE);
        this.setSingleChild(preview);
        this.firstFrame = false;
        this.startTime = 0L;
    }

    @Override
    public final void attachTo(EventSink context) {
        AbstractStyleParser parser = (AbstractStyleParser) context;
        Object defaultSpec = NoOpListener.INSTANCE;
        ObjectTypeProvider provider = (ObjectTypeProvider) parser.lookup(NoOpListener.TYPE);
        this.replaceModel(context, new NoOpListener());
    }

    @Override
    public final Listener getSpec() {
        return (NoOpListener) super.getChildModel();
    }

    @Override
    public final void setActiveRecursive(boolean active) {
        super.setActiveRecursive(active);
        // Deactivating also lowers the flag, so only activation causes a restart.
        this.firstFrame = active;
    }

    @Override
    public final ChainedPairPredicate getContentModel() {
        return (NoOpListener) super.getChildModel();
    }

    @Override
    public final FinalPairPredicate getChildModel() {
        return (NoOpListener) super.getChildModel();
    }


    @Override
    public final void update(Clock clock) {
        if (this.firstFrame) {
            this.startTime = clock.getFrameCount();
            this.firstFrame = false;
        }

        long elapsed = clock.getFrameCount() - this.startTime;
        Timer timer = this.deltaTimer;
        timer.frames = elapsed;
        // Seconds are the elapsed count divided by 1000: a start of 5000 and a current count of
        // 6500 give 1500 and 1.5.
        timer.seconds = (double) elapsed / 1000.0D;
        super.update(timer);
    }

    @Override
    public final void render(Batch batch) {
        if (this.firstFrame) {
            this.startTime = batch.getFrameCount();
            this.firstFrame = false;
        }

        long elapsed = batch.getFrameCount() - this.startTime;
        FrameClock clock = this.frameTime;
        clock.delegate = batch;
        clock.timeMillis = elapsed;
        clock.timeSeconds = (double) elapsed / 1000.0D;
        super.render(clock);
    }

    @Override
    public final void renderContent(Batch batch) {
        if (this.firstFrame) {
            this.startTime = batch.getFrameCount();
            this.firstFrame = false;
        }

        long elapsed = batch.getFrameCount() - this.startTime;
        FrameClock clock = this.frameTime;
        clock.delegate = batch;
        clock.timeMillis = elapsed;
        clock.timeSeconds = (double) elapsed / 1000.0D;
        super.renderContent(clock);
    }
}
