/*
 * A text label that recounts, on every timed draw, the pieces of one model held in the current
 * settings actor's `buffs` list. A piece counts only if it is active, its placed position is valid
 * and the map selection does not hold it. The result is stored in a shared `Counter`, and the
 * label text is rebuilt only when the stored value changes.
 */
package app.serverlist;

import actor.Actor;

import app.collect.ObjectList;

import controller.GameController;

import app.board.Counter;

import app.effects.TextElement;

import app.font.ScopedStateNode;

import app.graphics.BatchApi;

import app.map.MapView;

import app.model5.Model;
import app.model5.Piece;

import game.mission.World;

public final class CountLabel extends TextElement {
  public final GameController game;
  public final Model model;
  public final MapView map;
  public final Counter counter;

  public CountLabel(ScopedStateNode font, GameController game, Model model, MapView map, Counter counter) {
    this.game = game;
    this.model = model;
    this.map = map;
    this.counter = counter;
    super(font);
  }

  @Override
  public final void drawRegionTimed(BatchApi canvas, int x, int y, int width, int height, long time) {
    GameController controller = game;
    World world = (World) controller.host.getGameData();

    Actor actor = controller.getSettings();
    // `Integer.MIN_VALUE` marks "no settings actor". It differs from 0 and matches the counter's
    // starting value in `StructureListPanel`, so a missing actor on the first draw causes no text
    // rewrite.
    int pieceCount = Integer.MIN_VALUE;

    if (actor != null) {
      ObjectList pieces = actor.buffs;
      int size = pieces.size;
      pieceCount = 0;

      for (int i = 0; i < size; ++i) {
        // Every entry of `buffs` is cast to `Piece`, so the list must hold only pieces.
        Piece piece = (Piece) pieces.items[i];

        // Each empty branch skips a piece: wrong model, inactive, invalid placed position, or
        // currently selected on the map.
        if (!piece.model.equals(model)) {
        } else if (!piece.active) {
        } else if (!piece.placed.position.isValid()) {
        } else if (map.selectionState.selection.isSelected(piece)) {
        } else {
          pieceCount += 1;
        }
      }
    }

    Counter state = counter;

    // The text changes only on a new count. Both 0 and the `MIN_VALUE` sentinel give empty text,
    // so a count going from 3 to 0 changes the text from "3" to "".
    if (pieceCount != state.value) {
      state.value = pieceCount;
      text = pieceCount != 0 && pieceCount != Integer.MIN_VALUE ? "" + pieceCount : "";
    }

    super.drawRegionTimed(canvas, x, y, width, height, time);
  }
}
