/*
 * Shows the main mission's current stage on the player screen. Each update checks whether the
 * stage changed and, if it did, loads the previous and next stage images on one shared loader and
 * hands both results to StoreTask. With no mission it clears the view. setView swaps comic book
 * views, pausing the old view and starting the new one only while the screen is ready.
 */
package app.boot;

import app.asset.AsyncLoader;
import app.asset.DelayedTask;
import app.asset.Holder;
import app.async.ProgressMonitor;
import app.comic.GameActions;
import app.comic.PlayerScreen;
import app.gameui.Label;
import app.graphics.Clock;
import app.gui.column.Strings;
import app.ids.IntCode;
import game.mission.Mission;
import app.objects.Record;
import app.parse.ScenarioLoader;
import app.system.Platform;
import balloon.ComicBookView;
import icons.ForwardingView;
import icons.Icons;

public final class MapStateListener extends ForwardingView {
    public RunnerAdapter listener;
    public final StateSaga host;
    /**
     * The stage seen on the last update; the reference comparison limits reloading to actual stage
     * changes.
     */
    public Record lastSelection;

    public MapStateListener(StateSaga saga) {
        super((PlayerScreen) Icons.DEFAULT.create(PlayerScreen.PLAYER_KEY));
        this.host = saga;
        ((PlayerScreen) this.target).pendingAction = new GameActions(this, 0);
        this.lastSelection = null;
    }

    public final void setView(ComicBookView comicBookView, int frame) {
        PlayerScreen screen = (PlayerScreen) this.target;
        ComicBookView current = screen.frames;
        // Setting the view that is already shown does nothing, so its frame is not reset.
        if (comicBookView != current) {
            if (screen.ready && current != null) {
                current.pause();
            }
            screen.frames = comicBookView;
            if (screen.ready && comicBookView != null) {
                comicBookView.run();
                comicBookView.config.reset();
            }
            screen.setFrame(frame);
        }
    }

    @Override
    public final void update(Clock painter) {
        StateSaga stateSaga = this.host;
        Mission mission = stateSaga.host.task.getMainGame();
        if (mission != null) {
            // A negative index means no stage has been chosen yet, so the first stage is selected
            // before the current stage is read.
            if (mission.currentIndex < 0) {
                mission.setCurrentIndex(0);
            }
            Record current = mission.getCurrentStage();
            if (current != this.lastSelection) {
                this.lastSelection = current;
                IntCode nextImage;
                IntCode previousImage;
                // A completed mission shows the last stage's ref as previous and has no next;
                // otherwise previous is the ref of the stage before current, or none for the first
                // stage, and next is the current stage's code. For example, current at index 2
                // takes previous from stage 1.
                if (mission.isComplete()) {
                    previousImage = mission.getStage(mission.stages.size - 1).ref;
                    nextImage = null;
                } else {
                    int index = mission.stages.indexOf(current, false);
                    if (index > 0) {
                        index--;
                        previousImage = mission.getStage(index).ref;
                    } else {
                        previousImage = null;
                    }
                    nextImage = current.code;
                }
                AsyncLoader loader = AsyncLoader.create();
                Holder previousHolder = previousImage != null ? ScenarioLoader.getInstance().open(loader.newLoad(null), 1, previousImage, stateSaga.host.file, true, true) : null;
                Holder nextHolder = nextImage != null ? ScenarioLoader.getInstance().open(loader.newLoad(null), 1, nextImage, stateSaga.host.file, true, true) : null;
                Label label = Strings.label("loading[i18n]: loading", new StringBuilder(), "...", false);
                ProgressMonitor monitor = loader.getMonitor();
                DelayedTask task = new DelayedTask(monitor);
                Platform.get().schedule(task);
                // Both image loads share one loader. StoreTask receives both holders, either of which
                // may be null, once every fork has finished.
                loader.setCallDone(new StoreTask(this, label, previousHolder, nextHolder, mission, 0));
            }
        } else {
            setView(null, 0);
        }
        // The parent update runs on every call, whichever branch was taken.
        super.update(painter);
    }
}
