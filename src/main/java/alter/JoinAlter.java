/*
 * Change with code 48 that carries a player's join to a seat, with options and a sender. The
 * four-argument constructor binds it to the shared join handler, while the one-argument one lets
 * the caller supply any handler.
 */
package alter;

import ai2.AlterHandlers;
import app.account.UserId;
import app.ids.IntCode;
import app.pulse.JoinOptions;

public final class JoinAlter extends Alter {
    public UserId playerId;
    public IntCode seat;
    public Object options;
    public UserId senderId;

    public JoinAlter(UserId playerId, IntCode seat, JoinOptions options, UserId senderId) {
        super(AlterHandlers.JOIN);
        this.playerId = playerId;
        this.seat = seat;
        this.options = options;
        this.senderId = senderId;
    }

    @Override
    public final byte getCode() {
        return 48;
    }

    @Override
    public final String toString() {
        return "JOIN";
    }

    public JoinAlter(AlterHandler handler) {
        super(handler);
    }
}
