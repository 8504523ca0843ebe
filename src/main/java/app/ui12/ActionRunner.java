package app.ui12;

import app.daemon.ComponentProvider;
import games.GameInfo;
import app.editor.AbstractFontRenderer;
import app.async.Completion;
import app.ids.Value;
import media.discovery.RoomController;

/**
 * Kinds 1 and 2 map to callback kinds 3 and 4, and any other kind to 5; each runs once the
 * settings are ready.
 */
public final class ActionRunner
   extends Completion
   implements app.menu2.ActionCallback
{
   public final int kind;
   public final GameSetupScreen screen;
   public final ComponentProvider provider;
   public final GameInfo game;
   /** The round view whose round the game dialog opens for (GameTask reads its state and round). */
   public GameRoundView owner;
   /** Kind 9: told how the request that this runner follows ended. */
   public Completion callback;
   
   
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


   /**
    * Kind 9: follows the request that takes the player out of a match of the room (the room's
    * last key and the match's play key name it) and hands its outcome to the callback. The boolean
    * only selects this overload.
    */
   public ActionRunner(RoomController room, Value lastKey, Value playKey, Completion callback, int kind, boolean unused) {
      this.kind = kind;
      this.screen = null;
      this.provider = null;
      this.game = null;
      this.callback = callback;
   }


   @Override
   public void onSuccess(Object result) {
      this.callback.onSuccess(result);
   }


   @Override
   public void onFailure(Exception error) {
      this.callback.onFailure(error);
   }
}
