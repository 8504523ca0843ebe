/*
 * Extends an element group with extra behavior chosen by `kind`, using the owning screen. Kind 0
 * keeps a comic book view's strip shown, activated or hidden along with the group's visibility.
 * Kind 1 tracks the mouse over an image editor during update, storing the hovered image position
 * in the editor's pointer bounds. During draw it reads that position back to paint center guides
 * and a hover crosshair. Kind 2 copies a header's map-state document and position into its label
 * on each update. Any other kind acts as a plain group.
 */
package app.comic;

import app.bitmap.Bitmap;

import app.book.ComicStrip;

import app.input.MouseDevice;

import app.geometry2.Point;

import app.android.MouseHandler;

import app.editor6.HeaderPanel;
import app.editor6.ColorTransformPanel;
import app.editor5.ImageEditor;
import app.images.ImageInfo;

import app.map.MapView;

import app.math.MathUtil;

import app.platform.Platform;

import app.graphics.Batch;
import app.comic.FrameContext;

import app.icons.Screen;

import app.client.GameSettings;

import app.state.GameRegistry;

import app.widgets.ElementGroup;

import widget.Element;

public final class MapOverlay extends ElementGroup {
    public final int kind;
    /**
     * Cast to ComicBookView for kind 0, ColorTransformPanel for kind 1 and HeaderPanel for kind 2.
     * Using a kind with the wrong owner throws ClassCastException.
     */
    public final Screen owner;

    public MapOverlay(Screen owner, Element[] elements, int kind) {
        this.kind = kind;
        this.owner = owner;
        super(elements);
    }

    @Override
    public void setVisible(boolean visible) {
        // Kind 0 updates the group first, then shows and activates or hides the strip. The book's
        // `visible` flag is set even when there is no strip.
        switch (kind) {
            case 0: {
                super.setVisible(visible);
                ComicBookView book = (ComicBookView) owner;
                ComicStrip strip = book.strip;
                if (strip != null) {
                    if (visible) {
                        strip.show();
                        book.strip.activate();
                    } else {
                        strip.hide();
                    }
                }
                book.visible = visible;
                return;
            }
            default: {
                super.setVisible(visible);
                return;
            }
        }
    }

    @Override
    public void draw(Batch canvas) {
        // Kind 1 draws the children first so the guides lie on top. Nothing extra is drawn below a
        // zoom of about 1; the 0.999 bound allows for float rounding.
        switch (kind) {
            case 1: {
                super.draw(canvas);
                ColorTransformPanel screen = (ColorTransformPanel) owner;
                ImageEditor mapView = screen.document;
                if (mapView.zoom >= 0.999) {
                    int width = this.width;
                    int height = this.height;
                    Point hover = mapView.pointerBounds;
                    int hoverX = hover.x;
                    int hoverY = hover.y;
                    // update stores -1 in pointer bounds when the mouse is outside, so this test
                    // also skips drawing while nothing is hovered.
                    if (hoverX >= 0 && hoverY >= 0 && hoverX < width && hoverY < height) {
                        if (((GameSettings) GameRegistry.context.settingsProvider).renderCandy != app.daemon.ShowMode.NONE) {
                            int centerX = width / 2;
                            float centerY = height / 2;
                            float right = width;
                            // Solid center lines are drawn first, then light dashed lines over
                            // them at the same place.
                            canvas.drawLine(0.0F, centerY, right, centerY, 0x60000000);
                            float lineX = centerX;
                            float bottom = height;
                            canvas.drawLine(lineX, 0.0F, lineX, bottom, 0x60000000);
                            // animated dashes over the dark center lines
                            canvas.pushDashLength(8);
                            // The phase moves with the canvas time. For example, a time of 12345
                            // gives 1234 % 1024 = 210, so the phase is -210, and the dashes shift
                            // as time grows. The pops undo the pushes in reverse order.
                            canvas.pushDashPhase(-(float) (canvas.getTime() / 10L % 1024));
                            canvas.drawLine(0.0F, centerY, right, centerY, 0x80FFFFFF);
                            canvas.drawLine(lineX, 0.0F, lineX, bottom, 0x80FFFFFF);
                            canvas.popDashPhase();
                            canvas.popDashLength();
                        }
                        if (((GameSettings) GameRegistry.context.settingsProvider).renderAwardPopup) {
                            ImageEditor view = screen.document;
                            // The one-pixel crosshair through the hovered point appears only while
                            // the editor has no selection and no items.
                            if (!view.hasSelection() && view.getItemCount() <= 0) {
                                canvas.fillRect(0.0F, hoverY, width, 1.0F, Integer.MIN_VALUE);
                                canvas.fillRect(hoverX, 0.0F, 1.0F, height, Integer.MIN_VALUE);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                super.draw(canvas);
                return;
            }
        }
    }

    @Override
    public void update(FrameContext context) {
        switch (kind) {
            case 1: {
                ColorTransformPanel screen = (ColorTransformPanel) owner;
                // The holder's child and period are copied from the editor document on every
                // update, before any hover work.
                screen.colorHolder.setChild(screen.document.getDocument());
                long time = screen.document.getPosition();
                screen.colorHolder.period = time;
                MouseDevice mouse = (MouseDevice) Platform.get().service(MouseDevice.MOUSE_TYPE);
                // Without a mouse service, pointer bounds keep whatever value they had last.
                if (mouse != null) {
                    ImageInfo image = screen.document.getView().image;
                    int width = this.width;
                    int height = this.height;
                    // The overlay's screen origin is subtracted from the mouse position, giving
                    // coordinates local to the overlay.
                    int left = absoluteX(0, 0);
                    int top = absoluteY(0, 0);
                    MouseHandler state = (MouseHandler) mouse;
                    int dx = state.mouseX - left;
                    int dy = state.mouseY - top;
                    int imageWidth;
                    if (width > 0 && image != null && (imageWidth = image.width) > 0) {
                        // Converts overlay pixels to image pixels at the current zoom. For
                        // example, an image 800 wide in an overlay 400 wide at zoom 2 gives 800 /
                        // 400 / 2 = 1.0, so a mouse offset of 150 maps to 150.
                        float scale = (float) imageWidth / width / screen.document.zoom;
                        int tileX = MathUtil.floor(dx * scale);
                        int tileY = MathUtil.floor(scale * dy);
                        // The result is tested against the overlay's own width and height, not the
                        // image size.
                        if (tileX >= 0 && tileX < width && tileY >= 0 && tileY < height) {
                            Point hover = screen.document.pointerBounds;
                            hover.x = tileX;
                            hover.y = tileY;
                        } else {
                            Point hover = screen.document.pointerBounds;
                            // -1 marks "no hover", which draw checks for.
                            hover.x = -1;
                            hover.y = -1;
                        }
                    } else {
                        Point hover = screen.document.pointerBounds;
                        hover.x = -1;
                        hover.y = -1;
                    }
                }
                // Children update after the hover position is set.
                super.update(context);
                return;
            }
            case 2: {
                HeaderPanel screen = (HeaderPanel) owner;
                screen.label.setChild(screen.mapState.getDocument());
                long time = screen.mapState.getPosition();
                screen.label.period = time;
                super.update(context);
                return;
            }
            default: {
                super.update(context);
                return;
            }
        }
    }

    public MapOverlay(ComicBookView book) {
        kind = 0;
        owner = book;
        super(4, 0);
    }
}
