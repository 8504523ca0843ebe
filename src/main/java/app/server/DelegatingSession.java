/*
 * Adapts the session interface to a ServerConnection held in delegate by forwarding each method to
 * it. Along the way it fills in the settings account's key and the actor id that the connection's
 * methods take as extra arguments. Account lookups and slot counts read the connection's own maps
 * and counters while holding its locks. delegate must be set before any method except release,
 * which skips a null one.
 */
package app.server;

import app.account.Account;

import app.account.UserId;

import action.QueryCallback;

import actor.Actor;

import alter.Alter;

import app.callback.CallbackTask;

import app.async.ResultCallback;

import app.view5.ScreenController;

import codec2.ActorInput;

import pulse.Pulse;

import media.discovery.GameSession;

import app.util.ArrayUtils;

/** Session that forwards its work to a server connection. */
public final class DelegatingSession extends ChildSyncTask
{
    /**
     * The actual game connection.
     */
    public ServerConnection delegate;

    /**
     * Creates new delegating session.
     *
     * @param parent the parent session.
     */
    public DelegatingSession(GameSession parent)
    {
        super(parent);
    }

    @Override public void tick()
    {
        delegate.tick();
    }

    @Override public Alter getStore()
    {
        return delegate.getStore();
    }

    @Override public int countFlagged()
    {
        return delegate.countFlagged();
    }

    @Override public int getKind()
    {
        return delegate.kind;
    }

    @Override public void submitOrder(ResultCallback callback, Actor actor, Pulse cmd, UserId id, String text)
    {
        // The actor's id is passed as null when no actor is given.
        delegate.submitOrder(callback, getSettingsAccount().key, (actor != null) ? actor.def.id : null, cmd, id, text);
    }

    @Override public void confirmOrder(ResultCallback callback)
    {
        delegate.confirmOrder(callback, getSettingsAccount().key);
    }

    @Override public void sendDone(ActorInput calldone)
    {
        // Maps to the connection's sendMessage, sent under the settings account's key.
        delegate.sendMessage(getSettingsAccount().key, calldone);
    }

    @Override public void queryState(QueryCallback callback, Actor ref)
    {
        // The QueryCallback is wrapped in a CallbackDispatcher with code 15, the same wrapping
        // that MultiplayerSession.queryGame uses.
        delegate.queryState(new app.render2.CallbackDispatcher(callback, 15), getSettingsAccount().key, (ref != null) ? ref.def.id : null);
    }

    @Override public void release()
    {
        // Read once into a local so the null check and the disconnect use the same reference.
        MultiplayerConnection conn = delegate;

        if (conn != null)
        {
            conn.disconnect();
        }
    }

    @Override public int getMinSlots()
    {
        MultiplayerConnection conn = delegate;

        // requestCount and errorCount are each read while holding the connection's stateLock.
        synchronized (conn.stateLock)
        {
            return conn.requestCount;
        }
    }

    @Override public int getMaxSlots()
    {
        MultiplayerConnection conn = delegate;

        synchronized (conn.stateLock)
        {
            return conn.errorCount;
        }
    }

    @Override public String getLabel()
    {
        return delegate.getName();
    }

    @Override public Account findLocal(UserId id)
    {
        ServerConnection conn = delegate;

        Account entry = conn.defaultState;
        Object userId = (entry != null) ? entry.key : null;

        // When id equals the key of the connection's defaultState, that entry is returned without
        // taking the lock.
        if (ArrayUtils.equalsNullSafe(id, userId))
        {
            return conn.defaultState;
        }
        else synchronized (conn.lock)
        {
            // Otherwise the state map and then the state cache are searched while holding
            // conn.lock; null means neither holds the id.
            if ((entry = (Account)conn.stateMap.get(id)) == null)
            {
                entry = (Account)conn.stateCache.get(id);
            }
        }

        return entry;
    }

    @Override public Account findRemote(UserId id)
    {
        ServerConnection conn = delegate;

        Account entry;

        synchronized (conn.lock)
        {
            // Remote lookup tries the entry map's order and then the swap cache, both while
            // holding conn.lock.
            if ((entry = (Account)conn.entryMap.order.get(id)) == null)
            {
                entry = (Account)conn.swapCache.get(id);
            }
        }

        return entry;
    }

    @Override public ScreenController getGameData()
    {
        return delegate.gameData;
    }

    @Override public boolean isOnline()
    {
        return true;
    }

    @Override public void initialize(CallbackTask callback)
    {
        delegate.init(callback);
    }

    @Override public Alter pollResult()
    {
        return delegate.pollResult();
    }

    @Override public void quit(StartupCallback callback)
    {
        delegate.quit(callback, getSettingsAccount().key);
    }
}
