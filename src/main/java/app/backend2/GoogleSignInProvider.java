/*
 * Signs a player in with a Google ID token obtained through Android's Credential Manager, keeps
 * the derived user id and display name, and mirrors Play Games achievement progress in a local
 * map. requestCredential queues callers in listeners2, and only the first caller in an empty queue
 * sends a request. handleCredentialResult receives the response or error, derives the user fields,
 * and drains every queued listener with onToken or onFailure. pendingCallback is a single slot
 * that flushPendingCallback and deliverToken each take and clear under callbackLock before
 * scheduling it on the app. computeAward reads and updateAchievement writes the stats map under
 * statLock.
 */
package app.backend2;

import android.os.CancellationSignal;
import android.util.Base64;

import androidx.core.content.ContextCompat;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;

import com.android.billingclient.api.g0_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDX;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.achievements.Award;
import app.error2.ArenaException;
import app.async.Priority;
import app.callbacks.BaseCallback;
import app.async.SignInListener;
import app.callbacks.BackgroundTask;
import app.collect.IntMap;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.error.FatalError;
import app.system.Market;
import logging.LogLevel;
import logging.Logger;
import text.markup.RandomText;

public final class GoogleSignInProvider extends BaseProvider {
    /**
     * Null when creation failed in the constructor. requestCredential then throws inside its try
     * block and reports the failure to every queued listener.
     */
    public CredentialManager credentialManager = null;
    /**
     * Read each time a credential request is built, both in requestCredential and in
     * SignInRunnable.
     */
    public String serverClientId = null;
    /** This market's settings (ResourceInitializer) by their balance key, filled at start-up from PlatformConfigs. */
    public final app.collect.OrderedStore properties = new app.collect.OrderedStore(8);

    public final Object listenerLock = new Object();
    /**
     * Listeners waiting for the sign-in in flight; a non-empty list means a request is already
     * running. Every result path copies and clears it under listenerLock before notifying, so each
     * listener is called once.
     */
    public final ObjectList<SignInListener> listeners2 = new ObjectList<>(8, true);

    public final Object callbackLock = new Object();
    /**
     * Single callback slot. flushPendingCallback and deliverToken each swap it for null under
     * callbackLock, so whichever runs first schedules it and the other finds nothing.
     */
    public BaseCallback pendingCallback = null;

    public final Object statLock = new Object();
    /**
     * Last value known for each achievement id of this market. AWARD entries hold 1 once unlocked;
     * QUOTA and WORTH entries hold the step count.
     */
    public final IntMap<String> stats = new IntMap<>(32);

    /**
     * Set from the token's sub claim on success; cleared together with displayName on any sign-in
     * failure.
     */
    public String userId;
    public String displayName;

    public GoogleSignInProvider(final ExecAndroidLibGDX execContext) {
        super(execContext, Market.GOOGLE);

        try {
            // A creation failure is logged and leaves the manager null instead of aborting
            // construction.
            credentialManager = CredentialManager.i(execContext);
        } catch (Exception e) {
            Diagnostics.logSevere("Cannot create credential manager.", e);
            credentialManager = null;
        }
    }

