/*
 * Change with code 32 carrying a player, a time and a seeded random; GameController.update logs a
 * debug note if one reaches its alter loop, then still dispatches it.
 */
package alter;

import app.account.UserId;
import app.math2.SeededRandom;
import app.time.DateTime;

public final class MakeAlter extends Alter {
    public UserId playerId;
    public DateTime time;
    public SeededRandom spec;

    @Override
    public final byte getCode() {
        return 32;
    }

    @Override
    public final String toString() {
        return "MAKE";
    }

    public MakeAlter(AlterHandler handler) {
        super(handler);
    }
}
