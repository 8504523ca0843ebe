/*
 * Receives touch pointer changes by pointer index, and a reset request.
 */
package app.input;

public interface GestureListener {

    void onPointer(int index, boolean down, float pressure, int x, int y);

    void reset();

}
