/*
 * Painter view that draws by centering its itemView in the given widget, and that owns one
 * ClanList and one Form, created with the painter and never replaced.
 */
package app.task;

import app.callbacks.ComponentFactory;
import app.callbacks.SettingsPanel;
import app.daemon.ComponentProvider;
import app.menu2.ListMenu;
import app.version.CallbackTask;
import icons.ViewBase;
import widget.Widget;

public final class ItemPainter extends ViewBase {
   public static final ComponentFactory LAYOUT_TAG = new ComponentFactory(8);
   public ListMenu itemView;
   public SettingsPanel icon;
   public ComponentProvider decorator;
   public CallbackTask painter;
   /** The entries listed for editing; Delete removes the one picked. */
   public final ClanList clanList = new ClanList();
   /** The user whose options are shown. */
   public final Form form = new Form();

   @Override
   public final void drawTo(Widget widget, int x, int y) {
      widget.placeCentered(this.itemView);
   }

   public ItemPainter(Object source) {
      super(source);
   }
}
