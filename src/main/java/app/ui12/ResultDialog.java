package app.ui12;

import app.awards.GameTask;
import app.daemon.ComponentProvider;
import app.ui11.ComponentFactory;
import app.ui11.PageFactory;
import games.GameEntry;
import icons.ViewBase;
import stores.ScreenNavigator;
import widget.Widget;

/**
 * Drawing runs task 21 instead of painting, so it fires on every draw.
 */
public final class ResultDialog
   extends ViewBase
{
   public static final ComponentFactory DIALOG_STYLE = new ComponentFactory(29);
   public GameTask task;
   public ComponentProvider provider;
   public GameEntry entry;
   /** The match room whose result this dialog shows. */
   public media.discovery.MatchRoom game;
   
   
   public ResultDialog(Object context)
   {
      super(context);
      return;
   }
   
   
   @Override
   public final void drawTo(Widget canvas, int w, int h)
   {
      // Needs provider set before the first draw.
      this.provider.start(new GameTask(this, 21));
   }
   
   
   /**
    * Goes ahead with the join that the dialog prompted for: tells the prompt host's listener the
    * action succeeded, and it joins; nothing happens when no listener is set.
    */
   public static void join(final ResultDialog dialog)
   {
      final PageFactory menu = (PageFactory)dialog.task.target;
      final ActionResultListener listener = (ActionResultListener)menu.callback;
      
      if(listener != null) {
         listener.onSuccess();
      }
   }
   
   
   /**
    * Tells the prompt host's listener the action was aborted; nothing happens when no listener is
    * set.
    */
   public static void notifyListener(final ResultDialog dialog)
   {
      final ScreenNavigator navigator = (ScreenNavigator)dialog.provider.navigator;
      final PageFactory menu = (PageFactory)dialog.task.target;
      final ActionResultListener listener = (ActionResultListener)menu.callback;
      
      if(listener != null) {
         listener.onAbort();
      }
   }
}
