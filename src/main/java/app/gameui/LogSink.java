/*
 * Routes a message by a fixed level. Level 0 records it in the game registry and level 1 drops it.
 * Any other level first tries to open it as a game link and records it only when that returns
 * false.
 */
package app.gameui;

import app.crash.MessageSink;
import app.ui11.PageFactory;
import app.state.GameRegistry;

public final class LogSink extends MessageSink {

    public final int level;

    public LogSink(int level) {
        super();
        this.level = level;
    }

    @Override
    public final void log(String message) {
        switch(this.level) {
            case 0:
                GameRegistry.logMessage(message);
                return;
            case 1:
                break;
            default:
                if (PageFactory.openGameLink(message)) {
                    return;
                }
                GameRegistry.logMessage(message);
                break;
        }
    }

    private void reset(String s) {
    }
}
