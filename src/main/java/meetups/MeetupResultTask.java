package meetups;

import app.async.Completion;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;

/**
 * Told when a meetup request answered. Kind 1 (the meetup's details asked for from the rating
 * dialog) is the only kind created: the progress label goes either way, and a failure is shown.
 */
public final class MeetupResultTask extends Completion<Object> {
    public final MeetupState state;
    public final Label progress;
    public final int kind;

    public MeetupResultTask(MeetupState state, Label progress, int kind) {
        this.state = state;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object details) {
        progress.hide();
    }

    @Override
    public void onFailure(Exception error) {
        progress.hide();
        AbstractFontRenderer.showThrowablePopup(error, null);
    }
}
