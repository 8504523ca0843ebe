/*
 * Change with code 50 naming the leaving player; GameController.update turns it into a has-left
 * chat message.
 */
package alter;

import app.account.UserId;

public final class QuitAlter extends Alter {
    public UserId playerId;

    @Override
    public final byte getCode() {
        return 50;
    }

    @Override
    public final String toString() {
        return "QUIT";
    }

    public QuitAlter(AlterHandler handler) {
        super(handler);
    }
}
