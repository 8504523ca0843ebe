/*
 * Base for single-player sessions, which have no network side. Slot counts are zero; the label,
 * context, LAN session, settings and remote accounts are null; and isOnline is false. Only the
 * offline flag can change, through setOffline.
 */
package app.server;

import app.account.Account;

import app.account.UserId;

import action.ActionHandler;

import app.callback.CallbackTask;

import app.crash.Diagnostics;

import app.error.ConfigError;

import media.discovery.GameSession;

public abstract class SinglePlayerSession
    extends SyncTask
{
    /**
     * Whether the session is offline.
     */
    public boolean offline = false;

    @Override public void setOffline(boolean offline)
    {
        this.offline = offline;
    }

    @Override public int getMinSlots()
    {
        return 0;
    }

    @Override public int getMaxSlots()
    {
        return 0;
    }

    @Override public String getLabel()
    {
        return null;
    }

    @Override public Account findRemote(UserId id)
    {
        return null;
    }

    @Override public boolean isOnline()
    {
        return false;
    }

    @Override public boolean isOffline()
    {
        return offline;
    }

    @Override public void initialize(CallbackTask callback)
    {
        Diagnostics.logWarnMessage("Collection/SP: we should not need to call ini(...).");

        // No request is needed, so the callback runs at once on the caller's thread, after the
        // warning.
        callback.run();
    }

    @Override public GameSession getContext()
    {
        return null;
    }

    @Override public ClientConnection getLanSession()
    {
        return null;
    }

    @Override public ActionHandler getSettings()
    {
        return null;
    }

    @Override public void quitAsync(StartupCallback callback)
    {
        // Asynchronous quitting always fails, through callback.onError with a ConfigError.
        callback.onError(new ConfigError("Cannot quit (not supported for SP).", null));
    }
}
