/*
 * Menu list whose rows are ListItemButtons, each wrapped by wrapItem in a MenuItemView that sits
 * as a direct child of content. A SelectionBinder listens to content's press, drag and release
 * streams and reports range changes to a RangeChangeListener on this menu. The owner is an
 * IconLabelLayout, returned alike as content, model and spec.
 */
package app.ui8;

import app.advice.IconLabelLayout;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import app.editor6.RangeChangeListener;
import widget.EventSink;
import app.events2.Listener;
import app.gui.column.SelectionBinder;
import app.holder.ExtendedMarker;
import app.skin.AbstractStyleParser;
import widget.Element;

/** Base model for nested item lists. */
public abstract class BaseMenu extends TabContainer {
  public ChangeListener pageSet;
  public final SelectionBinder rendering;
  public BaseMenu(IconLabelLayout w, int length) {
    super(w, length);
    SelectionBinder r = SelectionBinder.create();
    r.press.add(this.content);
    r.drag.attach(this.content);
    r.release.add(this.content);
    r.onChange = new RangeChangeListener(this, 2);
    this.rendering = r;
  }
  @Override public final void attachTo(EventSink spec){
    this.setContent(new IconLabelLayout((AbstractStyleParser)spec));
  }
  @Override public final PairPredicate getContent() {
    return (IconLabelLayout)this.owner;
  }
  public BaseMenu(int length) {
    // Takes its style parser from the global Diagnostics.currentGame.
    this(new IconLabelLayout((AbstractStyleParser)Diagnostics.currentGame), length);
  }
  @Override public final Element wrapItem(ListItemButton b) { return new MenuItemView(this, this.rendering, b); }
  @Override public final ListItemButton getItem(int idx) {
    // Each content child is a wrapper made by wrapItem, so the button is that wrapper's first
    // child.
    return (ListItemButton)this.content.getChild(idx).getChild(0);      }
  @Override public final int indexOfItem(ListItemButton b) {
    // The index is that of the wrapper holding b within content, which matches the index getItem
    // takes.
    int idx = this.content.indexOfChild((Element)b.parent);
    return idx;       }
  @Override public final ExtendedMarker getModel() {
    return (IconLabelLayout)this.owner;
  }
  @Override public final Listener getSpec() {
    return (IconLabelLayout)this.owner;
  }
}
