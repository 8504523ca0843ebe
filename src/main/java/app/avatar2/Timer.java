package app.avatar2;

import app.crash.ExecutableBase;

/**
 * Listener of one text field of an {@link AvatarEditorPanel}; index picks the field (name 0,
 * description 1, link 2). Every edit refreshes the panel's preview.
 */
public final class Timer extends ExecutableBase {
    public final AvatarEditorPanel owner;
    public final int index;

    public Timer(AvatarEditorPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void execute() {
        this.owner.preview.update();
    }
}
