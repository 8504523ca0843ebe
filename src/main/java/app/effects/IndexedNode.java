/*
 * Abstract node base that hands its mode to ModeNode and adds nothing else.
 */
package app.effects;

import app.editor.ModeNode;

public abstract class IndexedNode extends ModeNode {
    public IndexedNode(int mode) {
        super(mode);
    }
}
