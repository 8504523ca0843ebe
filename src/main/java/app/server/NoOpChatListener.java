package app.server;

import app.account.UserId;
import app.chat.AbstractChatChannel;
import app.team.Team;

/**
 * Chat channel that discards every event, for sessions without a chat connection.
 */
public final class NoOpChatListener extends AbstractChatChannel {

    /**
     * Ignored by design; every handler here has an empty body.
     */
    @Override
    public void onNotice(UserId context, String teamId, String message) {

    }

    @Override
    public void onContent(UserId context, String teamId, Team content) {

    }

    @Override
    public void onActivate(UserId context) {

    }

    @Override
    public void onMessage(UserId context, String userLabel, String message) {

    }

    @Override
    public void onAction(UserId context, String userLabel, String actionType, String message) {

    }

    @Override
    public void onTargeted(UserId context, String userLabel, String message, UserId target) {

    }
}
