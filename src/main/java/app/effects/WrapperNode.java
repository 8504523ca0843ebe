/*
 * Base for single-child nodes that forward run and pause to the child and keep the net count in
 * attachCount, so a replacement child is brought to the same activation depth.
 */
package app.effects;

import app.editor.ModeNode;
import app.pixel.Canvas;

public abstract class WrapperNode extends ModeNode {
    public int attachCount = 0;
    public Canvas child;

    public WrapperNode() {
        super(1);
    }

    public void setChild(Canvas canvas) {
        // Setting the same child does nothing; otherwise, with attachCount 2, the old child is
        // paused twice and the new one run twice.
        if (canvas != this.child) {
            int i;

            if (this.child != null) {
               for (i = 0; i < attachCount; i++) {
                    child.pause();
                }
            }

            this.child = canvas;

            if (this.child != null) {
                for (i = 0; i < attachCount; i++) {
                   child.run();
                }
            }
        }
    }

    @Override
    public void run() {
        this.attachCount++;
        if (this.child != null) {
            this.child.run();
        }
    }

    @Override
    public void pause() {
        this.attachCount--;
        if (this.child != null) {
            this.child.pause();
        }
    }
}
