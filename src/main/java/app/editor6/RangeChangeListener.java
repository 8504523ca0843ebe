/*
 * Responds to a row of a list being moved, in one of three ways chosen by kind. Kinds 0 and 1 push
 * a TimelineStep onto the canvas panel's editor for the balloon row or layer row that moved. Any
 * other kind forwards the change to a menu's page set and presses its listener when an item is
 * selected.
 */
package app.editor6;

import app.action3.TimelineStep;
import app.crash.Diagnostics;
import app.editor5.ImageEditor;
import app.gui.column.DragHandler;
import app.ui8.BaseMenu;

public final class RangeChangeListener extends Diagnostics implements DragHandler.Logger {

    public final Object target;
    public final int kind;

    public RangeChangeListener(final Object _t, final int _ci) {
        super();
        this.kind = _ci;
        this.target = _t;
    }

    @Override
    public final void setSize(final int _oldCount, final int _newCount) {
        switch (this.kind) {
            case 0: {
                final CanvasPanel controlPanel = (CanvasPanel) this.target;
                final OptimizeDialogHost _sp = (OptimizeDialogHost) controlPanel.leftListener
                        .getChild(_oldCount).getChild(0);
                final ImageEditor _d = controlPanel.tooltip;
                // Rows are shown in reverse order, so the row index becomes a page index as count
                // minus index minus 1: with 5 rows, row 0 is page 4.
                _d.pushCommand(new TimelineStep(_d.getDocument().overlay,
                        ((BalloonPanel) _sp.target).selectedClip, controlPanel.leftListener.children.count - _oldCount - 1, 3));
                return;
            }
            case 1: {
                final CanvasPanel controlPanel = (CanvasPanel) this.target;
                final ViewPanel _sp = (ViewPanel) controlPanel.rightListener
                        .getChild(_oldCount).getChild(0);
                final ImageEditor _d = controlPanel.tooltip;
                // Same reversal for layer rows, with the step built from the row's layer instead
                // of the page sequence and clip.
                _d.pushCommand(new TimelineStep(
                        ((LayerPanel) _sp.target).layer, controlPanel.rightListener.children.count - _oldCount - 1));
                return;
            }
            default: {
                final BaseMenu _aP = (BaseMenu) this.target;
                if (_aP.pageSet != null) {
                    // The page set receives the new count first, then the old one.
                    _aP.pageSet.onChange(_newCount, _oldCount);
                }
                // The listener is pressed only when an item is selected and a listener is set.
                if (_aP.findSelectedIndex() >= 0 && _aP.listener != null) {
                    _aP.listener.onPress();
                }
                return;
            }
        }
    }
}
