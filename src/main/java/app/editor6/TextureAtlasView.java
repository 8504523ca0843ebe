/*
 * Opens a popup titled Texture Atlas that shows the editor session's atlas bitmap over a
 * checkerboard, inside a zoomable scroll view centered on the target widget. When alphaAdjust is
 * set, it draws from a copy in which each pixel's alpha is forced to full or none and each frame's
 * rectangle, padding included, is outlined. The popup's size follows the root widget's size,
 * capped by limits derived from the atlas size.
 */
package app.editor6;

import app.crash.Diagnostics;
import app.editor5.EditorSession;
import app.effects.CheckerboardBackground;
import app.effects.LazyWidget;
import app.frames.SpriteFrame;
import app.gameui.Toolbar;
import app.config.ConfigReport;
import app.gui.column.ScrollModel;
import app.math.MathUtil;
import app.model4.ContentView;
import app.model4.ZoomGroup;
import app.pixel.Bitmap;
import app.menu2.PopupWidget;
import app.render3.ZoomGroupHandler;
import app.scale.ScaleMode;
import app.render.SliderRenderer;
import app.skin.AbstractStyleParser;
import app.atlas.SoundGroup;
import app.layout.ButtonPanelView;
import app.ui13.GameBase;
import icons.ViewBase;
import widget.Element;
import widget.Widget;

public final class TextureAtlasView extends ViewBase {
    /**
     * When this is true, drawTo shows the alpha-flattened, outlined bitmap instead of the plain
     * graphic.
     */
    public boolean alphaAdjust;
    public EditorSession document;

    public static final LayoutParams CELL_SIZE = new LayoutParams(20);

    @Override
    public final void drawTo(Widget target, int x, int y) {
        Bitmap atlas = (Bitmap)this.document.view.graphic;
        if(this.alphaAdjust) {
            // The edits below go to the bitmap returned by ENCODER.copy, and the atlas variable
            // now refers to that bitmap, so the popup shows it.
            atlas = (Bitmap)Bitmap.ENCODER.copy(atlas);
            int width = atlas.getWidth5();
            int height = atlas.getHeight5();

            // Every pixel that is not fully transparent becomes fully opaque
            for(int row = 0; row < height; ++row) {
                for(int column = 0; column < width; ++column) {
                    // This multiplies the alpha byte by 255 and clamps the result to 0..255: alpha
                    // 0 stays 0, alpha 1 gives 255, and alpha 200 gives 51000, which is clamped to
                    // 255.
                    atlas.setAlpha(column, (byte)MathUtil.clamp(255 * (atlas.getAlpha(column, row) & 255), 0, 255), row);
                }
            }

            // Outline each frame, padding included
            for(int index = 0; index < this.document.view.frames.size; ++index) {
                SpriteFrame frame = this.document.view.getFrame(index);
                // The value from getFlip is used as padding and added on every side of the
                // destination rectangle.
                int padding = frame.getFlip();
                int left = frame.dstX - padding;
                int top = frame.dstY - padding;
                int frameWidth = frame.dstWidth + padding + padding;
                int frameHeight = frame.dstHeight + padding + padding;
                // A negative size is made positive and the start is moved back by it, so left 50
                // with width -10 becomes left 40 with width 10.
                if(frameWidth < 0) {
                    frameWidth = -frameWidth;
                    left -= frameWidth;
                }

                if(frameHeight < 0) {
                    frameHeight = -frameHeight;
                    top -= frameHeight;
                }

                atlas.drawLine(left, top, left + frameWidth - 1, top);
                // The bottom edge is drawn only when the height is 2 or more, so a one-pixel-high
                // frame is not drawn twice. The side edges run from top+1 to top+height-2, which
                // skips the corners already drawn.
                if(frameHeight >= 2) {
                    atlas.drawLine(left, top + frameHeight - 1, left + frameWidth - 1, top + frameHeight - 1);
                    if(frameWidth >= 2 && frameHeight >= 3) {
                        atlas.drawLine(left, top + 1, left, top + frameHeight - 2);
                        atlas.drawLine(left + frameWidth - 1, top + 1, left + frameWidth - 1, top + frameHeight - 2);
                    }
                }
            }
        }

        ContentView background = new ContentView(CheckerboardBackground.INSTANCE);

        ScaleMode scaleMode = ScaleMode.PIXELY;
        LazyWidget image = new LazyWidget();
        image.childComponent = null;
        image.loadCount = 0;
        // This LazyWidget is new, so a texture is only built if it already has users; with
        // loadCount 0 it is not built here.
        if(atlas != image.model) {
            image.model = atlas;
        }

        if(scaleMode != image.style) {
            image.style = scaleMode;
            Bitmap current = image.model;
            if(current != null && image.loadCount > 0) {
                SoundGroup options = ConfigReport.getApp().activeTask;
                image.childComponent = ConfigReport.getApp().createTextureDecoder(current, scaleMode, options, true);
            }
        }

        Element[] layers = {
            background,
            new ContentView(image)
        };

        Toolbar stack = new Toolbar(layers);

        app.render.ScrollView scrollRenderer = ((AbstractStyleParser) Diagnostics.currentGame).createScrollView();

        AbstractStyleParser game = (AbstractStyleParser) Diagnostics.currentGame;
        game.lookup(ZoomGroupHandler.TYPE);
        // The stack of checkerboard and image goes into a ZoomGroup built with 0.1 and 8.0. That
        // group then goes into a scroll model with overscroll turned off on both axes.
        ZoomGroup zoom = new ZoomGroup(new ZoomGroupHandler(), stack, 0.1F, 8.0F);
        ScrollModel scroll = new ScrollModel(scrollRenderer, zoom);
        scroll.overscrollX = false;
        scroll.overscrollY = false;

        ButtonPanelView panelView = ((AbstractStyleParser) Diagnostics.currentGame).createButtonPanelView();
        PopupWidget popup = new PopupWidget(panelView, null, null, null);
        popup.label = GameBase.translate("TextureAtlas[i18n]: Texture Atlas");
        // The width is the root width minus 40, capped by the atlas width clamped to 200..1000. A
        // root of 1280 with a 512-wide atlas gives 512, and with a 100-wide atlas gives 200.
        int popupWidth = GameBase.root.width - 40;
        int maxWidth = MathUtil.clamp(atlas.getWidth5(), 200, 1000);
        if(popupWidth > maxWidth) {
            popupWidth = maxWidth;
        }

        // The height is the root height minus 110, capped by the atlas height, but the cap is
        // never below 520. A root of 800 with a 256-high atlas gives 690 capped to 520; with a
        // 2048-high atlas it gives 690.
        int popupHeight = GameBase.root.height - 110;
        int contentHeight = Math.max(atlas.getHeight5(), 520);
        if(popupHeight > contentHeight) {
            popupHeight = contentHeight;
        }

        popup.setContentView(GameBase.sizedBox(popupWidth, popupHeight, 10, scroll));
        target.placeCentered(popup);
    }

    public TextureAtlasView(Object owner) { super(owner); }
}
