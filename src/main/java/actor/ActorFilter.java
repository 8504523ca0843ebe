package actor;

import app.model5.Piece;

/**
 * What an observer's map shows of the board: tiles ever revealed to it (visible), tiles it sees
 * now (marked), and the pieces it can see.
 */
public interface ActorFilter {

    boolean isVisibleAt(int tileX, int tileY);

    boolean isMarked(int tileX, int tileY);

    boolean accepts(Piece piece, boolean allowHidden);
}
