package app.bundles.ui;

import android.os.SystemClock;

import app.error.LevelError;
import app.io.FlowControlReader;
import app.logging.Loggers;
import app.task.Completable;
import app.info.AppUtils;
import app.ui3.ActionCallback;
import locale.AppLocale;
import scheduling.TaskMetrics;

/**
 * Small behaviours chosen by kind. Kind 8 receives the reply to a sent broadcast and only logs a
 * failure, kind 16 the reply to a donation, whose refusal is shown to the user; kinds 13 to 15
 * stand for the help content of a dashboard page; kind 17 is the default metrics of a scheduled
 * entry; kind 20 is the wall clock and kind 21 the uptime clock.
 */
public final class HelpContentTask implements Completable, TaskMetrics, ActionCallback, app.model4.SizeProvider {
    public final int kind;

    public HelpContentTask(int kind) {
        this.kind = kind;
    }

    /**
     * The first boolean says whether the request succeeded; a failure is decoded from the rest of
     * the stream and handed to onError, nothing else is done with the reply.
     */
    @Override
    public final void onComplete(FlowControlReader stream) {
        if (!stream.readBoolean()) {
            onError((Exception) LevelError.CODEC.read(stream));
        }
    }

    @Override
    public final void onError(Exception error) {
        switch (kind) {
            case 16:
                app.editor.AbstractFontRenderer.showThrowablePopup(error, null);
                break;
            default:
                Loggers.primary.error("Request failed.", error);
                break;
        }
    }

    /**
     * Kinds 13 and 14: hands the help document (the game manual, in the current locale) to the
     * click that builds the dashboard page's help box.
     */
    @Override
    public final void onAction(task.DispatchCallback click) {
        switch (kind) {
            case 13:
            case 14:
                click.onSuccess(AppUtils.buildHelpDocument(AppLocale.getCurrent()));
                return;
            default:
                throw new IllegalStateException("HelpContentTask kind " + kind + " builds no document.");
        }
    }

    /**
     * Entries scheduled without their own metrics come first and keep the order of scheduling.
     */
    @Override
    public final int getPriority() {
        return 0;
    }

    @Override
    public final int getSequence() {
        return 0;
    }

    /**
     * As the size provider of a dashboard page's layout box (kinds 13 to 15): the page takes the
     * whole screen, its width here and its height in getMaxSize.
     */
    @Override
    public final int getMinSize(app.model4.LayoutBox box) {
        return app.ui13.GameBase.screen.width;
    }

    @Override
    public final int getMaxSize(app.model4.LayoutBox box) {
        return app.ui13.GameBase.screen.height;
    }

    /**
     * Milliseconds: for kind 21 since the device booted, otherwise since the epoch.
     */
    public final long getTime() {
        switch (kind) {
            case 21:
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }
}
