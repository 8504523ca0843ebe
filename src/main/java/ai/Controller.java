package ai;

import app.codec.RouteState;
import app.model5.Piece;
import core.GameCore;

/**
 * The game as a bot drives it: besides reading the world, it sends the inputs for its pieces.
 */
public interface Controller extends GameCore {

    void sendCancelInput(Piece piece);

    void sendSingleInput(Piece piece, RouteState route, boolean bypass);

    /** Sets whether the piece is held where it is (its orders' forced flag); clearing it resets the piece. */
    void sendToggleInput(Piece piece, boolean forced);
}
