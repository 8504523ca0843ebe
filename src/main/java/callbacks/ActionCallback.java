/*
 * Serves as one callback type for many unrelated tasks, and an integer step chosen at construction
 * decides how a result is handled. The step also fixes what class the shared target object must
 * be. onProgress, onFailure and onSuccess each switch on the step. Each case casts the target
 * along its own fixed path of fields to reach labels, dialogs, screens or state objects. Several
 * cases chain further work by creating new instances with this callback as their target: 12 leads
 * to 11, which can lead to 10; 9 leads to 8; and 4 wraps itself in an ActionTask. A wrong step and
 * target pairing fails at the first cast.
 */
package callbacks;

import android.content.Context;
import app.gameui.Label;
import app.task.TaskCallback;

import app.ui2.BackgroundJob;
import app.ui2.WallStatusPanel;
import app.ui2.LoginScreen;
import app.ui2.NotificationPrompt;
import app.ui2.RegisterAction;
import app.ui2.ReleaseInfoCallback;
import app.ui2.LoginComponent;
import app.ui2.CachedDelegate;
import app.config.ConfigReport;
import app.asset.AssetCache;
import app.async.Priority;
import async.ProgressAdapter;
import async.ProgressCallback;
import app.async.ResultCallback;
import app.task.Task;
import auth.LoginResult;
import avatardata.Avatar;
import avatars.AvatarDialog;
import avatars.AvatarPanel;
import avatars.AvatarTask;
import avatars.InviteTask;
import avatars.Tuple3;
import award.AwardData;
import awardeditor.AwardDialog;
import awardeditor.AwardPanel;
import app.state.AssetLoadTask;
import app.state.GameRegistry;
import app.ui.state.ButtonState;
import app.render2.ScreenCaptureTask;
import client.LoginAttempt;
import client.LoginHost;
import app.editor2.SimulatorWindow;
import app.util.ArrayUtils;
import contact.Contact;
import contact.ContactInfo;
import app.translate.ServiceInfo2;
import app.error.FatalError;
import app.error.LocalizedError;
import errors.MessageError;
import feedback.PaymentCallback;
import app.skin.ThemeSkin;
import app.daemon.ComponentProvider;
import holders.AwardBinding;
import app.text.Translator;
import app.wall.CacheEntry;
import links.CallbackRef;
import app.cache.locale.FailureCallback;
import app.cache.locale.LocalizedCache;
import app.crash.Diagnostics;
import login.SessionManager;
import text.markup.MarkupFormatter;
import app.ui11.PageFactory;
import pages.PageListener;
import app.core.App;
import pool.PoolState;
import app.inventory.PurchaseListener;
import app.codec3.Objective;
import app.codec3.Quest;
import questeditor.ObjectiveBinding;
import questeditor.ObjectiveDialog;
import questeditor.ObjectiveList;
import questeditor.ObjectiveListener;
import questeditor.ObjectivePanel;
import questeditor.QuestDialog;
import questeditor.QuestList;
import app.questui.QuestPanel;
import app.editor.AbstractFontRenderer;
import report.PurchaseBinding;
import app.ui12.ReportIncidentScreen;
import app.ranking2.RankedPlayer;
import roomeditor.RoomDialog;
import app.room.RoomSelectionListener;
import app.tasks2.DispatchTask;
import session.LoginData;
import app.client.GameSettings;
import app.boot.StartupTask;
import style.QuestBinding;
import style.StyleSheet;
import app.system.Market;
import app.system.Platform;
import app.system.Platform2;
import app.callback.ActionTask;
import task.DispatchCallback;
import text.Entry;
import app.i18n.MessageKey;
import app.time.Clock;
import app.ids.Pair;
import common.Triple;
import ui.CallbackLink;
import app.account.Account;
import app.account.AccountProfile;
import app.version.SemanticVersion;
import app.version.Version;

import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;

/**
 * Carries no mutable state of its own, so one step and target pair is reused unchanged for
 * progress, failure and success.
 */
public final class ActionCallback extends ResultCallback implements tasks.TaskListener {

    /**
     * Selects the branch in all three handlers; values 0 to 28 have their own cases, and any other
     * value falls through to the purchase-binding default.
     */
    public final int step;
    /**
     * Context object whose concrete type depends on step, such as Triple for 0/19/20/24/26,
     * BackgroundJob for 12 or PoolState for 23; it can itself be another ActionCallback when steps
     * are chained.
     */
    public final Object target;

