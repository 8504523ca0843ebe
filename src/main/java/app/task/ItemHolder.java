/*
 * Row holder for one list entry: getTarget hands out the layout in model, and
 * ViewBinder.bindColorFilter writes an entry's tag, name and dates into four of its text labels
 * and sets the alpha of the three alpha boxes from the entry's verified state.
 */
package app.task;

import app.callbacks.ComponentFactory;
import app.model4.AlphaBox;
import app.model4.LinearLayout;
import app.ui8.TextLabel;
import icons.ViewBase;
import widget.Element;

public final class ItemHolder extends ViewBase {
   public static final ComponentFactory ROW_TAG = new ComponentFactory(9);
   public AlphaBox titleView;
   public GuideTask actions;
   public LinearLayout model;
   public AlphaBox subtitleView;
   public AlphaBox countView;
   public TextLabel detailView;
   public TextLabel nameView;
   public TextLabel statusView;
   public TextLabel dateView;

   @Override
   public final Element getTarget() {
      return this.model;
   }

   public ItemHolder(Object source) {
      super(source);
   }
}
