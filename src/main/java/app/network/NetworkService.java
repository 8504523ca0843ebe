package app.network;

import app.async.Callback;
import app.callback.ErrorCallback;

import app.chain.ChainedCallback;

import app.profile2.TaskCallback;

import app.time.DateTime;

import chat.UserManager;

import net.rallaro.HostPortList;

import security.keys.Participant;

public interface NetworkService extends Participant {
    void pingHost(TaskCallback callback);

    void queryOnlineStatus(Callback callback);

    void queryRange(TaskCallback callback, DateTime start, DateTime end);

    void requestLog(ErrorCallback callback);

    void fetchSettings(Callback callback);

    void queryStatus(ChainedCallback callback);

    UserManager getSession();

    boolean isLoggedIn();

    String getName();

    HostPortList getHostList();
}
