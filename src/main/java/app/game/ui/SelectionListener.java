package app.game.ui;

import actor.Actor;
import actor.Board;

/**
 * Receives hover over a board and selection of an actor.
 */
public interface SelectionListener {
   void onHover(Board board);

   void onSelect(Actor actor);
}
