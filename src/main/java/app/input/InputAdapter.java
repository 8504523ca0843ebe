package app.input;

/**
 * Gesture listener with every event ignored; a subclass overrides only the events it acts on (a
 * drag, a pan, the start of a pinch, a zoom, the end of a touch or its cancelling).
 */
public abstract class InputAdapter {

    public void onCancel() {
    }

    public void onDrag(float x, float y) {
    }

    public void onPan(float value) {
    }

    public void onPinchStart(float value) {
    }

    public void onTouchUp() {
    }

    public void onZoom(float value) {
    }
}
