/*
 * Change with code 80 carrying one actor input from a player. The two-argument constructor binds
 * it to the shared send handler, while the one-argument one accepts any handler the caller gives.
 */
package alter;

import ai2.AlterHandlers;
import app.account.UserId;
import codec2.ActorInput;

public final class SendAlter extends Alter {
    public UserId playerId;
    public Object input;

    public SendAlter(UserId playerId, ActorInput input) {
        super(AlterHandlers.SEND);
        this.playerId = playerId;
        this.input = input;
    }

    @Override
    public final byte getCode() {
        return 80;
    }

    @Override
    public final String toString() {
        return "SEND";
    }

    public SendAlter(AlterHandler handler) {
        super(handler);
    }
}