    /**
     * General constructor; nothing checks that target matches what the chosen step casts it to.
     */
    public ActionCallback(Object target, int step) {
        super();
        this.step = step;
        this.target = target;
    }

    /**
     * Fixes the step to 18, so the asset loader's status receives both progress and the final
     * boot-up handling.
     */
    public ActionCallback(AssetLoadTask target, StyleSheet styleSheet) {
        super();
        this.step = 18;
        this.target = target;
    }

    /**
     * Only steps 6 and 18 report progress; every other step ignores it.
     */
    @Override
    public void onProgress(float p) {
        switch (step) {
        // Maps p into the second quarter of the overall bar, for example p = 0.5 gives 0.25 +
        // 0.125 = 0.375.
        case 6: {
            ((ProgressCallback)((ReleaseInfoCallback)this.target).target)
                .progress(0.25f + (p * 0.25f));
            break;
        }
        // Maps p onto the last few percent of the boot status, for example p = 0.5 gives 0.95 +
        // 0.025 = 0.975.
        case 18: {
            ((AssetLoadTask)this.target).status.progress = 0.95f + (p * 0.050000012f);
            break;
        }
        default: {
            // do nothing;
        }
        }
    }

    /**
     * For most interactive steps, failure hides the progress label, shows the exception and
     * re-enables whatever the success path would have closed; background steps only log or forward
     * the exception.
     */
    @Override
    public final void onFailure(Exception exception) {
        // Stays null except when the exception is a MessageError, whose arguments are then passed
        // into the LocalizedError.
        Object[] args = null;
        Object target = this.target;
        switch (step) {
        // Step 0 keeps its progress label in state.second, while steps 19, 20, 24 and 26 keep it
        // in state.first; entry 0 of the dialog window is set back to ENABLED_HIGHLIGHTED so it
        // can be pressed again.
        case 0: {
            Triple state = (Triple)target;
            ((Label)state.second).hide();
            AbstractFontRenderer.show(exception, null);
            ((UserDialog)((DialogLink)state.third).dialog).window.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
        }
        case 1: {
            AvatarTask task = (AvatarTask)target;
            ((Label)task.indicator).hide();
            AbstractFontRenderer.show(exception, null);
            ((AvatarDialog)((DialogLink)task.dialog).dialog).window.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
        }
        // Turns any exception into a LocalizedError before handing it to the backend state; an
        // existing LocalizedError is passed through unchanged.
        case 2: {
            int kind = LocalizedError.KIND;
            LocalizedError error;
            if (exception instanceof LocalizedError) {
                error = (LocalizedError)exception;
            }
            else {
                // Fallback text used when there is no exception or no usable message.
                String text = "[i18nx]: Error [de]: Fehler [fr]: Erreur [it]: Errore [es]: Error [pt]: Erro [zh]: \u9519\u8bef [ja]: \u30a8\u30e9\u30fc [ko]: \uc624\ub958 [ru]: \u043e\u0448\u0438\u0431\u043a\u0430";
                if (exception != null) {
                    String message;
                    // A MessageError provides its own message pattern and arguments, which replace
                    // the fallback text.
                    if (exception instanceof MessageError) {
                        MessageKey localized = ((MessageError)exception).message;
                        message = localized.pattern;
                        args = localized.args;
                        text = message;
                    }
                    else {
                        // Other exceptions use getMessage, then toString when the message is null;
                        // if both give null, the fallback text stays.
                        message = exception.getMessage();
                        if (message == null) {
                            message = exception.toString();
                        }
                        if (message != null) {
                            text = message;
                        }
                    }
                }
                error = new LocalizedError(exception, text, args);
            }
            ((BackendState)target).fail(error);
            break;
        }
        // Shows the error and nothing else; the status label is left as it was.
        case 3: {
            AbstractFontRenderer.show(exception, null);
            break;
        }
        // Marks the window dirty so the "Running..." and "Starting & Joined..." updates in steps 3
        // and 4 do not overwrite the join error.
        case 4: {
            SimulatorWindow window = (SimulatorWindow)((TaskCallback)((DispatchCallback)target).target).second;
            window.dirty = true;
            window.statusLabel.setText(MarkupFormatter.parseWithColor(-40960, "Join Error: " + exception));
            Diagnostics.logSevere("Error joining game.", exception);
            break;
        }
        // Only logs; no screen state depends on the screenshot result.
        case 5: {
            Diagnostics.logSevere("Error saving screenshot.", exception);
            break;
        }
        case 6: {
            ((ProgressCallback)((ReleaseInfoCallback)target).target).fail(exception);
            break;
        }
        // Unchecks the status panel's view before forwarding the failure, so the toggle does not
        // stay on when the daemon could not start.
        case 7: {
            DispatchTask bundle = (DispatchTask)target;
            ((WallStatusPanel)bundle.payload).view.checked = false;
            ((app.ui2.ActionCallback)bundle.callback).fail(exception);
            break;
        }
        // Its target is the step-9 callback, so it reaches the same Pair through one extra hop.
        case 8: {
            ActionCallback callback = (ActionCallback)target;
            ((Label)((Pair)callback.target).first).hide();
            AbstractFontRenderer.show(exception, null);
            ((NotificationPrompt)((CachedDelegate)((Pair)callback.target).second).delegate).callback.refresh();
            break;
        }
        case 9: {
            Pair pair = (Pair)target;
            ((Label)pair.first).hide();
            AbstractFontRenderer.show(exception, null);
            ((NotificationPrompt)((CachedDelegate)pair.second).delegate).callback.refresh();
            break;
        }
        // The email update failing does not stop registration: the screen is re-enabled and the
        // dialog hidden, just as on success.
        case 10: {
            Diagnostics.logSevere("Error registering email address.", exception);
            ActionCallback callback = (ActionCallback)target;
            LoginScreen.setLoginDisabled(((RegisterAction)((BackgroundJob)((ActionCallback)callback.target).target).owner).screen, false);
            ((RegisterAction)((BackgroundJob)((ActionCallback)callback.target).target).owner).screen.dialog.hide();
            break;
        }
        // Target is the step-12 callback, whose target is the register job holding the screen.
        case 11: {
            ActionCallback callback = (ActionCallback)target;
            LoginScreen.setLoginDisabled(((RegisterAction)((BackgroundJob)callback.target).owner).screen, false);
            LoginScreen.reportLoginError(((RegisterAction)((BackgroundJob)callback.target).owner).screen, exception);
            break;
        }
        case 12: {
            BackgroundJob state = (BackgroundJob)target;
            LoginScreen.setLoginDisabled(((RegisterAction)state.owner).screen, false);
            Diagnostics.logWarnException("Error registering.", exception);
            RegisterAction action = (RegisterAction)state.owner;
            // The exception is passed as the message argument, so its text fills the quoted
            // placeholder.
            LocalizedError error = new LocalizedError(exception, "ErrorRegisteringAccountErrXETC[i18n]: Error registering an account: \"{0}\".",
                    exception);
            LoginScreen.showError(exception, error);
            break;
        }
        // Re-enables the login screen before reporting, so the user can retry after the error is
        // shown.
        case 13: {
            DispatchCallback callback = (DispatchCallback)target;
            LoginScreen.setLoginDisabled((LoginScreen)((LoginAttempt)callback.target).screen, false);
            LoginScreen.reportLoginError((LoginScreen)((LoginAttempt)callback.target).screen, exception);
            break;
        }
        // Logs first; the invite is then finished on both outcomes.
        case 14: {
            Diagnostics.logSevere("Error sending invitation.", exception);
            ((InviteTask)target).finishInvite();
            break;
        }
        // Steps 15 and 16 behave alike and read the label from the DispatchTask target, while step
        // 17 reads it from its callback field.
        case 15: {
            ((Label)((DispatchTask)target).target).hide();
            AbstractFontRenderer.show(exception, null);
            break;
        }
        case 16: {
            ((Label)((DispatchTask)target).target).hide();
            AbstractFontRenderer.show(exception, null);
            break;
        }
        case 17: {
            ((Label)((DispatchTask)target).callback).hide();
            AbstractFontRenderer.show(exception, null);
            break;
        }
        // Stores the error on the status instead of throwing, so the loader can pick it up when it
        // next checks its status.
        case 18: {
            Diagnostics.logSevere("Error loading assets (II).", exception);
            ((AssetLoadTask)target).status.pendingError = exception;
            break;
        }
        case 19: {
            Triple state = (Triple)target;
            ((Label)state.first).hide();
            AbstractFontRenderer.show(exception, null);
            ((QuestDialog)((DialogLink)state.third).dialog).window.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
        }
        case 20: {
            Triple state = (Triple)target;
            ((Label)state.first).hide();
            AbstractFontRenderer.show(exception, null);
            ((ObjectiveDialog)((DialogLink)state.third).dialog).window.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
        }
        case 21: {
            ((Label)((TokenHolder)target).label).hide();
            AbstractFontRenderer.show(exception, null);
            break;
        }
        // Forwards the failure to the wrapped callback; success re-requests instead.
        case 22: {
            ((ResultCallback)((FailureCallback)target).target).fail(exception);
            break;
        }
        // Schedules a retry by setting a poll time ten seconds ahead and marking the pool as
        // scheduled; success clears both.
        case 23: {
            Diagnostics.logSevere("Error initializing auto-setup pool.", exception);
            // retry in 10 seconds
            long nextPollTime = Clock.now() + 10000L;
            PoolState state = (PoolState)target;
            state.nextPollTime = nextPollTime;
            state.scheduled = true;
            break;
        }
        case 24: {
            Triple state = (Triple)target;
            ((Label)state.first).hide();
            AbstractFontRenderer.show(exception, null);
            ((RoomDialog)((DialogLink)state.third).dialog).window.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
        }
        // Forwards to the no-op progress callback, so step 25 failures have no visible effect
        // here.
        case 25: {
            ProgressCallback.NOOP.fail(exception);
            break;
        }
        case 26: {
            Triple state = (Triple)target;
            ((Label)state.first).hide();
            AbstractFontRenderer.show(exception, null);
            ((AwardDialog)((DialogLink)state.third).dialog).window.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
        }
        // Only hides the label and shows the error; the report dialog stays open.
        case 27: {
            ((Label)((PaymentCallback)target).owner).hide();
            AbstractFontRenderer.show(exception, null);
            break;
        }
        // Step 28 and the default both report failure to a PurchaseListener; they differ only in
        // where the listener is stored.
        case 28: {
            ((PurchaseListener)target).onError(exception); break;
        }
        // Reached for any step not listed above, such as 29, and expects a PurchaseBinding whose
        // holder Entry contains the listener.
        default: {
            ((PurchaseListener)((Entry)((PurchaseBinding)target).holder).value).onError(exception); break;
        }
        } // switch
    }

