/*
 * Mouse listener that mirrors a ViewportAdapter's pointer into its capture panel. Moves and button
 * changes both update the layout rectangle and the stored cursor. Then, if the panel's adapter is
 * active and the layout key is visible, a hover goes to the panel's main view in panel-local
 * coordinates with the current left and right button states. A hovered Button or a hidden key
 * clears the main view's pointer instead. Scrolling is ignored, and reset restores the cursor to
 * -1.
 */
package app.ui3;

import app.android.MouseHandler;
import app.input.Mark;
import app.input.PointerListener;
import app.ui13.GameBase;
import app.ui8.Button;
import com.badlogic.gdx.Input;

public final class PaneEventListener implements PointerListener {
    /**
     * The viewport whose layout rectangle, cursor and capture panel every callback here updates.
     */
    public final ViewportAdapter onReset;

    public PaneEventListener(ViewportAdapter viewport) {
        this.onReset = viewport;
    }

    @Override
    public final void reset() {
        ViewportAdapter viewport = this.onReset;
        viewport.layoutRect.reset();
        // The cursor is reset to -1, -1, which onMove and onButtonState overwrite on the next
        // event.
        viewport.cursorX = -1;
        viewport.cursorY = -1;
        ImageCapturePanel panel = viewport.view;
        if (panel.adapter.isActive() && ModifierKeyFilter.isKeyVisible(viewport.layoutRect)) {
            panel.mainView.clearPointer();
        }
    }

    @Override
    public final void onScroll(float amount) {
    }

    @Override
    public final void onMove(int x, int y) {
        ViewportAdapter viewport = this.onReset;
        viewport.layoutRect.onMove(x, y);
        viewport.cursorX = x;
        viewport.cursorY = y;
        ImageCapturePanel panel = viewport.view;
        if (panel.adapter.isActive()) {
            if (ModifierKeyFilter.isKeyVisible(viewport.layoutRect)) {
                // another button holds the pointer capture
                if (GameBase.root.hoverChild instanceof Button) {
                    panel.mainView.clearPointer();
                    return;
                }
                // Example: x 150 over an adapter at x 100 arrives as 50.
                int localX = x - panel.adapter.getX();
                int localY = y - panel.adapter.getY();
                Button mainView = panel.mainView;
                // Button states come from the viewport's frame host read as a MouseHandler, whose
                // buttonDown array is indexed by the libGDX button constants.
                MouseHandler mouse = (MouseHandler) viewport.frameHost;
                Mark[] marks = Mark.VALUES;
                boolean primaryDown = mouse.buttonDown[Input.Buttons.LEFT];
                MouseHandler mouseAgain = (MouseHandler) viewport.frameHost;
                mainView.dispatchHover(primaryDown, mouseAgain.buttonDown[Input.Buttons.RIGHT], localX, localY, viewport.layoutRect);
                return;
            }
            panel.mainView.clearPointer();
        }
    }

    @Override
    public final void onButtonState(int x, int y, int button, boolean pressed) {
        ViewportAdapter viewport = this.onReset;
        // Same routing as onMove: the button states reach the main view only through the frame
        // host's buttonDown array, not through the button and pressed arguments.
        viewport.layoutRect.onButtonState(x, y, button, pressed);
        viewport.cursorX = x;
        viewport.cursorY = y;
        ImageCapturePanel panel = viewport.view;
        if (panel.adapter.isActive()) {
            if (ModifierKeyFilter.isKeyVisible(viewport.layoutRect)) {
                // another button holds the pointer capture
                if (GameBase.root.hoverChild instanceof Button) {
                    panel.mainView.clearPointer();
                    return;
                }
                int localX = x - panel.adapter.getX();
                int localY = y - panel.adapter.getY();
                Button mainView = panel.mainView;
                MouseHandler mouse = (MouseHandler) viewport.frameHost;
                Mark[] marks = Mark.VALUES;
                boolean primaryDown = mouse.buttonDown[Input.Buttons.LEFT];
                MouseHandler mouseAgain = (MouseHandler) viewport.frameHost;
                mainView.dispatchHover(primaryDown, mouseAgain.buttonDown[Input.Buttons.RIGHT], localX, localY, viewport.layoutRect);
                return;
            }
            panel.mainView.clearPointer();
        }
    }
}
