/*
 * Base chat channel that keeps, under one lock, a set of user ids and a ring buffer of incoming
 * events. enqueue adds or removes a payload from the set depending on the event's type and then
 * buffers the event; next hands buffered events back one at a time, and size reports the set's
 * size. The send methods pass the channel's target and name to abstract hooks a subclass
 * implements.
 */
package app.chat;

import app.collect.ObjectHashSet;
import app.collect.RingBuffer;
import app.account.UserId;
import app.team.Team;
import model.value.Variant;
import model.value.NilValue;
import model.value.UnitValue;
import chat.UserManager;

public abstract class AbstractChatChannel implements ChatChannel {

    /**
     * Guards both queue and events; each method takes it on its own, so no two of them run as one
     * atomic step.
     */
    public final Object lock = new Object();
    public final ObjectHashSet queue;
    public final RingBuffer events;
    public UserId target;
    public String name;
    public boolean active;
    /** The account the channel is signed in with, and its settings; set by whoever connects it. */
    public app.account.AccountInfo account;
    public app.settings.ChatSettings settings;

    @Override
    public final app.account.AccountInfo getAccount() {
        return this.account;
    }

    @Override
    public final app.settings.ChatSettings getSettings() {
        return this.settings;
    }


    public AbstractChatChannel() {
        target = null;
        name = null;
        queue = new ObjectHashSet(64);
        active = false;
        events = new RingBuffer(128, 0);
    }


    /**
     * A NilValue adds its payload to the set and a UnitValue removes it; every variant, of these
     * types or any other, is then buffered. The locked blocks are separate, so a reader can see
     * the set change before the event is buffered.
     */
    public final void enqueue(Variant data) {
        if (data instanceof NilValue) {
            synchronized (lock) {
                queue.add(data.payload);
            }
        }
        else if (data instanceof UnitValue) {
            synchronized (lock) {
                queue.remove(data.payload);
            }
        }
        // Enqueue data:
        synchronized (lock) {
            events.addLast(data);
        }
    }


    public final void addTargets(UserId[] ids) {
        synchronized (lock) {
            for (int i = 0; i < ids.length; i++) {
                queue.add(ids[i]);
            }
        }
    }


    public abstract void onActivate(UserId target);

    public abstract void onNotice(UserId target, String name, String text);

    public abstract void onMessage(UserId target, String name, String text);

    public abstract void onContent(UserId target, String name, Team articles);

    public abstract void onAction(UserId target, String name, String action, String text);

    public abstract void onTargeted(UserId target, String name, String text, UserId recipient);


    /**
     * @return the communication channel id.
     */
    @Override
    public final UserId getTarget() {
        return target;
    }


    @Override
    public final String name() {
        return "Chat[i18n]: Chat";
    }


    @Override
    public final void activate(boolean mark) {
        if (!active && target != null) {
            active = true;
            onActivate(target);
        }
    }


    @Override
    public final void sendNotice(String text) {
        onNotice(target, name, text);
    }


    @Override
    public final void sendMessage(String text) {
        onMessage(target, name, text);
    }


    @Override
    public final void sendAction(String nick, String text) {
        onAction(target, name, nick, text);
    }


    @Override
    public final void sendContent(Team articles) {
        onContent(target, name, articles);
    }


    @Override
    public final void sendTargeted(String action, UserId recipient) {
        onTargeted(target, name, action, recipient);
    }


    /**
     * Returns no UserManager; callers get null.
     */
    @Override
    public final UserManager getSession() {
        return null;
    }


    @Override
    public final int size() {
        // Count unique users:
        synchronized (lock) {
            return queue.size;
        }
    }


    /**
     * Returns null rather than waiting when no event is buffered.
     */
    @Override
    public final Variant next() {
        // Grab next event from ring-buffer:
        synchronized (lock) {
            return events.isNotEmpty() ? (Variant) events.pop() : null;
        }
    }

}
