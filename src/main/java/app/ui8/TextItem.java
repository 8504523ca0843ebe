/*
 * Label widget that holds one string and reports it through Labelled. With no layout given, one is
 * made by Strings.createLabel from the global Diagnostics.currentGame parser. On attach the owner
 * is replaced by a LabelElement built from the new spec.
 */
package app.ui8;

import app.advice.LabelElement;
import app.callback5.PairPredicate;
import app.crash.Diagnostics;
import widget.EventSink;
import app.events2.Listener;
import app.gui.column.Strings;
import app.skin.AbstractStyleParser;
import ui.widget.Labelled;
import ui.widget.Widget;

public final class TextItem extends Widget implements Labelled {
  public String str;
  public TextItem() {
    AbstractStyleParser gs = (AbstractStyleParser)Diagnostics.currentGame;
    super(Strings.createLabel(gs, gs));
  }
  public TextItem(PairPredicate cont) { super(cont); }

  /**
   * A null s leaves str unset, so getText returns null.
   */
  public TextItem(LabelElement root, String s) {
    super(root);
    if(s != null) this.str = s;
  }

  @Override public final CharSequence getText() { return this.str; }

  /**
   * Shows the text; a null text shows nothing. A changed text lays the widget out again.
   */
  public final void setText(String s) {
    // Null-aware test: null to null or equal text does nothing, while null to text, text to null,
    // or a different text counts as a change.
    if (s == null ? this.str != null : !s.equals(this.str)) {
      this.str = s;
      requestLayout();
    }
  }

  public TextItem(String s) {
    AbstractStyleParser gs = (AbstractStyleParser)Diagnostics.currentGame;
    this(Strings.createLabel(gs, gs), s);
  }

  @Override public final void attachTo(EventSink spec){
    this.setContent(new LabelElement((AbstractStyleParser)spec));
  }
  @Override public final PairPredicate getContent() {
    return (LabelElement)this.owner;
  }
  @Override public final Listener getSpec() {
    return (LabelElement)this.owner;
  }
}
