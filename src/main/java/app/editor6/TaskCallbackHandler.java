/*
 * Adapts one object to many callback interfaces: each callback method casts target to the type it
 * expects. kind picks the branch where run, handleResult and onFailure serve more than one use. A
 * handler works only for callbacks that match the object it was built with; any other pairing
 * fails its cast. The callbacks cover billing purchase queries, games achievement loading,
 * credential sign-in, store results, imports, sync change events and a snapshot post to the main
 * queue.
 */
package app.editor6;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.ids.Value;
import chat.UserManager;
import app.action2.QueuedTask;
import app.action2.ScreenCallback;
import app.action2.StoreListener;
import app.backend2.WorkerThread;
import app.awards.ScreenController;
import app.balance.BalanceListener;
import app.system.LicenseType;
import app.tasks2.ClientHolder;
import app.clients.ClientScreen;
import app.collect.IntMap;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.error.LevelError;
import app.events.ChangeEvent;
import app.gameui.Callback;
import app.gameui.Label;
import app.importers.Importer;
import app.imports.ImportRequest;
import app.imports.ImportRunner;
import app.jobs.ImportJob;
import app.inventory.BalanceKey;
import app.config.ConfigReport;
import app.models.ModelStore;
import app.modpack.ModRecord;
import app.backend2.GoogleCashier;
import app.backend2.GoogleSignInProvider;
import app.ids.Pair;
import app.backend2.SignInRunnable;
import tasks.TaskListener;
import app.purchase.Event;
import app.queue.TaskQueue;
import security.keys.Rank;
import app.async.CompletionCallback;
import app.results.ResultHolder;
import sched.Schedulers;
import app.snapshots.Snapshot;
import app.sync.PendingTask;
import app.sync.PickerRequest;
import app.sync.ProgressCallback;
import app.sync.SyncListener;
import app.sync.SyncSession;
import app.sync.ViewState;
import app.labels.LabelFactory;
import app.ui.state.MessageType;
import app.ui13.GameBase;
import app.ui3.ColorsCallback;
import app.ui3.PaletteListener;
import app.account.Team;
import app.account.UserId;
import app.vfs.VfsFile;
import app.wall.WallFilter;

import java.util.Iterator;
import java.util.List;

