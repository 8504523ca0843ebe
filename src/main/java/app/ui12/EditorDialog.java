/*
 * View holder for an editor dialog whose task, controller, game entry and listener are assigned
 * from outside. drawTo centers the dialog on every draw, so dialog must be set before the first
 * draw.
 */
package app.ui12;

import app.awards.GameTask;
import app.awards.ScreenController;
import dialogs.ButtonDialog;
import app.ui11.ComponentFactory;
import games.GameEntry;
import icons.ViewBase;
import widget.Widget;

public final class EditorDialog
   extends ViewBase
{
   public static final ComponentFactory CONTENT_STYLE = new ComponentFactory(28);
   public GameTask task;
   public ButtonDialog dialog;
   public ScreenController controller;
   public GameEntry entry;
   /** Keeps the page factory that the dialog was opened through, as the administration screen's does. */
   public app.profile2.Message listener;
   
   
   public EditorDialog(Object context)
   {
      super(context);
      return;
   }
   
   
   @Override
   public final void drawTo(Widget canvas, int w, int h)
   {
      canvas.placeCentered(this.dialog);
      return;
   }
}
