package app.tutorial;

import app.common.ResultHandler;

import app.ui13.GameBase;

import app.crash.Diagnostics;

import app.bundles.ui.ItemFactory;

import app.action2.ScreenCallback;

import app.skin.AbstractStyleParser;

import app.layout.ButtonPanelView;

import widget.Widget;

import icons.IconLinkResolver;
import icons.ViewBase;

import app.gui.column.ScrollerBase;
import app.gui.column.TouchScroller;
import app.editor3.EventHandler;
import dialog.PanelDialog;

/**
 * Screen that lists tutorials inside a titled scroll pane created once in the constructor.
 */
public final class TutorialSelectionView extends ViewBase {
  public final static ItemFactory KEY = new ItemFactory(29);

  public final PanelDialog pane;
  /** The scrolling list inside the pane; refreshed once a tutorial is started or marked done. */
  public final TouchScroller content;
  /**
   * Set by whoever shows this view in a launcher: its target is that DialogLauncher, whose
   * callback is told when a tutorial is chosen. Null while the view is shown without one.
   */
  public EventHandler selection;
  public final ScreenCallback callback;
  public ResultHandler handler;

  public TutorialSelectionView(IconLinkResolver a, ScreenCallback b) {
    super(a);
    this.callback = b;
    ButtonPanelView k = ((AbstractStyleParser) Diagnostics.currentGame).getPanelFrame();
    this.pane = new PanelDialog(k, null, null, null);
    this.pane.title = GameBase.translate("TutorialSelection[i18n]: Tutorial Selection");
    this.content = new TouchScroller(null);
    this.pane.setContentView(this.content);
  }


  @Override
  public final void drawTo(Widget a, int i, int i1) {
    // Each call adds the same pane again; the position arguments are ignored.
    a.placeCentered(this.pane);
  }

}