public final class TaskCallbackHandler extends app.maps.SelectionScope
    implements com.android.billingclient.api.k, CredentialManagerCallback, OnCompleteListener, TaskListener, WallFilter, PaletteListener, ScreenCallback, Callback, ColorsCallback,
        Runnable, hooks.ResultHandler
{
    /**
     * Only the values 12, 28 and 9 are tested; every other value takes the default branch of the
     * method concerned.
     */
    public final int kind;
    public final Object target;

    public TaskCallbackHandler(Object obj, int i)
    {
        super(obj);
        kind = i;
        target = obj;
    }

    @Override
    public void onDone()
    {
    }

    @Override
    public void run()
    {
        switch (kind)
        {
        // Kind 12 does nothing without a callback. In the FREE_BUT_DEMO market mode it shows a
        // warning instead of showing the client screen.
        case 12: // '\f'
            ScreenController screencontroller = (ScreenController)target;
            if (screencontroller.callback != null)
                if (ConfigReport.getApp().loader.marketMode == LicenseType.FREE_BUT_DEMO)
                    AbstractFontRenderer.showMessage(MessageType.WARNING, GameBase.translate("DemoVersion[i18n]: Demo Version"), GameBase.translate("DemoVersionFeatureNotAvailableETC[i18n]: Feature is not available in the demo."));
                else
                    ((ClientScreen)((ClientHolder)screencontroller.callback).entry.screen).show();
            break;

        default:
            ((PendingTask)target).listener.fire();
            break;
        }
    }

    @Override
    public void onClose()
    {
    }

    /**
     * Handles a purchases query result: only result code 0 with a non-null list is processed, and
     * anything else is logged as a warning. Of three listed purchases, only those with b() == 1
     * and an explicit false "acknowledged" flag start a WorkerThread.
     */
    @Override
    public void c(com.android.billingclient.api.g_2 result, List list)
    {
        if (result.a == 0 && list != null)
            try
            {
                Diagnostics.logInfo((new StringBuilder()).append("AndroidCashierGoogle: ").append(list.size()).append(" pending purchases!").toString());
                for (int i = 0; i < list.size(); i++)
                {
                    Purchase purchase = (Purchase)list.get(i);
                    // optBoolean defaults to true, so a purchase whose JSON lacks the field counts
                    // as acknowledged and is skipped.
                    if (purchase.b() == 1)
                        if (purchase.c.optBoolean("acknowledged", true))
                        {
                            Diagnostics.logInfo((new StringBuilder()).append("AndroidCashierGoogle: purchase ").append(purchase).append(" not pending (do nothing).").toString());
                        } else
                        {
                            // The GoogleCashier is the first element of the Pair target. The
                            // transaction built from the purchase is handed with this handler and
                            // the purchase to a new WorkerThread.
                            Event record = ((GoogleCashier)((Pair)target).first).toTransaction(purchase);
                            (new WorkerThread(this, record, purchase, 2)).start();
                        }
                }

            }
            catch (Exception exception)
            {
                // An exception ends the loop, so purchases after the failing one are not handled
                // in this call.
                Diagnostics.logSevere("AndroidCashierGoogle: error handling purchase[s] (not applied).", exception);
            }
        else
            Diagnostics.logWarn((new StringBuilder()).append("AndroidCashierGoogle: failed pending items /w error ").append(result).append(".").toString());
    }

    @Override
    public void onCommit()
    {
        // Writes the queued task's subject back into the session's model store records, with null
        // as the second argument.
        QueuedTask queuedtask = (QueuedTask)target;
        ((ModelStore)((SyncSession)queuedtask.owner).context.store).records.update((ModRecord)queuedtask.subject, null);
    }

    @Override
    public void handleResult(ResultHolder holder)
    {
        // Kind 28 reports to a CompletionCallback, kind 9 to a BalanceListener, and every other
        // kind to a StoreListener; onFailure uses the same mapping.
        if (kind != 28)
            if (kind != 9)
            {
                // Exactly one codec read is made from holder.reader: a BalanceKey for a kind 9
                // success, and an error cast to Exception for any failure. Other successes read
                // nothing.
                if (holder.isSuccess())
                    ((StoreListener)target).onSuccess();
                else
                    ((StoreListener)target).onFailure((Exception)LevelError.CODEC.read(holder.reader));
            } else
            if (holder.isSuccess())
                ((BalanceListener)target).onSuccess((BalanceKey)BalanceKey.CODEC.read(holder.reader));
            else
                ((BalanceListener)target).onFailure((Exception)LevelError.CODEC.read(holder.reader));
        else
        if (holder.isSuccess())
            ((CompletionCallback)target).onSuccess();
        else
            ((CompletionCallback)target).onFailure((Exception)LevelError.CODEC.read(holder.reader));
    }

    @Override
    public boolean accepts(Value subject, UserId userid)
    {
        // subject, cast to UserId, is the user whose team is looked up through the target
        // UserManager.
        UserId user = (UserId)subject;
        Team team = ((UserManager)target).getClanOf(user);
        // Access needs a team whose rank reaches ACTOR; a user with no team is refused.
        return team != null && Rank.ACTOR.isReachedBy(team.owner);
    }

    /**
     * Follows two hops. The DialogLauncher target's callback is another handler whose target is a
     * Pair of SyncSession and ChangeEvent, and the event goes to the listener held in that
     * session's ViewState. A missing handler or listener makes this a no-op.
     */
    public void notifyChanged()
    {
        TaskCallbackHandler handler = (TaskCallbackHandler)((DialogLauncher)target).callback;
        if (handler != null)
        {
            Pair pair = (Pair)handler.target;
            SyncListener synclistener = ((ViewState)((SyncSession)pair.first).state.value).listener;
            if (synclistener != null)
                synclistener.onChanged((ChangeEvent)pair.second);
        }
    }

    @Override
    public void onFailure(Exception exception)
    {
        if (kind != 28)
            if (kind != 9)
                ((StoreListener)target).onFailure(exception);
            else
                ((BalanceListener)target).onFailure(exception);
        else
            ((CompletionCallback)target).onFailure(exception);
    }

    @Override
    public void onColors(VfsFile files[])
    {
        // Null or empty arrays are ignored, and only the first file is imported. The "updating..."
        // label is given to the ProgressCallback of the import job run by the request's Importer.
        if (files != null && files.length >= 1)
        {
            VfsFile file = files[0];
            Label label = LabelFactory.create("updating[i18n]: updating", new StringBuilder(), "...", false);
            ImportRequest request = (ImportRequest)target;
            ProgressCallback callback = new ProgressCallback(this, label, 2);
            Importer importer = (Importer)request.source;
            ImportRunner.run(new ImportJob(importer, false, callback), file, false);
        }
    }

    @Override
    public void onComplete(Task task)
    {
        // The stats map is cleared and refilled in one block under statLock, and it is cleared
        // even when the buffer is null.
        if (task.isSuccessful())
            try
            {
                AchievementBuffer achievementbuffer = (AchievementBuffer)((AnnotatedData)task.getResult()).get();
                synchronized (((GoogleSignInProvider)target).statLock)
                {
                    ((GoogleSignInProvider)target).stats.clear();
                    if (achievementbuffer != null)
                    {
                        for (Iterator iterator = ((AbstractDataBuffer) (achievementbuffer)).iterator(); iterator.hasNext();)
                        {
                            Achievement achievement = (Achievement)iterator.next();
                            // freeze() gives a copy that stays usable after the buffer is released
                            // below.
                            Achievement achievement1 = achievement.freeze();
                            IntMap intmap = ((GoogleSignInProvider)target).stats;
                            String s = achievement1.getAchievementId();
                            int i;
                            // Incremental achievements (type 1, TYPE_INCREMENTAL in the games API)
                            // store their current step count. Others store 1 when their state is 0
                            // (STATE_UNLOCKED) and 0 otherwise.
                            if (achievement1.getType() == 1)
                                i = achievement1.getCurrentSteps();
                            else
                            if (achievement1.getState() == 0)
                                i = 1;
                            else
                                i = 0;
                            intmap.put(s, i);
                        }

                        achievementbuffer.release();
                    }
                }
                // Called outside the lock, after the map is complete.
                GoogleSignInProvider.flushPendingCallback((GoogleSignInProvider)target);
            }
            catch (Exception exception)
            {
                // On a parse error, as on a failed task below, the exception's string form is
                // delivered through deliverToken in place of a result.
                Diagnostics.logSevere("AndroidProviderGoogle: error parsing achievements.", exception);
                ((GoogleSignInProvider)target).deliverToken((new StringBuilder()).append("").append(exception).toString());
            }
        else
        {
            Diagnostics.logSevere("AndroidProviderGoogle: cannot load achievements.", task.getException());
            ((GoogleSignInProvider)target).deliverToken((new StringBuilder()).append("").append(task.getException()).toString());
        }
    }

    @Override
    public void onError(Object obj)
    {
        // Both credential callbacks forward to handleCredentialResult on the provider reached
        // through the SignInRunnable target. They pass either the exception or the response, with
        // null for the other.
        GetCredentialException getcredentialexception = (GetCredentialException)obj;
        Diagnostics.logWarnException("AndroidProviderGoogle: error during sign in [2].", getcredentialexception);
        GoogleSignInProvider.handleCredentialResult((GoogleSignInProvider)((SignInRunnable)target).holder.c, false, null, getcredentialexception);
    }

    @Override
    public void onResult(Object obj)
    {
        GetCredentialResponse getcredentialresponse = (GetCredentialResponse)obj;
        Diagnostics.logInfo("AndroidProviderGoogle: credential response [2] received.");
        GoogleSignInProvider.handleCredentialResult((GoogleSignInProvider)((SignInRunnable)target).holder.c, false, getcredentialresponse, null);
    }

    @Override
    public void onProgress(int i)
    {
        // Only progress value 0 acts. The Snapshot held as the launcher's callback is wrapped in a
        // new Snapshot and posted to the main queue as a QueuedTask; a null snapshot posts
        // nothing.
        if (i == 0)
        {
            Snapshot snapshot = (Snapshot)((DialogLauncher)((PickerRequest)target).owner.launcher).callback;
            if (snapshot != null)
            {
                TaskQueue taskqueue = Schedulers.MAIN;
                Snapshot copy = new Snapshot(snapshot, 0);
                taskqueue.post(new QueuedTask(taskqueue, copy, 2));
            }
        }
    }
}