    public static void handleCredentialResult(final GoogleSignInProvider me, final boolean silent, final GetCredentialResponse result, final Throwable error) {
        try {
            // throw error if there's no result
            if (result == null) {
                // A missing response rethrows the given error, so the catch below handles it like
                // any other sign-in failure.
                if (error != null) {
                    throw error;
                } else {
                    // the error should indicate what's happening -> this is a fail safe
                    throw new ArenaException("No result without exception.", 0);
                }
            }

            // extract the id/sub
            final Credential credential = result.getCredential();
            final GoogleIdTokenCredential googleIdTokenCredential;
            // The credential is accepted either directly as a GoogleIdTokenCredential or as a
            // CustomCredential of the Google ID token type rebuilt from its data. Anything else
            // leads to the unexpected-class exception.
            if (credential instanceof GoogleIdTokenCredential) {
                googleIdTokenCredential = (GoogleIdTokenCredential) credential;
            } else if (credential instanceof CustomCredential && credential.getType().equals(
                    GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)) {
                googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.getData());
            } else {
                googleIdTokenCredential = null;
            }

            if (googleIdTokenCredential != null) {
                // extract the received token (Base-64 encoded)
                final String idToken = googleIdTokenCredential.getIdToken();
                // decode the user ID that we use for identification
                final String[] chunks = idToken.split("\\.");
                // The ID token is a JWT of three dot-separated parts. The middle part is URL-safe
                // Base64 without padding, and its JSON sub field becomes userId. A token without a
                // second part, or a payload without sub, throws into the failure path.
                final String subText = new String(Base64.decode(chunks[1], Base64.URL_SAFE|Base64.NO_PADDING|Base64.NO_WRAP), StandardCharsets.UTF_8);
                final String idStr = new JSONObject(subText).getString("sub");  // this is the user ID
                final String id = googleIdTokenCredential.getId();
                final Logger logger = Diagnostics.getLogger();
                logger.logWithArgs(LogLevel.I, null, "AndroidProviderGoogle/sign in result was successful: {0} (ID: {1})", idStr, id);
                me.userId = idStr;
                me.displayName = googleIdTokenCredential.getDisplayName();
                // Without a display name, "Droider-" plus six random digits is used. The
                // shortening below then cuts that at the hyphen, index 7, giving "Droider", and
                // padding adds one digit to make eight characters.
                if (me.displayName == null) {
                    // user did not choose to disclose the name -> generate random user name
                    final String random = RandomText.randomString("0123456789", 6, RandomText.INSTANCE.random);
                    me.displayName = "Droider-" + random;
                }

                // shorten the user name: cut to earliest delimiter
                {
                    final String delimiters = " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200A\u200B\n.,:;!?()[]<=>+-*/|\\_^#$%&@~\"'`";
                    // The cut point is the earliest space, dot, underscore or hyphen at index 3 or
                    // later; delimiters before index 3 are ignored. For example, "abc.def_gh"
                    // becomes "abc", while in "ab cd.efg" the space at index 2 is skipped and the
                    // dot at 5 gives "ab cd".
                    int lastIndex = me.displayName.length();
                    final int index2 = me.displayName.indexOf(" ");
                    if ((index2 >= 3) && (index2 < lastIndex)) {
                        lastIndex = index2;
                    }
                    final int index3 = me.displayName.indexOf(".");
                    if ((index3 >= 3) && (index3 < lastIndex)) {
                        lastIndex = index3;
                    }
                    final int index4 = me.displayName.indexOf("_");
                    if ((index4 >= 3) && (index4 < lastIndex)) {
                        lastIndex = index4;
                    }
                    final int index5 = me.displayName.indexOf("-");
                    if ((index5 >= 3) && (index5 < lastIndex)) {
                        lastIndex = index5;
                    }
                    // The name is replaced only when a cut point lies inside it; a name with no
                    // qualifying delimiter keeps its full length.
                    if ((lastIndex >= 1) && (lastIndex < me.displayName.length())) {
                        final String newUsername = me.displayName.substring(0, lastIndex);
                        final String oldUsername = me.displayName;
                        Diagnostics.logInfo("Username shortened from \"" + oldUsername + "\" to \"" + newUsername + "\".");
                        me.displayName = newUsername;
                    }
                    // add random chunks for entropy: must be 8 characters long!
                    if (me.displayName.length() < 8) {
                        // Pads with random digits to exactly 8 characters, so "abc" gets five
                        // digits appended. Names of 8 or more characters are left as they are.
                        me.displayName += RandomText.randomString("0123456789", 8 - me.displayName.length(), RandomText.DEFAULT_RANDOM);
                    }
                }

                // notify success
                final ObjectList<SignInListener> list = new ObjectList<>(4, true);
                // Listeners are copied and cleared under the lock, then called outside it. A
                // listener that calls requestCredential therefore starts a fresh request instead
                // of joining the finished one.
                synchronized (me.listenerLock) {
                    list.addAll(me.listeners2);
                    me.listeners2.clear();
                }
                // Every waiting listener receives the raw ID token, not the decoded user id.
                for (int i = 0; i < list.size; i++) {
                    list.get(i).onToken(idToken);
                }
            } else {
                throw new ArenaException("Unexpected credential class: " + credential, 0);
            }

        } catch (final Throwable t) {
            // Any failure, including the decoding steps above, signs the user out locally by
            // clearing both user fields.
            Diagnostics.logSevere("AndroidProviderGoogle/sign in result was not valid (signing out).", t);
            me.userId = null;
            me.displayName = null;

            String details = t + "";
            // Removes the exception package prefix from the text that ends up in the message shown
            // to the user.
            if (details.contains("androidx.credentials.exceptions")) {
                details = details.replace("androidx.credentials.exceptions", "");
            }
            try {
                final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
                // Appends the Play Services status to the details. For a user-resolvable problem
                // it also shows the services' error dialog on the activity.
                final int result2 = api.isGooglePlayServicesAvailable(me.execContext);
                if (result2 != ConnectionResult.SUCCESS) {
                    if (api.isUserResolvableError(result2)) {
                        details += " [resolvable error]";
                        api.getErrorDialog(me.execContext, result2, 9000).show();
                    } else {
                        details += " [this device is not supported, i.e. no Play Services]";
                    }
                } else {
                    details += " [Play Services is up-2-date]";
                }
            } catch (final Throwable t2) {
                // A failure while checking Play Services only adds its text; the original sign-in
                // error is still reported.
                details += ": " + t2;
            }
            // The message takes three arguments: whether the request was silent, the credential
            // type when a response with a credential exists, and the collected details.
            final FatalError error2 = new FatalError(t,
                    "ErrorLoggingInViaGoogleWithDetailsETC[i18n]: Error trying to sign in via Google. "
                            + "Primary: {0} | Result: \"{1}\" | Error: {2}.\n\n"
                            + "Please make sure to select an account and give the appropriate permission, otherwise sign-in will fail. "
                            + "We don't collect personal information: the login is used to generate a username and unique game account.",
                    new Object[]{
                            silent,
                            (result != null) && (result.getCredential() != null) ? result.getCredential().getType() : null,
                            details
                    }
            );

            // notify failure
            final ObjectList<SignInListener> list = new ObjectList<>(4, true);
            synchronized (me.listenerLock) {
                list.addAll(me.listeners2);
                me.listeners2.clear();
            }
            for (int i = 0; i < list.size; i++) {
                list.get(i).onFailure(error2);
            }
        }
    }

    /**
     * Runs the pending callback as a success-only CallbackTask on the app scheduler. It does
     * nothing if deliverToken has already taken the slot.
     */
    public static void flushPendingCallback(final GoogleSignInProvider me) {
        BaseCallback tmp = null;
        synchronized (me.callbackLock) {
            tmp = me.pendingCallback;
            me.pendingCallback = null;
        }
        if (tmp != null) {
            final CallbackTask task = new CallbackTask(tmp, 0);
            ConfigReport.getApp().schedule(task, Priority.STD);
        }
    }

    public final void requestCredential(final SignInListener callback, final boolean silent) {
        // register listener -> we need the signal about when the task returns
        final boolean hasListener;
        // Callers arriving while a request runs only join the list and receive the same result.
        // Only the caller that finds the list empty builds and sends a request.
        synchronized (listenerLock) {
            hasListener = listeners2.size > 0;
            listeners2.add(callback);
        }

        // only do this if we have no sign in still executing
        if (!hasListener) {
            // get sign in version
            try {
                // silent turns on filtering to already authorized accounts; auto-select is always
                // enabled. The result is delivered on the main executor.
                Diagnostics.logInfo("AndroidProviderGoogle: credential request [1] (silent=" + silent + ").");

                // get googleIdOption for login sequence
                final GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder()
                        .setFilterByAuthorizedAccounts(silent)
                        .setServerClientId(serverClientId)
                        .setAutoSelectEnabled(true)
                        .build();

                // get getCredentialRequest (normal)
                final GetCredentialRequest request = new GetCredentialRequest.Builder()
                        .addCredentialOption(googleIdOption)
                        .build();

                // try to get credentials
                credentialManager.getCredentialAsync(
                        execContext,
                        request,
                        new CancellationSignal(),
                        ContextCompat.getMainExecutor(execContext),
                        new g0_2(this, silent)
                );
            } catch (final Throwable e) {
                // A failure to start the request fails every queued listener, including callers
                // that joined meanwhile. The list is emptied, so the next call starts over.
                Diagnostics.logSevere("AndroidProviderGoogle: sign in has produced an exception.", e);

                // notify fail
                final ObjectList<SignInListener> list = new ObjectList<>(4, true);
                synchronized (listenerLock) {
                    list.addAll(listeners2);
                    listeners2.clear();
                }
                for (int i = 0; i < list.size; i++) {
                    list.get(i).onFailure(FatalError.wrap(e, "Error trying to sign in via Google: \"{0}\".", e));
                }
            }
        }
    }

    public final long computeAward(final Award award) {
        final String platformID = award.localize(platform);

        // get value
        final long value;
        synchronized (statLock) {
            // Ids with no entry count as 0.
            value = stats.get(platformID, 0);
        }

        // levels report whether they are reached, numbers report their value
        switch (award.type) {
            // AWARD returns 1 once the stored value is positive and 0 otherwise; QUOTA and WORTH
            // return the stored count as is.
            case AWARD:
                if (value > 0) {
                    return 1;
                } else {
                    return 0;
                }
            case QUOTA:
            case WORTH:
                return value;
            default:
                throw new ArenaException("Award type not implemented: " + award.type, 0);
        }
    }

    public final void deliverToken(final String token) {
        // execute pending callback, if any
        BaseCallback safe = null;
        synchronized (callbackLock) {
            safe = pendingCallback;
            pendingCallback = null;
        }
        // With no pending callback the token is not delivered anywhere. Otherwise the callback
        // runs as a BackgroundTask carrying the token on the app scheduler.
        if (safe != null) {
            final BackgroundTask task = new BackgroundTask(safe, token, 26, (byte) 0);
            ConfigReport.getApp().schedule(task, Priority.STD);
        }
    }

    public final void updateAchievement(final Award award, final long value) {
        Diagnostics.logTrace("AndroidProviderGoogle: updating \"" + award + "\" (ID: " + award.localize(platform) + ") to " + value + ".");
        try {
            final String platformID = award.localize(platform);
            // An award with no id for this market is only warned about; nothing is stored or sent.
            if (platformID == null) {
                Diagnostics.logWarnMessage("AndroidProviderGoogle: Achievement \"" + award + "\" not defined!");
            } else {
                // only need to do updates if value changes
                final long currentValue;
                synchronized (statLock) {
                    currentValue = stats.get(platformID, 0);
                }
                // The Play Games call is skipped when the cached value already matches; for
                // example, updating a cached 5 to 5 does nothing.
                if (currentValue != value) {
                    final AchievementsClient achievementsClient = PlayGames.getAchievementsClient(execContext);

                    synchronized (statLock) {
                        switch (award.type) {
                            case AWARD:
                                // An AWARD with a value of 0 or less only drops the local entry
                                // and makes no Play Games call.
                                if (value <= 0) {
                                    stats.remove(platformID);
                                } else {
                                    stats.put(platformID, 1);
                                    achievementsClient.unlock(platformID);
                                }
                                break;
                            case QUOTA:
                            case WORTH: {
                                // The long is narrowed to int for both the cache and setSteps, so
                                // values outside the int range wrap; for example, 2147483648
                                // becomes -2147483648.
                                final int currentValueInt = (int) (value);
                                stats.put(platformID, currentValueInt);
                                achievementsClient.setSteps(platformID, currentValueInt);
                                break;
                            }
                            default:
                                throw new ArenaException("Award type not implemented: " + award.type, 0);
                        }
                    }
                }
            }
        } catch (final Exception e) {
            // Errors, including an unknown award type, are logged and swallowed, so callers never
            // see them.
            Diagnostics.logSevere("AndroidProviderGoogle (setStatAwardSize): error encountered for \"" + award + "\".", e);
        }
    }

}
