package app.avatar2;

import app.avatar.AvatarAssembly;
import app.model4.ContentView;
import app.ui8.StateListenerAdapter;

/**
 * Listener of the avatar maker's buttons, by kind: 0 the add button at the end of a part's row
 * (shown while a part to add is awaited), 1 Select hands the avatar as built to the panel's update
 * listener, 2 Randomize builds the avatar again with a random pick for every part and shows it.
 */
public final class DispatchTask extends StateListenerAdapter {
    public final MakerEditorPanel panel;
    public final int kind;

    public DispatchTask(MakerEditorPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onToggleOff() {
        MakerEditorPanel panel = this.panel;
        switch (this.kind) {
            case 0:
                // The awaited part is taken by the pending listener, which declares no call yet.
                return;
            case 1:
                if (panel.listener != null && panel.selectedAvatar != null) {
                    panel.listener.onUpdate(panel.selectedAvatar);
                }
                return;
            default: {
                AvatarAssembly assembly = panel.selectedMaker;
                if (assembly != null) {
                    panel.container.setCanvas(panel.selectedAvatar = assembly.build(true));
                }
                return;
            }
        }
    }
}
