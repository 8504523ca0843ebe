package app.avatar2;

import app.effects.IndexedNode;
import app.graphics.BatchApi;

/**
 * Paints the plain shapes that editor buttons are built from, in the color of the group that
 * wraps it (an IndexedWrapper), so one painter serves every state of a button.
 * <ul>
 * <li>2: a bar filling the whole area, such as the bar of a chooser button.</li>
 * <li>3, 4: a button face: the area filled with its four corner pixels left out, so the face
 * looks rounded.</li>
 * </ul>
 */
public final class ScreenPainter extends IndexedNode {
    public final int kind;

    public ScreenPainter(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public void drawRegionTimed(BatchApi api, int x, int y, int width, int height, long time) {
        switch (kind) {
            case 2:
                api.fillRect(x, y, width, height);
                return;
            default:
                // The middle rows span the whole width; the top and bottom rows stop one pixel
                // short of each side.
                if (width < 3 || height < 3) {
                    api.fillRect(x, y, width, height);
                    return;
                }
                api.fillRect(x + 1, y, width - 2, 1);
                api.fillRect(x, y + 1, width, height - 2);
                api.fillRect(x + 1, y + height - 1, width - 2, 1);
                return;
        }
    }
}
