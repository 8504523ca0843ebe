/*
 * Receives mouse movement, vertical scroll, button changes and a reset request.
 */
package app.input;

public interface PointerListener {
    void onMove(int x, int y);

    void onScroll(float amountY);

    void onButtonState(int x, int y, int button, boolean down);

    void reset();
}
