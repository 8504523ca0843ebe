/*
 * A Box that holds one child canvas and is tagged with the gesture it stands for. The second Box
 * argument is fixed at 0.
 */
package app.editor;

import app.effects.Box;

import app.pixel.ExtendedCanvas;

public final class GestureNode extends Box {
    public final GestureType gesture;
    public GestureNode(ExtendedCanvas renderChild, int alignX, int alignY, int scaleX, GestureType gesture) {
        this.gesture = gesture;
        super(alignX, 0, alignY, scaleX, renderChild);
    }
    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder("[");
        // Uses the raw label, not GestureType.toString, so this text stays untranslated.
        buffer.append(this.gesture.label).append("]");
        return buffer.toString();
    }
}
