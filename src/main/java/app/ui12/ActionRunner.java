package app.ui12;

import app.menu2.ActionCallback;
import app.daemon.ComponentProvider;
import games.GameInfo;
import app.editor.AbstractFontRenderer;

/**
 * Kinds 1 and 2 map to callback kinds 3 and 4, and any other kind to 5; each runs once the
 * settings are ready.
 */
public final class ActionRunner
   implements ActionCallback
{
   public final int kind;
   public final GameSetupScreen screen;
   public final ComponentProvider provider;
   public final GameInfo game;
   
   
   @Override
   public void onAction() 
   {
      switch(this.kind) {
         case 1: {
            AbstractFontRenderer.whenReady(this.screen.play.settings, new ActionCallback(this, 3));
            return;
         }
         
         case 2: {
            AbstractFontRenderer.whenReady(this.screen.play.settings, new ActionCallback(this, 4));
            return;
         }
         
         default: {
            AbstractFontRenderer.whenReady(this.screen.play.settings, new ActionCallback(this, 5));
            return;
         }
      }
   }
   
   
   public ActionRunner(final GameSetupScreen screen, ComponentProvider provider, GameInfo game, final int kind) {
      this.kind = kind;
      this.screen = screen;
      this.provider = provider;
      this.game = game;
      return;
   }
   
   
   /**
    * This constructor fixes kind to 3, which takes the default branch.
    */
   public ActionRunner(final GameSetupScreen screen, GameInfo game, ComponentProvider provider) {
      this.kind = 3;
      this.screen = screen;
      this.game = game;
      this.provider = provider;
      return;
   }
}
