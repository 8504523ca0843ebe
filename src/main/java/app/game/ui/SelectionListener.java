package app.game.ui;

import actor.Actor;
import actor.Board;

/**
 * Receives hover over an actor and selection of a board.
 */
public interface SelectionListener {
   void onHover(Actor actor);

   void onSelect(Board board);
}
