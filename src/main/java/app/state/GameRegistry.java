package app.state;

import app.account.Room;
import app.boot.StatePlay;
import app.codec5.Game;
import app.codec5.GameKey;
import app.collect.ObjectList;
import controller.GameController;
import app.daemon.ComponentProvider;
import app.view4.RoomRegistry;
import media.discovery.GameSession;
import music.MusicLoader;

/**
 * Global holder for the current game, context and input loader; the helpers below do nothing or
 * return null while unset.
 */
public abstract class GameRegistry {
   public static GameState game;
   public static ComponentProvider context;
   /**
    * Mutable and may be set to null; callers should go through activeInput rather than read it
    * directly.
    */
   public static MusicLoader inputState = new MusicLoader(false);
   public static final MusicLoader fallbackInputState = new MusicLoader(true);
   /** The running client with its inventory and cashier; null while no client runs. */
   public static app.client.ClientInternal client;
   /** The game session being played, which export notices are shown in; null outside a game. */
   public static app.game.GameSession current;
   /** The client's services (an app.network.NetworkManager): api, meetups, keys. */
   public Object services;
   /** What holds the player's shop (an app.client.Inventory). */
   public Object shopHolder;
   /** The names of the players taking part in this game. */
   public final ObjectList players = new ObjectList();
   public static void dispatch(BaseState2 border) {
      GameState current = game;
      if(current != null) {
         current.currentBorder().setBorder(border);
      }

   }

   public static void logMessage(String msg) {
      ComponentProvider current = context;
      if(current != null) {
         current.getPanel().showMessage(msg);
      }

   }

   /**
    * Returns a key only while the current border is a StatePlay with a controller, session and
    * match; any missing link gives null.
    */
   public static GameKey currentMapData() {
      GameState current = game;
      if(current != null) {
         BaseState2 border = current.currentBorder();
         if(border instanceof StatePlay) {
            StatePlay play = (StatePlay)border;
            play.getClass();
            GameController controller = play.session;
            if(controller != null) {
               GameSession session = controller.host.getContext();
               Game match;
               if(session != null) {
                  match = session.match;
               } else {
                  match = null;
               }

               if(match != null) {
                  return match.gameKey;
               }
            }
         }
      }

      return null;
   }

   public static MusicLoader activeInput() {
      MusicLoader current = inputState;
      MusicLoader result;
      if(current != null) {
         result = current;
      } else {
         result = fallbackInputState;
      }

      return result;
   }

   /**
    * Two locations match only when both keys exist and are equal; null on either side counts as
    * different.
    */
   public static boolean isSameLocation(RoomRegistry rooms) {
      Game roomGame = rooms.computeSummary().stepState;
      GameKey currentKey = currentMapData();
      boolean same;
      if(currentKey != null && roomGame != null) {
         GameKey roomKey = roomGame.gameKey;
         if(currentKey.equals(roomKey)) {
            same = true;
         } else {
            same = false;
         }
      } else {
         same = false;
      }

      return same;
   }

   /**
    * Whether the match played now is the game of the room's current tournament round; a room
    * whose round has no game yet, or no match being played, gives false.
    */
   public static boolean isInTournament(Room room) {
      Game roundGame = room.state().game;
      GameKey currentKey = currentMapData();
      return currentKey != null && roundGame != null && currentKey.equals(roundGame.gameKey);
   }
}
