/*
 * Change with code 56 naming who kicked whom; GameController.update resolves both accounts to post
 * a kick message.
 */
package alter;

import app.account.UserId;

public final class KickAlter extends Alter {
    public UserId kickerId;
    public UserId targetId;

    @Override
    public final byte getCode() {
        return 56;
    }

    @Override
    public final String toString() {
        return "KICK";
    }

    public KickAlter(AlterHandler handler) {
        super(handler);
    }
}
