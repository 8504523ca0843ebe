/*
 * Keeps the rows of a canvas panel list matched to the editor's document. Mode 0 mirrors the pages
 * of the page sequence as balloon rows, and any other mode mirrors the layers of the movie's layer
 * manager as layer rows. Each update checks the editor and its history revision, and only when
 * either has changed does it add or remove rows at the end and repoint every row at the current
 * editor and its page or layer.
 */
package app.editor6;

import app.crash.Diagnostics;
import app.editor5.ImageEditor;
import app.frames.Layer;
import app.frames.LayerManager;
import app.frames.Movie;
import app.gameui.GameSettingsMenu;
import app.graphics.Clock;
import app.gui.column.DraggableComponent;
import app.skin.AbstractStyleParser;
import balloon.Balloon;
import balloon.PageSequence;

public final class TrackSyncAction extends GameSettingsMenu {

    public final int mode17;
    public final CanvasPanel owner61;
    public ImageEditor lastDocument = null;
    /**
     * Starts at -1, the value used for a null editor, so a null editor with no prior document is
     * treated as unchanged.
     */
    public int lastSequence = -1;

    public TrackSyncAction(final CanvasPanel owner, final int _ci) {
        super(16, 1);
        this.mode17 = _ci;
        this.owner61 = owner;
    }

    @Override
    public final void update(final Clock _u) {
        switch (this.mode17) {
            case 0: {
                final CanvasPanel canvasPanel = this.owner61;
                final ImageEditor _d = canvasPanel.tooltip;
                final int _seq = _d != null ? _d.history.revision : -1;
                // Comparing both the revision and the editor identity catches edits within one
                // document and a switch to another document.
                if (_seq != this.lastSequence || this.lastDocument != _d) {
                    this.lastDocument = _d;
                    this.lastSequence = _seq;
                    // A null editor is treated like a document without a page sequence.
                    final PageSequence _ps = _d != null ? _d.getDocument().overlay : null;
                    if (_ps != null) {
                        // Grow/shrink balloon panels to match the page count
                        while (this.children.count > _ps.pages.count) {
                            // Extra rows are removed from the end, which keeps existing rows in
                            // place.
                            this.removeChildAt(this.children.count - 1);
                        }
                        while (children.count < _ps.pages.count) {
                            // New rows are built from the delegate's icon factory, wrapped in a
                            // host and a draggable component with a slider, and tied to
                            // leftSelection; addChild gets false for each.
                            final BalloonPanel _np = (BalloonPanel) ((icons.IconLinkResolver) canvasPanel.delegate).getIcon(BalloonPanel.FACTORY);
                            final OptimizeDialogHost _sp = new OptimizeDialogHost(_np);
                            _np.editor = canvasPanel.tooltip;
                            final var _cc = ((AbstractStyleParser) Diagnostics.currentGame).createSlider();
                            this.addChild(new DraggableComponent(_cc, canvasPanel.leftSelection, _sp),
                                    false);
                        }
                        // Point each balloon panel at the current editor and its page (rows are in reverse order)
                        for (int _i20 = _ps.pages.count - 1; _i20 >= 0; _i20--) {
                            // Page i goes to row count minus i minus 1: with 3 pages, page 2 fills
                            // row 0 and page 0 fills row 2, the same reversal RangeChangeListener
                            // uses.
                            final OptimizeDialogHost _sp = (OptimizeDialogHost) this.getChild((_ps.pages.count - _i20) - 1).getChild(0);
                            final ImageEditor _d2 = canvasPanel.tooltip;
                            ((BalloonPanel) _sp.target).editor = _d2;
                            final Balloon _node = _ps.getPage(_i20);
                            ((BalloonPanel) _sp.target).selectedClip = _node;
                        }
                    } else {
                        this.removeAllChildren();
                    }
                }
                // The base update runs on every tick, whether or not the rows were rebuilt.
                super.update(_u);
                return;
            }
            default: {
                final CanvasPanel canvasPanel = this.owner61;
                final ImageEditor _d = canvasPanel.tooltip;
                final int _seq = _d != null ? _d.history.revision : -1;
                if (_seq != this.lastSequence || this.lastDocument != _d) {
                    this.lastDocument = _d;
                    this.lastSequence = _seq;
                    final Movie _dd = _d != null ? _d.getDocument().view : null;
                    if (_dd != null) {
                        // Only a movie that has a layer manager keeps rows; a null view or a null
                        // manager clears the list.
                        final LayerManager _pro = _dd.layerMetadata;
                        if (_pro != null) {
                            // Grow/shrink layer panels to match the layer count
                            while (this.children.count > _pro.layers.count) {
                                this.removeChildAt(this.children.count - 1);
                            }
                            while (children.count < _pro.layers.count) {
                                // Layer rows are built the same way as balloon rows, but tied to
                                // rightSelection.
                                final LayerPanel _np = (LayerPanel) ((icons.IconLinkResolver) canvasPanel.delegate).getIcon(LayerPanel.ICON_SIZE);
                                final ViewPanel _sp = new ViewPanel(_np);
                                _np.document = canvasPanel.tooltip;
                                final var _cc = ((AbstractStyleParser) Diagnostics.currentGame).createSlider();
                                this.addChild(new DraggableComponent(_cc, canvasPanel.rightSelection, _sp),
                                        false);
                            }
                            // Point each layer panel at the current editor and its layer (rows are in reverse order)
                            for (int _i20 = _pro.layers.count - 1; _i20 >= 0; _i20--) {
                                // The same reversed mapping applies, so layer i sits in row count
                                // minus i minus 1.
                                final ViewPanel _sp = (ViewPanel) this.getChild((_pro.layers.count - _i20) - 1).getChild(0);
                                final ImageEditor _d2 = canvasPanel.tooltip;
                                ((LayerPanel) _sp.target).document = _d2;
                                final Layer _timeline = _pro.getLayer(_i20);
                                ((LayerPanel) _sp.target).layer = _timeline;
                            }
                        } else {
                            this.removeAllChildren();
                        }
                    } else {
                        this.removeAllChildren();
                    }
                }
                // The base update runs here too, after any rebuild.
                super.update(_u);
                return;
            }
        }
    }
}
