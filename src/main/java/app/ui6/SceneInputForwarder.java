/*
 * Forwards pointer events to a GameHudView. Each move or button change first goes to the view's
 * pointer tracker with y shifted by the scroll offset, and then dispatchHover gets the left and
 * right button states read from the mouse. reset clears the tracker before the view. The mouse
 * must be a MouseHandler or the casts throw.
 */
package app.ui6;

import app.gameui.GameHudView;
import app.input.MouseDevice;
import app.input.PointerListener;
import app.android.MouseHandler;
import com.badlogic.gdx.Input;

public final class SceneInputForwarder implements PointerListener {

    public final GameHudView hud;
    public final MouseDevice mouse;

    @Override
    public final void reset() {
        GameHudView view = hud;
        view.pointerTracker.reset();
        view.reset();
    }

    @Override
    public final void onScroll(float amount) {
        GameHudView view = hud;
        // getClass() here only throws if pointerTracker is null; the scroll amount itself goes
        // only to the view.
        view.pointerTracker.getClass();
        view.onScroll(amount);
    }

    @Override
    public final void onMove(int x, int y) {
        GameHudView view = hud;
        // The scroll offset is read again for dispatchHover, so the tracker and the hover dispatch
        // both get y in scrolled view coordinates.
        int localY = y - view.computeScrollOffset();
        view.pointerTracker.onMove(x, localY);
        MouseHandler mouse = (MouseHandler) this.mouse;
        mouse.getClass();
        // buttonDown is indexed by the libGDX Buttons constants.
        boolean left = mouse.buttonDown[Input.Buttons.LEFT];
        mouse.getClass();
        boolean right = mouse.buttonDown[Input.Buttons.RIGHT];
        view.dispatchHover(left, right, x, y - view.computeScrollOffset(), view.pointerTracker);
    }

    @Override
    public final void onButtonState(int x, int y, int button, boolean down) {
        GameHudView hud = this.hud;
        int localY = y - hud.computeScrollOffset();
        hud.pointerTracker.onButtonState(x, localY, button, down);
        MouseHandler mouse = (MouseHandler) this.mouse;
        mouse.getClass();
        boolean left = mouse.buttonDown[Input.Buttons.LEFT];
        mouse.getClass();
        boolean right = mouse.buttonDown[Input.Buttons.RIGHT];
        int yOffset = y - hud.computeScrollOffset();
        hud.dispatchHover(left, right, x, yOffset, hud.pointerTracker);
    }

    public SceneInputForwarder(GameHudView scene, MouseDevice mouse) {
        this.hud = scene;
        this.mouse = mouse;
    }
}
