package app.avatar2;

import app.action3.ToggleAction2;
import app.editor5.EditorSession;
import app.editor5.ImageEditor;
import app.editor6.BalloonPropertiesPage;
import app.editor6.TransformToolbar;
import app.profile2.ProfileCallback;
import app.ui13.GameBase;
import icons.ViewBase;
import app.ui8.BoolListener;
import app.ui8.ToggleButton;

/**
 * Small task of an editor or profile screen; kind picks the branch and owner must be the screen
 * that branch casts to.
 * <ul>
 * <li>2: the Crop check box of the balloon properties; the selected balloon's crop line follows
 * it.</li>
 * <li>3: the Crop toggle of the transform toolbar; the same for the balloon of its editor.</li>
 * <li>26: shows a filled-in profile editor screen (owner); callback hears when it is done.</li>
 * </ul>
 */
public final class ScreenTask implements BoolListener, Runnable {
    public final int kind;
    public final Object owner;
    public final Object control;
    /** Kind 26: told once the profile has been edited. */
    public ProfileCallback callback;

    public ScreenTask(Object owner, Object control, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.control = control;
    }

    public ScreenTask(Object owner, int kind) {
        this(owner, null, kind);
    }

    /**
     * A toggle changed: the crop line of the edited balloon is set to it, as one undoable step.
     */
    @Override
    public void onToggle(boolean isActive) {
        ImageEditor editor;
        switch (kind) {
            case 2:
                editor = ((BalloonPropertiesPage) owner).fontPicker;
                break;
            case 3:
                editor = ((TransformToolbar) owner).document;
                break;
            default:
                return;
        }
        EditorSession document = editor.getDocument();
        editor.pushCommand(new ToggleAction2(document.overlay, editor.pendingRender, isActive, ToggleAction2.CROP_LINE));
    }

    /**
     * Kind 26, posted to the main queue once the profile screen is filled in.
     */
    @Override
    public void run() {
        switch (kind) {
            case 26:
                ((ViewBase) owner).drawTo(GameBase.screens, GameBase.screens.width / 2, GameBase.screens.height / 2);
                return;
            default:
                // 2, 3: run as the control's action; the toggle's state is read from the control.
                onToggle(((ToggleButton) control).flag);
                return;
        }
    }
}
