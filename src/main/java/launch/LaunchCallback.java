package launch;

import app.daemon.ComponentProvider;
import app.gameui.Callback;
import app.ui12.ActionCallback;
import app.ui12.ActionRunner;
import app.ui12.GameSetupScreen;
import stores.ScreenNavigator;

/**
 * Answer to the start-game question (app.editor6.DialogLauncher.startGame) that a game setup asks
 * once its settings are ready: option 0 starts the set-up game with the setup screen's launcher
 * and has the host that lists the player's games read them again; any other option leaves the
 * setup as it is. Kinds 5, 6 and 7 tell which setup action asked (ActionRunner kinds 1, 2 and any
 * other); all three start the game the same way.
 */
public final class LaunchCallback
   implements Callback
{
   public final ActionCallback owner;
   public final int kind;
   
   
   public LaunchCallback(final ActionCallback owner, final int kind)
   {
      this.owner = owner;
      this.kind = kind;
      return;
   }
   
   
   @Override
   public void onProgress(final int progress)
   {
      // Only progress 0 (the OK button) acts; any other value is a dismissal.
      if(progress == 0) {
         final ActionRunner runner = (ActionRunner)this.owner.target;
         final GameSetupScreen screen = runner.screen;
         final ComponentProvider provider = runner.provider;
         
         screen.launcher.start(screen.play);
         ((ScreenNavigator)provider.navigator).host.reload();
      }
   }
   
   
   @Override
   public void onDone()
   {
      // The chosen option has already been handled in onProgress.
      return;
   }
}
