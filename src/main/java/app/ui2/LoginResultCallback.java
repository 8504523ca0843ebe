/*
 * One callback type serves two unrelated asynchronous flows, chosen by kind. Kind 0, from the
 * first constructor, finishes a login: it dismisses the optional task label, logs out on failure,
 * optionally resets the main panel, and forwards progress and the outcome to a TaskCallback. Kind
 * 1, from the second constructor, handles a wall stamp fetch for a MailView. It drops stale
 * results, then either fetches posts and stamps for users missing from the panel's cache or syncs
 * at once when none are missing.
 */
package app.ui2;

import app.account.UserId;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.ValueHolder;
import app.callback4.MailView;
import app.callback4.WallPollCallback;
import app.client.Inventory;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.gameui.Label;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.SuidValue;
import app.menu2.SwipeBase;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.ranges.RecordEntry;
import app.time.DateTime;
import app.ui.MainPanel;
import app.wall.CacheEntry;
import app.wall.WallCache;
import app.async.ResultCallback;
import callback.TaskCallback;

public final class LoginResultCallback extends ResultCallback
{
  /**
   * Per kind: target is the ComponentProvider session or the MailView; callback is the
   * TaskCallback or the CacheEntry; task is the Label or the latest-stamp holder; sessionSettings
   * is the MainPanel or the stamps holder.
   */
  public final Object target;
  public final Object task;
  public final Object callback;
  public final Object sessionSettings;
  public final boolean rememberLogin;
  public final int kind;

  @Override
  public void onProgress(float progress)
  {
    switch (kind)
    {
      // Only login progress is forwarded; progress from a wall fetch is dropped.
      case 0: ((TaskCallback)callback).onProgress(progress); return;
      default: return;
    }
  }

  public LoginResultCallback(TaskCallback callback, Label loginTask, boolean rememberLogin, MainPanel mainPanel, ComponentProvider session)
  {
    this.kind = 0;

    this.callback = callback;
    this.task = loginTask;
    this.rememberLogin = rememberLogin;
    this.sessionSettings = mainPanel;
    this.target = session;
  }

  @Override
  public final void onFailure(Exception ex)
  {
    switch (kind)
    {
      case 0:

        SwipeBase loginTask = ((Label)task);
        if (loginTask != null)
        {
          loginTask.deactivate2();
        }

        // A failed login does not leave the session open: the network manager's session is logged
        // out before the caller's failure handler runs.
        ComponentProvider session = ((ComponentProvider)target);
        ((NetworkManager) session.contextProvider).session.logout();

        TaskCallback taskCallback = ((TaskCallback)callback);
        taskCallback.onFailure(ex);

        return;

      default:

        // After a failed wall fetch the next refresh is pushed one timeout interval ahead; for
        // example, a 60000 ms interval at time 1000 schedules it for 61000.
        Diagnostics.logTraceException("Error loading wall posts.", ex);
        MailView panel = ((MailView)target);
        long interval = panel.timeoutMillis;
        panel.nextRefreshTime = DateTime.currentMillis() + interval;

        // When the flag is set, the current stamp is also cleared.
        if (rememberLogin)
        {
          panel.currentStamp = null;
        }

        return;
    }
  }

  @Override
  public final void onSuccess()
  {
    switch (kind)
    {
      case 0:

        SwipeBase loginTask = ((Label)task);
        if (loginTask != null)
        {
          loginTask.deactivate2();
        }

        ComponentProvider session = ((ComponentProvider)target);
        // The main panel is reset only if rememberLogin was requested, a panel was given, and the
        // session reports a login.
        if (rememberLogin)
        {
          MainPanel callback = (MainPanel)sessionSettings;
          if (callback != null)
          {
            if (((NetworkManager) session.contextProvider).session.isLoggedIn())
            {
              callback.resetView(true);
            }
          }
        }

        TaskCallback taskCallback = (TaskCallback)callback;
        taskCallback.onSuccess();

        // After the caller's success callback, a success marker is queued on the inventory's
        // cashier.
        Diagnostics.logTrace("Login successful!");
        ((Inventory)session.clockProvider).cashier.enqueue(TaskCallback.SUCCESS_KEY, null);

        return;

      default:

        MailView panel = ((MailView)target);

        CacheEntry account = panel.account;

        CacheEntry entry = ((CacheEntry)callback);

        // A result for an account the panel no longer shows is ignored, so a slow fetch cannot
        // overwrite a newer view.
        if (account != entry)
        {
          return;
        }

        if (rememberLogin)
        {
          panel.pendingStamp = ((SuidValue)((ValueHolder)this.task).value);
        }

        EntryStore missingStamps = ((EntryStore)((ValueHolder)sessionSettings).value);
        EntryList missingPosts = null;

        int i = 0;
        // Collects each distinct user whose posts are missing from the panel cache. The list is
        // created only when needed, so it stays null when nothing is missing, and it is sized to
        // the stamp count as an upper bound. Example: stamps for A, B, A with only B cached yield
        // missingPosts [A].
        while (i < missingStamps.buffer.size)
        {
          RecordEntry stamp = ((RecordEntry) missingStamps.get(i));
          UserId user = stamp.key;

          if (!panel.cache.contains(user))
          {
            if (missingPosts == null)
            {
              missingPosts = new EntryList(missingStamps.buffer.size);
            }

            if (!missingPosts.contains(stamp.key))
            {
              missingPosts.add(stamp.key);
            }
          }

          ++i;
        }

        if (missingPosts != null)
        {

          ValueHolder entries = new ValueHolder(null);
          ValueHolder stamps = new ValueHolder(null);

          // Two decoded loads share one loader: posts come from the entry's view and stamps from
          // the cache connection. The WallPollCallback set as the done handler then receives both
          // holders.
          final AsyncLoader loader = AsyncLoader.create();

          ProgressCallback walCallback = loader.newDecodedLoad(entries);

          BaseNetworkService source = entry.getView();
          source.fetchBatch(walCallback, missingPosts);

          WallCache cache = ((WallCache)source);

          ProgressCallback stampCallback = loader.newDecodedLoad(stamps);

          cache.connection.fetch(stampCallback, missingPosts);


          WallPollCallback handler = new WallPollCallback(panel, entry, entries, stamps, missingStamps, rememberLogin);

          loader.setCallDone(handler);
        }
        else
        {
          CacheEntry entry1 = (CacheEntry)callback;
          EntryStore store = (EntryStore)((ValueHolder)sessionSettings).value;

          // With nothing to fetch, messages sync at once from the stamps already held.
          panel.syncMessages(entry1, store, rememberLogin);
        }

        return;
    }
  }

  public LoginResultCallback(MailView panel, CacheEntry entry, boolean rememberLogin, ValueHolder latestStamp, ValueHolder stamps)
  {
    this.kind = 1;

    this.target = panel;
    this.callback = entry;
    this.rememberLogin = rememberLogin;
    this.task = latestStamp;
    this.sessionSettings = stamps;
  }
}
