package app.chat;

import app.account.UserId;
import app.team.Team;
import model.value.Variant;
import chat.UserManager;

/**
 * Chat channel contract: send operations, activation, and polling of queued events.
 */
public interface ChatChannel {

    public abstract UserId getTarget();


    public abstract void sendNotice(String text);


    public abstract void sendMessage(String text);


    public abstract void sendAction(String nik, String text);


    public abstract void sendContent(Team articles);


    public abstract void sendTargeted(String action, UserId recipient);


    public abstract UserManager getSession();


    /** The account the channel is signed in with, which the chat window shows; null while unknown. */
    public abstract app.account.AccountInfo getAccount();


    /** The channel's settings that the chat window takes when it connects; null while unknown. */
    public abstract app.settings.ChatSettings getSettings();


    public abstract void activate(boolean mark);


    public abstract String name();


    /**
     * Returns the next pending event, or null when none is queued.
     */
    public abstract Variant next();


    /**
     * Number of distinct users currently queued.
     */
    public abstract int size();

}
