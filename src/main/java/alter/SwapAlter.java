/*
 * Change with code 49 naming a player and a seat; GameController.update announces it as a
 * swapped-position chat message.
 */
package alter;

import app.account.UserId;
import app.ids.IntCode;

public final class SwapAlter extends Alter {
    public UserId playerId;
    public IntCode seat;

    @Override
    public final byte getCode() {
        return 49;
    }

    @Override
    public final String toString() {
        return "SWAP";
    }

    public SwapAlter(AlterHandler handler) {
        super(handler);
    }
}
