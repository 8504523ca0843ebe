/*
 * Shows the current movie's image size as "WxH" in the main menu bar, coloured by how its area
 * compares with the canvas area. The four cached dimensions make the text rebuild only when one of
 * them changes. When there is no image editor or no view, the cache is reset to -1 and the text is
 * cleared.
 */
package app.editor6;

import app.advice.DefaultLabelFactory;
import app.editor5.ImageEditor;
import app.frames.Timeline;
import app.graphics.Clock;
import app.pixel.Bitmap;
import app.ui8.TextLabel;
import text.markup.MarkupFormatter;

public final class ResolutionLabel extends TextLabel {

    public final MainMenuBar owner62;
    /**
     * -1 never matches a real size, so the first update with a view always builds the text.
     */
    public int lastCanvasWidth = -1;
    public int lastCanvasHeight = -1;
    public int lastImageWidth = -1;
    public int lastImageHeight = -1;

    public ResolutionLabel(final MainMenuBar _s, final DefaultLabelFactory _bA) {
        super(_bA);
        this.owner62 = _s;
    }

    @Override
    public final void update(final Clock _u) {
        if (this.owner62.menuHandler.content instanceof final ImageEditor _bb) {
            final Timeline _t = _bb.getDocument().view;
            if (_t != null) {
                final int _canvasW = _t.width;
                final int _canvasH = _t.height;
                final int _imgW = ((Bitmap) _t.graphic).getWidth5();
                final int _imgH = ((Bitmap) _t.graphic).getHeight5();
                if (_canvasW != this.lastCanvasWidth || _imgW != this.lastImageWidth
                        || _canvasH != this.lastCanvasHeight || _imgH != this.lastImageHeight) {
                    this.lastCanvasWidth = _canvasW;
                    this.lastCanvasHeight = _canvasH;
                    this.lastImageWidth = _imgW;
                    this.lastImageHeight = _imgH;
                    final String _s = _imgW + "x" + _imgH;
                    final int _canvasArea = _canvasW * _canvasH;
                    final int _imgArea = _imgW * _imgH;
                    String _heavyArea;
                    // Image area at least 3 times the canvas area gets the wink style, at least 2
                    // times the first tint, at least equal another tint, and smaller areas the
                    // last one. For example, a 100x100 canvas (10000) with a 200x150 image (30000)
                    // hits the first branch.
                    if (_imgArea >= _canvasArea * 300 / 100) {
                        _heavyArea = MarkupFormatter.wink(-37888, _s);
                    } else if (_imgArea >= _canvasArea * 200 / 100) {
                        _heavyArea = MarkupFormatter.tint(-37888, _s);
                    } else if (_imgArea >= _canvasArea) {
                        _heavyArea = MarkupFormatter.tint(-3584, _s);
                    } else {
                        _heavyArea = MarkupFormatter.tint(-3092272, _s);
                    }
                    this.setText(
                            MarkupFormatter.replaceTokens(": " + _heavyArea));
                } // end [resolutions differ]
            } else {
                // Resetting the cache forces a rebuild as soon as a view comes back, even one of
                // the same size.
                this.lastCanvasWidth = -1;
                this.lastCanvasHeight = -1;
                this.lastImageWidth = -1;
                this.lastImageHeight = -1;
                this.setText(null);
            }
        } else {
            this.lastCanvasWidth = -1;
            this.lastCanvasHeight = -1;
            this.lastImageWidth = -1;
            this.lastImageHeight = -1;
            this.setText(null);
        }
    }
}
