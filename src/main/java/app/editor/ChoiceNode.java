/*
 * Groups child canvases under a key pattern that may be negated.
 */
package app.editor;

import app.effects.NodeGroup;

import app.pixel.Canvas;

import app.shortcuts.KeyCode;

import app.ui13.GameBase;

public final class ChoiceNode extends NodeGroup {
    public final KeyCode pattern;
    public final boolean negated;
    public ChoiceNode(Canvas[] rendererChildren, KeyCode observer, boolean negated) {
        this.pattern = observer;
        this.negated = negated;
        // The group is sized to the array length and the children are added in array order. A null
        // array fails at length.
        super(rendererChildren.length);
        for(int i = 0; i < rendererChildren.length; ++i) {
            this.addChild(rendererChildren[i]);
        }
    }
    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder("[");
        // Yields "[" plus the key description, an "&" when negated, and "]", so a negated key
        // shows as "[K&]".
        buffer.append(GameBase.describeKey(this.pattern)).append(this.negated ? "&" : "").append("]");
        return buffer.toString();
    }
}
