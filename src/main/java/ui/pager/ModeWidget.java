/*
 * Zoomable group whose behaviour is picked by the constructor that built it: mode 0 wraps a
 * pager's page layout, mode 1 an editor's map view and mode 2 a map view's single child. The
 * stored target is cast back to the owner type matching the mode in update and setScaleClamped, so
 * mode and target must agree. Each update first sets the scale or the scale limits from the owner;
 * in mode 1 it also scrolls the canvas and writes the visible region back to the editor document.
 */
package ui.pager;

import app.editor5.ImageEditor;
import app.editor6.DrawableRow;
import app.editor6.EditorPane;
import app.editor6.MapInfoView;
import app.gameui.GameSettingsMenu;
import app.geometry2.Point;
import app.geometry2.Size;
import app.geometry3.Region;
import app.graphics.Batch;
import app.graphics.Clock;
import app.map.MapView;
import app.model4.ZoomGroup;
import app.setup.GameOptions;
import app.math.MathUtil;
import ui.widget.SingleChildGroup;
import ui.widget.ViewGroup;
import widget.Element;

public final class ModeWidget extends ZoomGroup {
    public final Object target;
    public final int mode;

    /**
     * Mode 0; update sets the scale itself, between 1 and 1.25.
     */
    public ModeWidget(PagerScreen pager, GameSettingsMenu layout) {
        super(layout, 1.0f, 4.0f);
        this.mode = 0;
        this.target = pager;
    }

    public ModeWidget(EditorPane pane, MapInfoView view) {
        super(view, 0.05f, 16.0f);
        this.mode = 1;
        this.target = pane;
    }

    /**
     * The 1.0f bounds given here are overwritten in each update by minScale and maxScale taken
     * from the map settings.
     */
    public ModeWidget(MapView mapEditor, SingleChildGroup peer) {
        super(peer, 1.0f, 1.0f);
        this.mode = 2;
        this.target = mapEditor;
    }

    @Override
    public void render(Batch renderer) {
        switch (mode) {
            default:
                super.render(renderer);
                break;
            // The editor view gets two filled rectangles, one and two units wider on every side,
            // drawn before the content so they frame it.
            case 1: {
                int w = this.width;
                int h = this.height;
                renderer.fillRect(-1.0f, -1.0f, w + 2, h + 2, -1);
                renderer.fillRect(-2.0f, -2.0f, w + 4, h + 4, -1);
                super.render(renderer);
                break;
            }
        }
    }

    @Override
    public final void update(Clock clock) {
        Object owner = target;
        switch (mode) {
            case 0: {
                super.update(clock);
                ViewGroup root = ((PagerScreen) owner).root;
                int w = root.width;
                int h = root.height;
                // Only a root wider than it is tall can zoom; otherwise the scale is reset to 1.
                if (w > h) {
                    int contentHeight = child.measurePreferredHeight(w);
                    int scaledHeight = h * 60;
                    // Zoom in a little while the content fills less than 60% of the height
                    if (contentHeight < scaledHeight / 100) {
                        // Example: root height 1000 gives a 600 threshold; content of 400 yields
                        // (600 - 400) * 0.005 = 1.0, capped to 0.25, so the scale becomes 1.25,
                        // while content of 560 gives 1.2.
                        float extra = (scaledHeight / 100.0F - contentHeight) * 0.005F;
                        setScale((0.25F <= extra ? 0.25F : extra) + 1.0F);
                    } else {
                        setScale(1.0F);
                    }
                } else {
                    setScale(1.0F);
                }
                break;
            }
            case 1: {
                EditorPane editor = (EditorPane) owner;
                // document.zoom drives the scale, and setScaleClamped writes its result back
                // there, so the two stay in step.
                setScale(editor.document.zoom);

                ImageEditor selection = editor.document;
                Point destRect = selection.previewSize;
                int destX = destRect.x;
                DrawableRow widget = editor.canvas;
                // A non-negative previewSize.x is a pending scroll: the canvas scrolls to the
                // preview point in zoomed units, e.g. x 100 at zoom 2 scrolls by -200, and the
                // point is reset to -1 so it happens once.
                if (destX >= 0) {
                    float zoom = selection.zoom;
                    widget.scrollBy(-((float) MathUtil.round(destX * zoom)),
                            -((float) MathUtil.round(destRect.y
                                    * zoom)),
                            true, true);
                    Point p = editor.document.previewSize;
                    p.x = -1;
                    p.y = -1;
                }

                Element label = widget.child;
                if (label != null) {
                    float zoom = editor.document.zoom;
                    // Dividing by zoom turns the child's offset and the canvas size into document
                    // units; a child scrolled right sits at a negative x, which becomes a positive
                    // view origin.
                    int viewX = -MathUtil.round(label.getX() / zoom);
                    int viewY = -MathUtil.round(label.getY() / zoom);
                    int viewW = MathUtil.round(widget.width / zoom);
                    int viewH = MathUtil.round(widget.height / zoom);

                    Region viewRect = editor.document.viewTransform;
                    Point p = viewRect.origin;
                    p.x = viewX;
                    p.y = viewY;
                    Size s = viewRect.extent;
                    s.width = viewW;
                    s.height = viewH;
                    // The region is updated in place and its anchor cleared, so the document holds
                    // the viewport seen in this frame.
                    viewRect.anchor = null;
                }
                // In this mode the parent update runs only after the document state is refreshed.
                super.update(clock);
                break;
            }
            default: {
                GameOptions s = ((MapView) owner).settings;
                // The settings hold zoom as percentages: a zoomMax of 400 becomes a maxScale of
                // 4.0.
                minScale = s.zoomMin * 0.01F;
                maxScale = s.zoomMax * 0.01F;
                super.update(clock);
                break;
            }
        }
    }

    @Override
    public void setScaleClamped(float scale, float minScale, float maxScale) {
        switch (mode) {
            case 1: {
                super.setScaleClamped(scale, minScale, maxScale);
                ImageEditor document = ((EditorPane) this.target).document;
                // The clamped value is stored in the document so the next update reads the same
                // zoom back; e.g. 20 with bounds 0.05 and 16 stores 16.
                document.zoom = Math.max(minScale, Math.min(maxScale, scale));
                break;
            }
            default:
                super.setScaleClamped(scale, minScale, maxScale);
                break;
        }
    }
}
