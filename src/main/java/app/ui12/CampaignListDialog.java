/*
 * Builds a centered popup that holds a touch-scrollable column list. The constructor takes its
 * styles from Diagnostics.currentGame, which must be an AbstractStyleParser when the dialog is
 * built, and wraps the column list in the scroller, so entries added to list later show inside the
 * scroll view. drawTo places the popup in the middle of the canvas on every draw.
 */
package app.ui12;

import app.gui.column.ColumnLayout;
import app.gui.column.Strings;
import app.gui.column.TouchScroller;
import app.crash.Diagnostics;
import app.menu2.PopupWidget;
import app.ui11.ComponentFactory;
import icons.IconLinkResolver;
import icons.ViewBase;
import spacing.SpacingPolicy;
import app.skin.AbstractStyleParser;
import app.layout.ButtonPanelView;
import app.ui13.GameBase;
import widget.Widget;

public final class CampaignListDialog
   extends ViewBase
{
   public static final ComponentFactory LIST_STYLE = new ComponentFactory(26);
   public final ColumnLayout list;
   public final PopupWidget dialog;
   
   
   public CampaignListDialog(IconLinkResolver context)
   {
      super(context);
      
      final Object box = ColumnLayout.ALIGN_TOP;
      
      final AbstractStyleParser style = (AbstractStyleParser)Diagnostics.currentGame;
      // The column layout gets a spacer from the current style, the value 16 and a SpacingPolicy
      // of 600 and 5.
      this.list = new ColumnLayout(Strings.createSpacer(style, style), 16, 
            new SpacingPolicy(600, 5));
      
      final ButtonPanelView bg = ((AbstractStyleParser)Diagnostics.currentGame).createPopupStyle();
      this.dialog = new PopupWidget(bg, null, null, null);
      final AbstractStyleParser scrollStyle = (AbstractStyleParser)Diagnostics.currentGame;
      // The scroll view is built with 50, 600 and 0 around the TouchScroller, so the list is
      // reached only through the scroller set as the dialog content.
      this.dialog.setContentView(GameBase.scrollingView(50, 600, 0, 
            new TouchScroller(Strings.createScroller(scrollStyle, scrollStyle), this.list)));
      
      return;
   }
   
   
   @Override
   public final void drawTo(Widget canvas, int w, int h)
   {
      canvas.placeCentered(this.dialog);
      return;
   }
}
