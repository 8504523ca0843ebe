/*
 * Panel whose drawing places its popup `content` centred on the target widget; the x and y
 * arguments play no part.
 */
package app.profile2;

import app.menu2.PopupWidget;
import app.ui11.EmailSearchSaver;
import icons.ViewBase;
import widget.Widget;

public final class ContentPanel2 extends ViewBase {
   public static final ViewFactory PAD = new ViewFactory(16);
   public PopupWidget content;
   public EmailSearchSaver balloonBody;
   public ActionListener labelRow;

   @Override
   public final void drawTo(Widget target, int x, int y) {
      target.placeCentered(this.content);
   }

   public ContentPanel2(Object context) {
      super(context);
   }
}