    /**
     * Success closes the dialog or screen that failure would have re-enabled, and for some steps
     * starts the next step in a chain.
     */
    @Override
    final public void onSuccess() {
        switch (step) {
        // state.first holds the Account passed to the listener, state.second the label and
        // state.third the dialog link.
        case 0: {
            Triple state = (Triple)this.target;
            ((Label)state.second).hide();

            // The listener is read through a holder and may be null, in which case the window is
            // still closed.
            DialogLink link = (DialogLink)state.third;
            CallbackRef callbacks = ((UserDialog)link.dialog).callbacks;
            Account userInfo = (Account)state.first;
            Listener listener = (Listener)((app.asset.Holder)callbacks.ref).value;

            // completed
            if (listener != null) {
                listener.accept(userInfo);
            }

            // close window
            ((UserDialog)link.dialog).window.close();
            break;
        }
        case 1: {
            AvatarTask task = (AvatarTask)this.target;
            ((Label)task.indicator).hide();

            DialogLink link = (DialogLink)task.dialog;
            Listener callbacks = ((AvatarDialog)link.dialog).callbacks;
            Avatar avatar = (Avatar)task.avatar;
            Listener listener = (Listener)((app.asset.Holder)callbacks.owner).value;

            // completed
            if (listener != null) {
                // Kind 25 means the avatar was created from an editor host and is selected there;
                // any other kind selects it in the owning panel's list.
                switch (listener.kind) {
                case 25: {
                    Tuple3 binding = (Tuple3)listener.owner;
                    ((EditorHost)binding.first).selectAvatar(avatar, binding.third);
                    break;
                }
                default: {
                    ((AvatarPanel)((Listener)listener.owner).owner).list.select(avatar, 0L);
                    break;
                }
                }
            }

            // close dialog
            ((AvatarDialog)link.dialog).window.close();
            break;
        }
        // Commits the backend data; the failure path passes a LocalizedError to fail instead.
        case 2: {
            ((BackendState)this.target).commitData(); break;
        }
        // Expects an ActionTask whose payload is a step-4 callback, like the one step 4 installs,
        // and walks the same path to the simulator window.
        case 3: {
            SimulatorWindow window2 = (SimulatorWindow)((TaskCallback)((DispatchCallback)((ActionCallback)((ActionTask)this.target).payload).target).target).second;
            if (!window2.dirty) window2.statusLabel.setText("Running...");
            break;
        }
        // Updates the status unless a join error already marked the window dirty, then sends the
        // first move command.
        case 4: {
            TaskCallback state = (TaskCallback)((DispatchCallback)this.target).target;

            SimulatorWindow window = (SimulatorWindow)state.second;
            if (!window.dirty) window.statusLabel.setText("Starting & Joined...");

            // send first command
            SimulatorWindow.sendMoveCommand((SimulatorWindow)state.second);

            // Installs an ActionTask wrapping this callback as the new app state, so later code
            // can reach the simulator window through its payload.
            ConfigReport.getApp().setState(new ActionTask(this));
            break;
        }
        // Logs where the captured screenshot was written, using the path from the capture task's
        // config.
        case 5: {
            ScreenCaptureTask state = (ScreenCaptureTask)((app.callbacks.BackgroundTask)this.target).target;

            Diagnostics.logInfo("Screenshot saved to " + state.config.getPath());
            break;
        }
        // Refreshes the view with a ProgressAdapter around the same progress callback that
        // onProgress and onFailure use for this step.
        case 6: {
            ReleaseInfoCallback info = (ReleaseInfoCallback)this.target;

            app.screens.ScreenLauncher.refreshView(new ProgressAdapter((ProgressCallback)info.target), info.context, false /* menu */, null /* theme */);
            break;
        }
        // Starts the daemon and reports to the dialog's result callback; when daemon support is
        // absent neither succeed nor fail is called here.
        case 7: {
            ResultCallback resultCallback = (app.ui2.ActionCallback)((DispatchTask)this.target).callback;

            App app = ConfigReport.getApp();
            if (app.isDaemonSupported()) {
                Tuple3 daemon = app.daemon;
                try {
                    ExecAndroidLibGDXDaemonViaAlarm.create((Context)daemon.first, (Class)daemon.second, daemon.third);
                    resultCallback.succeed();
                }
                catch (Exception e) {
                    resultCallback.fail(new FatalError(e, "Error starting daemon.", null));
                }
            }
            break;
        }
        // Hides the label and refreshes the notification prompt, the same end state as the step-8
        // failure path apart from the error message.
        case 8: {
            ActionCallback callback = (ActionCallback)this.target;
            ((Label)((Pair)callback.target).first).hide();

            // refresh state
            ((NotificationPrompt)((CachedDelegate)((Pair)callback.target).second).delegate).callback.refresh();
            break;
        }
        case 9: {
            // The step-8 callback takes this callback as target, so it reaches the label and
            // prompt through this.target.
            ResultCallback stepCallback = new ActionCallback(this, 8);
            App app = ConfigReport.getApp();
            // Without daemon support neither branch runs, so the step-8 callback is never invoked.
            if (app.isDaemonSupported()) {
                Tuple3 daemon = app.daemon;
                try {
                    ExecAndroidLibGDXDaemonViaAlarm.create((Context)daemon.first, (Class)daemon.second, daemon.third);
                    stepCallback.succeed();
                }
                catch (Exception e) {
                    stepCallback.fail(new FatalError(e, "Error starting daemon.", null));
                }
            }
            break;
        }
        case 10: {
            // enable login again (the target is the step-11 callback, whose target, the step-12 callback,
            // holds the register job)
            LoginScreen.setLoginDisabled(((RegisterAction)((BackgroundJob)((ActionCallback)((ActionCallback)this.target).target).target).owner).screen, false);

            // close dialog
            ((RegisterAction)((BackgroundJob)((ActionCallback)((ActionCallback)this.target).target).target).owner).screen.dialog.hide();
            break;
        }
        // Runs after login succeeds; the register job is one hop away because the target is the
        // step-12 callback.
        case 11: {
            BackgroundJob state = (BackgroundJob)((ActionCallback)this.target).target;

            // save username/password for next login
            ((RegisterAction)state.owner).screen.host.saveLogin((String)state.arg1, (String)state.arg2);
            ((RegisterAction)state.owner).screen.content.setEnabled(true);
            ((RegisterAction)state.owner).screen.host.flush();

            // An empty email text ends the flow here; otherwise the email is added to the profile
            // before the dialog closes.
            if ("".equals((String)state.arg3)) {
                LoginScreen.setLoginDisabled(((RegisterAction)state.owner).screen, false);

                ((RegisterAction)state.owner).screen.dialog.hide();
            }
            else {
                // Any exception while building or sending the profile update ends the flow the
                // same way an empty email does.
                try {
                    AccountProfile accountProfile = ((RegisterAction)state.owner).screen.theme.currentDetails;

                    // set profile
                    Contact contactDetails = accountProfile.details;
                    ContactInfo contactInfo = ContactInfo.ofEmail((String)state.arg3);
                    contactDetails.entries.add(contactInfo);
                    ((RegisterAction)state.owner).screen.theme.updateProfile(new ActionCallback(this, 10), accountProfile);
                }
                catch (Exception e) {
                    Diagnostics.logSevere("Error parsing setting data.", e);

                    // enable login again ~ i.e. continue without registering
                    LoginScreen.setLoginDisabled(((RegisterAction)state.owner).screen, false);

                    // close dialog
                    ((RegisterAction)state.owner).screen.dialog.hide();
                }
            }
            break;
        }
        // arg1 and arg2 hold the new username and password: they are copied into the login fields,
        // the registration fields are cleared, and login is started.
        case 12: {
            BackgroundJob state = (BackgroundJob)this.target;

            ((RegisterAction)state.owner).screen.usernameField.setText((String) state.arg1);
            RegisterAction action = (RegisterAction)state.owner;
            action.screen.passwordField.setText((String) state.arg2);
            action.nameField.setText("");
            action.emailField.setText("");
            action.passwordField.setText("");
            action.confirmField.setText("");
            LoginScreen screen = action.screen;
            SessionManager session = screen.theme;
            // Step 11 takes this callback as target, which lets it reach the same register job
            // after login completes.
            ActionCallback loginCallback = new ActionCallback(this, 11);
            boolean busy = screen.busy;
            session.login(loginCallback, (String) state.arg1, (String) state.arg2, true, busy);
            break;
        }
        // After a provider login, the provider is remembered and any stored username and password
        // are removed.
        case 13: {
            LoginAttempt state = (LoginAttempt)((DispatchCallback)this.target).target;
            LoginScreen screen = (LoginScreen)state.screen;

            Account account = screen.theme.currentUser;
            LoginHost host = screen.host;
            Market provider = ((LoginResult)state.result).provider;
            LoginData data = (LoginData)host.data;

            // set current login provider
            GameSettings settings = (GameSettings)data.settings.services.settingsProvider;
            // Saves only when the provider changed, so a repeated login with the same provider
            // writes nothing.
            if (settings.loginProvider != provider) {
                settings.loginProvider = provider;
                settings.save();
            }

            // remove username/password (i.e. no manual login)
            LoginComponent holder = data.settings;
            GameSettings userSettings = (GameSettings)holder.services.settingsProvider;
            // equalsNullSafe against null is true only when the stored value is already null, so a
            // save happens only when a value was actually cleared.
            if (!ArrayUtils.equalsNullSafe(userSettings.loginUsername, null)) {
                userSettings.loginUsername = null;
                userSettings.save();
            }
            GameSettings passwordSettings = (GameSettings)holder.services.settingsProvider;
            if (!ArrayUtils.equalsNullSafe(passwordSettings.loginPassword, null)) {
                passwordSettings.loginPassword = null;
                passwordSettings.save();
            }

            ((LoginScreen)state.screen).content.setEnabled(account != null && account.theme.isActive(account.extra1));

            // enable login again
            LoginScreen.setLoginDisabled((LoginScreen)state.screen, false);

            // close dialog
            ((LoginScreen)state.screen).dialog.hide();

            // now, save changed state
            ((LoginScreen)state.screen).host.flush();

            // bring character selection screen if logged in
            if (account != null && account.theme.isActive(account.extra1)) {
                // The username editor opens only for an active account, matching the condition
                // that enabled the screen content above.
                PageFactory.openUsernameEditor(GameRegistry.context, ((LoginScreen)state.screen).theme.currentUser, true, null);
            }
            break;
        }
        // Finishes the invite without logging, unlike the failure path.
        case 14: {
            ((InviteTask)this.target).finishInvite();
            break;
        }
        case 15: {
            ((Label)((DispatchTask)this.target).target).hide();
            break;
        }
        case 16: {
            ((Label)((DispatchTask)this.target).target).hide();
            break;
        }
        // Hides the label before running the payload task, so the task runs only after the label
        // is gone.
        case 17: {
            DispatchTask bundle = (DispatchTask)this.target;

            ((Label)bundle.callback).hide();
            ((Task)bundle.payload).run();
            break;
        }
        // Finishes boot-up: it may trigger a restart through the daemon, loads the assets, applies
        // the skin and then moves the app to the next state.
        case 18: {
            AssetLoadTask p = (AssetLoadTask)this.target;

            try {
               Version appVersion = null;
               try {
                  // If parsing fails, appVersion stays null and the loader's own build is used, so
                  // the comparison below gives 0.
                  appVersion = SemanticVersion.parse((String)p.assetsThird.value);
               }
               catch (Exception e) {
                  Diagnostics.logSevere("Error parsing version.", e);
               }
               // With the fallback, target equals build and upToDate is true, so the restart
               // branch is skipped.
               Version targetVersion = appVersion == null ? ConfigReport.getApp().loader.build : appVersion;
               // upToDate is false only when the running build compares after the parsed version.
               boolean upToDate = ConfigReport.getApp().loader.build.compareTo(targetVersion) <= 0;
               Priority priority = Priority.STD;
               // outdated desktop build: restart through the daemon if it is active
               if (!upToDate) {
                  ServiceInfo2 sensorManager = ConfigReport.getApp().getSensorManager();
                  // Restart is considered only on desktop, when the IDE property is unset, when
                  // not already launched by the daemon, and when connected.
                  if ((sensorManager != null ? sensorManager.platform : Platform.UNKNOWN).kind == Platform2.DESKTOP
                        && System.getProperty("com.noblemaster.lib.prop.ide") == null && !ConfigReport.getApp().loader.launchedByDaemon
                        && ConfigReport.getApp().isConnected()) {
                     App app = ConfigReport.getApp();
                     Tuple3 daemon;
                     boolean active;
                     // The daemon counts as active only when support exists, the daemon is enabled
                     // and it reports active.
                     if (app.isDaemonSupported() && (daemon = app.daemon).isEnabled()) {
                        active = ExecAndroidLibGDXDaemonViaAlarm.active((Context)daemon.first, (Class)daemon.second);
                     }
                     else {
                        active = false;
                     }
                     // Applies a StartupTask, but execution still continues to load assets and
                     // apply the step-8 ActionTask below.
                     if (active) {
                        ConfigReport.getApp().applyState(new StartupTask(1), priority);
                     }
                  }
               }
               // Loads the resources with a no-op progress callback, so this load adds nothing to
               // the boot progress bar.
               AssetCache.loadAsset(ProgressCallback.NOOP, ConfigReport.getApp().loader.assetSource(), p.resources, null);
               StyleSheet.apply((ThemeSkin)p.assetsFirst.value, AbstractFontRenderer.iconSet);
               Diagnostics.logInfo("Boot Loader: completed in " + (ConfigReport.getApp().currentTime() - p.startTime) + " milliseconds.");
               // Creates the next state as an ActionTask with this callback as its target.
               ActionTask task = new ActionTask(this, false, 8);
               ConfigReport.getApp().applyState(task, priority);
            } catch (Exception e) {
               Diagnostics.logSevere("Error initializing boot-up.", e);
               p.status.pendingError = e;
            }
            break;
        }
        // state.second holds the new quest, which is passed on to the listener.
        case 19: {
            Triple state = (Triple)this.target;

            // close "creating" progress bar
            ((Label)state.first).hide();

            // callback to original call
            DialogLink link = (DialogLink)state.third;
            CallbackLink callbacks = ((QuestDialog)link.dialog).callbacks;
            Quest quest = (Quest)state.second;
            CallbackLink listener = (CallbackLink)((app.asset.Holder)callbacks.owner).value;
            if (listener != null) {
                // Kind 25 selects the quest in the editor host at its row and column in the quest
                // list; other kinds select it in the panel.
                switch (listener.kind) {
                case 25: {
                    QuestBinding binding = (QuestBinding)listener.owner;
                    EditorHost host = (EditorHost)binding.host;
                    QuestList list = (QuestList)binding.list;
                    host.selectQuest(quest, list.rowOf(quest), list.columnOf(quest));
                    break;
                }
                default: {
                    ((QuestPanel)((CallbackLink)listener.owner).owner).quests.select(quest);
                    break;
                }
                }
            }

            // close dialog
            ((QuestDialog)link.dialog).window.close();
            break;
        }
        // Same shape as step 19 for objectives, but the editor-host case uses listener kind 4.
        case 20: {
            Triple state = (Triple)this.target;

            // close "creating" progress bar
            ((Label)state.first).hide();

            // callback to original call
            DialogLink link = (DialogLink)state.third;
            CallbackLink callbacks = ((ObjectiveDialog)link.dialog).callbacks;
            Objective objectiveTask = (Objective)state.second;
            ObjectiveListener listener = (ObjectiveListener)((app.asset.Holder)callbacks.owner).value;
            if (listener != null) {
                switch (listener.kind) {
                case 4: {
                    ObjectiveBinding binding = (ObjectiveBinding)listener.owner;
                    EditorHost host = (EditorHost)binding.host;
                    ObjectiveList list = (ObjectiveList)binding.list;
                    host.selectObjective(objectiveTask, list.rowOf(objectiveTask), list.columnOf(objectiveTask));
                    break;
                }
                default: {
                    ((ObjectivePanel)((ObjectiveListener)listener.owner).owner).list.select(objectiveTask);
                    break;
                }
                }
            }

            // close dialog
            ((ObjectiveDialog)link.dialog).window.close();
            break;
        }
        // Shows a notice only when a game context exists; the label is hidden either way.
        case 21: {
            ((Label)((TokenHolder)this.target).label).hide();

            ComponentProvider game = GameRegistry.context;
            if (game != null) game.getPanel().showNotice(Translator.translate("SuccessfullyStarted[i18n]: Successfully Started"));
            break;
        }
        // The text request is retried with the same result callback that the failure path would
        // otherwise fail.
        case 22: {
            FailureCallback state = (FailureCallback)this.target;
            ResultCallback resultCallback = (ResultCallback)state.target;

            // retry
            ((LocalizedCache)state.owner).requestText(resultCallback);
            break;
        }
        // Long.MIN_VALUE makes the next poll time earlier than any clock value, and clearing
        // scheduled ends the pending retry.
        case 23: {
            PoolState state = (PoolState)this.target;
            state.nextPollTime = Long.MIN_VALUE;
            state.scheduled = false;
            break;
        }
        // The dialog's room-selection listener, if present, receives the selected entry before the
        // dialog closes.
        case 24: {
            Triple state = (Triple)this.target;

            // close "creating" progress bar
            ((Label)state.first).hide();

            // callback to original call
            DialogLink link = (DialogLink)state.third;
            CallbackRef callbacks = ((RoomDialog)link.dialog).callbacks;
            RankedPlayer roomInfo = (RankedPlayer)state.second;
            RoomSelectionListener resultCallback = (RoomSelectionListener)((app.asset.Holder)callbacks.ref).value;
            if (resultCallback != null) {
                resultCallback.onRoomSelected(roomInfo);
            }

            // close dialog
            ((RoomDialog)link.dialog).window.close();
            break;
        }
        // Sets lastUsed back to 0 for this cache entry.
        case 25: {
            ((CacheEntry)this.target).lastUsed = 0L;
            break;
        }
        // The listener is read from the page factory's callback field, not from a holder as in the
        // other dialog steps.
        case 26: {
            Triple state = (Triple)this.target;

            // close "creating" progress bar
            ((Label)state.first).hide();

            // callback to original call
            DialogLink link = (DialogLink)state.third;
            PageListener callbacks = ((AwardDialog)link.dialog).callbacks;
            AwardData awardData = (AwardData)state.second;
            PageListener resultCallback = (PageListener)((PageFactory)callbacks.owner).callback;
            if (resultCallback != null) {
                // Kind 20 selects the award in the editor host; other kinds select it in the award
                // panel's list.
                switch (resultCallback.kind) {
                case 20: {
                    ((EditorHost)((AwardBinding)resultCallback.owner).host).selectAward(awardData);
                    break;
                }
                default: {
                    ((AwardPanel)((PageListener)resultCallback.owner).owner).list.select(awardData);
                    break;
                }
                }
            }

            // close dialog
            ((AwardDialog)link.dialog).window.close();
            break;
        }
        // The payment callback's context holds the report data, whose screen shows the notice and
        // owns the dialog that is closed.
        case 27: {
            PaymentCallback state = (PaymentCallback)this.target;

            // we're done here
            ((Label)state.owner).hide();

            // get screen
            ReportData report = (ReportData)state.context;
            ((ReportIncidentScreen)report.screen).owner.getPanel().showNotice(Translator.translate("ReportSent[i18n]: Report Sent"));

            // close dialog
            ((ReportIncidentScreen)report.screen).dialog.close();
            break;
        }
        // Success for purchase steps is reported as onCancel, not as a completed purchase.
        case 28: {
            ((PurchaseListener)this.target).onCancel(); break;
        }
        // Mirrors the failure default: it expects a PurchaseBinding and calls onCancel on the
        // listener in its holder Entry.
        default: {
            PurchaseBinding state = (PurchaseBinding)this.target;

            ((PurchaseListener)((Entry)state.holder).value).onCancel(); break;
        }
        } // switch
    }

}
