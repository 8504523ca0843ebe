/*
 * An interface of abstract operations with no shared state: visibility and offset setters,
 * lifecycle calls such as start, pause, resume, stop, suspend and dispose, listener attachment,
 * drawing calls, bounds and canvas setup. The only behaviour given here is show, which forwards a
 * popup to the static dialogs host of GameBase.
 */
package app.map;

import app.arena.SpawnEntry;
import app.codec.Vec3i;
import app.collect.ActionTask;
import app.model5.Model;
import app.model5.Piece;
import app.overlay.SelectionManager;
import app.overlay.ToolMode;
import spawn.Squad;

public interface PlaybackController {

   void setVisible(boolean visible);

   void setOffset(int x, int y);

   void pause();

   void resume();

   void stop();

   void start();

   void setState(SelectionManager paused);

   void setListener(ActionTask listener);

   void attachListener(Squad listener);

   void invalidate();

   void drawLayer(int x, int y, int width, int height, SpawnEntry tickTimer, ToolMode toolFactory, Piece theme);

   void drawSprites(int col, int row, Model grid, int x, int y, int targetRow);

   void drawScene(SpawnEntry extras, int tileSize, int lineHeight, Model background, int col, Piece scene);

   void setCanvas(SpawnEntry extras);

   void setBounds(int x, int y, int clipWidth, int clipHeight);

   void dispose();

   void setLooping(boolean paused);

   void setTracks(Vec3i[] multi, Model invFormat, int xSub);

   void flush();

   void finish();

   void refresh();

   void reset();

   void setMuted(boolean visible);

   void suspend();

   /** Shows the popup over the game, centred where dialogs are shown. */
   default void show(app.menu2.PopupWidget popup) {
      // The dialogs host is a static field, so every implementation sends its popups to the same
      // host whatever its own state.
      app.ui13.GameBase.dialogs.show(popup);
   }
}
