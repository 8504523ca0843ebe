/*
 * A label group built around an image widget source that also serves as a text line, progress
 * notice and loading overlay. begin places it centred over the screen's topmost child. activate
 * pushes the game's cursor on the mouse handler when the widget is dirty, and deactivate pops it.
 */
package app.gameui;

import app.advice.ImageWidget;
import app.android.MouseHandler;
import app.crash.Diagnostics;
import app.drawing.Drawable;
import app.editor.AbstractFontRenderer;
import app.grid.TextLine;
import app.gui.grid.ProgressNotice;
import app.input.MouseDevice;
import app.menu2.BaseGroup;
import app.nodes.ActionNode;
import app.nodes.Node;
import app.overlay.LoadingOverlay;
import app.skin.AbstractStyle;
import app.ui13.GameBase;
import ui.widget.Labelled;

public final class Label extends BaseGroup implements Labelled, TextLine, ProgressNotice, LoadingOverlay {

  public CharSequence text;

  public Label(ActionNode g) {
    super(g);
  }

  @Override
  public final CharSequence getText() {
    return text;
  }

  /** A loading label leaves the screen the way it was shown, as a popup. */
  @Override
  public final void hideLoading() {
    hide();
  }

  /**
   * Shows the label centred over the topmost popup (the form whose work it tells of), while the
   * work runs: it closes with that popup.
   */
  public final void begin() {
    // With no children the screen itself is the host; otherwise the last child is taken as the
    // topmost.
    widget.AbstractContainer top = GameBase.screen;
    if (top.children.size > 0) {
      top = (widget.AbstractContainer) top.children.get(top.children.size - 1);
    }
    top.placeCentered(this);
  }

  @Override
  public final void activate() {
    super.activate();
    // Only a dirty source widget changes the cursor, and deactivate tests the same flag before
    // popping.
    if (((ImageWidget) super.getSource()).dirty) {
      MouseDevice m = AbstractFontRenderer.getConfig();
      // getConfig may return null, and then the cursor is left as it is.
      if (m != null) {
        ((MouseHandler) m).applyCursor(((AbstractStyle) Diagnostics.currentGame).getCursor());
      }
    }
  }

  @Override
  public final void deactivate() {
    if (((ImageWidget) super.getSource()).dirty) {
      MouseDevice m = AbstractFontRenderer.getConfig();
      if (m != null) {
        ((MouseHandler) m).popCursor(((AbstractStyle) Diagnostics.currentGame).getCursor());
      }
    }
    // The active flag is cleared through the whole subtree after the cursor is popped.
    setActiveRecursive(false);
  }

  @Override
  public final ActionNode getSource() {
    // Each accessor below returns the same source cast to ImageWidget, so each throws
    // ClassCastException if the group was built around another kind of node.
    return (ImageWidget) super.getSource();
  }

  public final ImageWidget getWidget() {
    return (ImageWidget) super.getSource();
  }

  @Override
  public final Drawable createOwner() {
    return (ImageWidget) super.getSource();
  }

  @Override
  public final Node getRenderContext() {
    return (ImageWidget) super.getSource();
  }
}
