/*
 * Arranges the children of its layout node as overlapping tabs in one row. They are drawn so that
 * the entry selected in the parent SelectList ends up on top. Sizes and spacing come from the
 * factory of the ProxyRenderer owner. The measuring methods all report 0, and drops are refused.
 */
package app.gui.column;

import app.checkout.UploadTask;
import app.crash.Diagnostics;
import app.error2.ArenaException;
import app.events2.Listener;
import widget.EventSink;
import app.graphics.Batch;
import app.model4.WidgetGroup;
import app.render.ProxyRenderer;
import plural.core.PluralRuleBase;
import ui.widget.ViewGroup;
import ui.widget.ViewState;
import widget.Element;

/**
 * Lays out its elements side by side.
 * <p>
 * The element selected in the owning group is drawn last.
 */
public final class TabGroup extends WidgetGroup {

  public TabGroup (PluralRuleBase layoutInfo, int elementCount) {
    super (layoutInfo, elementCount);
  }

  @Override public final void attachTo (EventSink src) {
    throw new ArenaException ("Should not be called.", 0);
  }

  /**
   * getLayoutContext is called only for its cast, which throws if the owner is not a
   * ProxyRenderer; the width reported is always 0.
   */
  @Override public final int measurePreferredWidth (int displayHeight) {
    getLayoutContext ();
    return 0;
  }

  @Override public final int getMarginLeft () {
    getLayoutContext ();
    return 0;
  }

  @Override public final int measurePreferredHeight (int displayWidth) {
    getLayoutContext ();
    return 0;
  }

  @Override public final int getMaxWidth () {
    getLayoutContext ();
    return 0;
  }

  @Override public final void render (Batch batch) {
    // The parent must be a SelectList or the cast throws; with no parent nothing is drawn.
    var agent = (SelectList) parent;
    if (agent != null) {
      int focusedIndex = agent.selectedIndex;
      // Children are drawn from last to first, so lower indices cover higher ones. The selected
      // one is skipped and drawn at the end, on top of its neighbours; a selectedIndex of -1 draws
      // everything in the loop.
      for (int i = children.size - 1; i >= 0; i--) {
        if (i != focusedIndex) {
          Element child = getChild(i);
          batch.translate(child.getX(), child.getY());
          child.render(batch);
          batch.popTransform();
        }
      }

      if (focusedIndex >= 0) {
        Element child = getChild (focusedIndex);
        batch.translate (child.getX(), child.getY());
        child.render(batch);
        batch.popTransform ();
      }
    }
  }

  @Override public final void layoutChildren (int displayWidth, int displayHeight) {
    this.width = displayWidth;
    this.height = displayHeight;
    var layoutInfo = getLayoutContext ();
    // The count and width come from the renderer's node, not from this group's own fields.
    int childCount = layoutInfo.node.children.size;
    int nodeWidth = layoutInfo.node.width;

    // Neighbouring elements overlap; the overlap depends on the available width.
    int spacerSize = (nodeWidth <= layoutInfo.factory.bottom) ? layoutInfo.factory.right : layoutInfo.factory.top;
    // spacerSize is factory.right when the node is at most factory.bottom wide, else factory.top.
    // Each tab is tabWidth + spacerSize wide, but tabs step by tabWidth - spacerSize. E.g.
    // tabWidth 80, spacer 10 and left 5 put tab 0 at 5 to 95 and tab 1 from 75, an overlap of 20.
    for (int i = 0; i < childCount; i++) {
      int tabWidth = layoutInfo.factory.border.width;
      int x = (tabWidth - spacerSize) * i + layoutInfo.factory.left;
      int y = 0;
      int childWidth = tabWidth + spacerSize;
      int childHeight = layoutInfo.factory.border.height + layoutInfo.factory.spacing;
      layoutInfo.node.getChild (i).setBounds (x, y, childWidth, childHeight);
    }
  }

  /**
   * Always refuses a dropped item and logs the attempt at debug level.
   */
  @Override public final boolean attachChildTo (
    DraggableComponent item, ViewGroup htmlContainer, int displayX, int displayY, ViewState dndItemState, UploadTask cachedDrop
  )
  {
    Diagnostics.logDebug("Attachment not supported for GUITabbed.Group.");
    return false;
  }

  @Override public final ProxyRenderer getLayoutContext () {
    return (ProxyRenderer) owner;
  }

  @Override public final Listener getSpec() {
    return getLayoutContext ();
  }

}
