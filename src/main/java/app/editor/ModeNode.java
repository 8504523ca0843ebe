/*
 * Abstract canvas node whose no-arg size queries always return 0 and whose indexed queries are
 * zero only in mode 0. In any other mode they defer to SimpleCanvas.
 */
package app.editor;

/** Canvas node whose width and height queries return 0 in mode 0. */
public abstract class ModeNode extends BaseNode {
    public final int mode;

    public ModeNode(int mode) {
        this.mode = mode;
        super();
    }

    @Override
    public void run() {
    }

    @Override
    public void pause() {
    }

    @Override
    public int getWidthAt(int index) {
        int mode = this.mode;
        switch (mode) {
        case 0:
            return 0;
        default:
            return super.getWidthAt(index);
        }
    }

    @Override
    public int getHeight() {
        // Returns 0 in every mode, unlike getHeightAt, which uses the superclass in modes other
        // than 0.
        return 0;
    }

    @Override
    public int getHeightAt(int index) {
        int mode = this.mode;
        switch (mode) {
        case 0:
            return 0;
        default:
            return super.getHeightAt(index);
        }
    }

    @Override
    public int getWidth() {
        return 0;
    }
}
