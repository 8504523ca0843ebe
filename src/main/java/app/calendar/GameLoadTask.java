/*
 * Receives the result of an async load in one of two modes, fixed by the constructor that ran. In
 * both modes it first hides the given label, and on failure it shows the exception in a popup.
 * Mode 0 receives an IdKey and builds from it a new, disabled Objective with default settings. It
 * then opens the game list with that objective and the zone entries, seats and achievements given
 * at construction. Mode 1 receives an array of Pairs, fills a listed-users dialog with them and
 * the two texts, and hands the page to the dialog system. The generic fields hold different types
 * in each mode, so the casts in onSuccess rely on the mode.
 */
package app.calendar;

import app.account.UserId;
import app.achievements.AchievementData;
import app.async.Callback;
import app.codec7.Awards;
import app.codec7.CompetitionSettings;
import app.codec7.GameConfig;
import app.codec7.SponsorSettings;
import app.core.AppContext;
import app.daemon.ComponentProvider;
import app.parse.TaskDispatcher;
import app.editor.AbstractFontRenderer;
import app.codec3.IdKey;
import app.codec3.Objective;
import app.codec3.ZoneEntry;
import app.gameui.Label;
import icons.Icons;
import app.ids.Pair;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ui11.PageFactory;
import app.session.Session;
import options.OptionList;
import app.profile2.ViewFactory;
import app.profile2.ListedUsersDialog;
import app.action2.PurchaseAction;
import app.ranking2.RankedPlayer;
import schedule.Schedule;
import app.callbacks.ScreenLauncher;
import app.time.DateTime;
import app.ui13.GameBase;

public final class GameLoadTask extends Callback {
    /**
     * Only the constructors set this, to 0 or 1; it decides which types the generic fields below
     * hold.
     */
    public final int mode;
    public final Label callback;
    public final ComponentProvider screenRef;
    /**
     * In mode 0, target is an EventHandler, payload a ZoneEntry[], extra a RankedPlayer[] and
     * extraList an AchievementData[]. In mode 1, target is a title String, payload and extra are
     * CharSequences, and extraList is a TaskDispatcher.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final Object extraList;

    @Override
    public final void onFailure(final Exception ex) {
        // Both branches do the same thing, so a failure always hides the label and shows the
        // popup, whatever the mode.
        switch (mode) {
            case 0:
                this.callback.hide();
                AbstractFontRenderer.showThrowablePopup(ex, null);
                break;
            default:
                this.callback.hide();
                AbstractFontRenderer.showThrowablePopup(ex, null);
                break;
        }
    }

    @Override
    public final void onSuccess(final Object result) {
        switch (mode) {
            case 0: {
                // A mode 0 success must deliver an IdKey whose value is a Suid; otherwise the
                // casts here and below throw ClassCastException.
                final IdKey offerId = (IdKey)result;
                this.callback.hide();
                final UserId user = ((AppContext) this.screenRef.context).users.getUser();
                // The new objective gets default competition settings, awards switched on and
                // fresh sponsor settings.
                final CompetitionSettings competitionSettings = CompetitionSettings.createDefault();
                final Awards awards = Awards.create();
                awards.enabled = true;
                final GameConfig confSettings = GameConfig.create(competitionSettings, awards, SponsorSettings.create(), new app.codec7.Callback());
                final OptionList durations = Objective.DURATION_OPTIONS;
                // the last duration option is the default
                final SmallInt defaultExpiryHours = durations.get(durations.labels.length - 1);
                final Schedule schedule = Schedule.create();
                final Objective objective = new Objective(offerId);
                objective.owner = user;
                objective.name = null;
                objective.description = null;
                objective.icon = null;
                objective.revision = 0;
                objective.notes = null;
                objective.spec = null;
                objective.config = confSettings;
                objective.altOwner = null;
                objective.altTitle = null;
                objective.altDescription = null;
                objective.altIcon = null;
                objective.altRevision = 0;
                objective.altNotes = null;
                objective.enabled = false;
                objective.level = defaultExpiryHours;
                objective.eventKey = null;
                objective.ranking = null;
                objective.schedule = schedule;
                // 3600000 ms is one hour. A start of 0 and an end of Long.MAX_VALUE leave the time
                // window open at both ends.
                objective.interval = 3600000L;
                objective.startTime = 0L;
                objective.endTime = Long.MAX_VALUE;
                objective.updated = null;
                objective.expires = null;
                // This overwrites the null written to updated above with the timestamp inside the
                // key's Suid. created is built from the same millis, so both times match the
                // moment the key was made.
                final long createdMillis = (objective.updated = ((Suid) offerId.value).getTimestamp()).millis;
                objective.created = new DateTime(createdMillis);
                final EventHandler handler = (EventHandler) this.target;
                final RankedPlayer[] seats = (RankedPlayer[]) this.extra;
                final AchievementData[] achievements = (AchievementData[]) this.extraList;
                // The arrays are passed on as they were given to the constructor.
                ScreenLauncher.openGameList(handler, this.screenRef, (ZoneEntry[]) this.payload, seats, achievements, objective);
                break;
            }
            default: {
                // A mode 1 success must deliver a Pair[] of accounts.
                final Pair[] acl = (Pair[])result;
                this.callback.hide();
                final ViewFactory dialogType = ListedUsersDialog.FACTORY;
                // The dialog comes from the default icons by its factory, not from screenRef.
                final ListedUsersDialog dialog = (ListedUsersDialog) Icons.DEFAULT.getIcon(dialogType);
                final PageFactory page = new PageFactory(dialog);
                dialog.dialog.label = (String) this.target;
                final Session session = Session.current();
                // The provider must be a NetworkManager; its session is the one the dialog's list
                // uses.
                dialog.listEntry.setSession(((app.network.NetworkManager) this.screenRef.contextProvider).session);
                final CharSequence extraText = (CharSequence) this.extra;
                // Shows the accounts together with the two texts given to the constructor.
                page.showAccounts(acl, (CharSequence) this.payload, extraText);
                page.callback = new PurchaseAction(this, page, 5);
                // The page is handed to the shared dialog handler only after the accounts, texts
                // and callback are set.
                GameBase.dialogs.handlePress(page);
                break;
            }
        }
    }

    public GameLoadTask(final Label label, final ComponentProvider callback, final EventHandler eventHandler, final ZoneEntry[] respond, final RankedPlayer[] seat, final AchievementData[] ach) {
        this.mode = 0;
        this.callback = label;
        this.screenRef = callback;
        this.target = eventHandler;
        this.payload = respond;
        this.extra = seat;
        this.extraList = ach;
    }

    public GameLoadTask(final Label label, final String title, final ComponentProvider contextProvider, final CharSequence s1, final CharSequence s2, final TaskDispatcher taskDispatcher) {
        this.mode = 1;
        this.callback = label;
        this.target = title;
        this.screenRef = contextProvider;
        this.payload = s1;
        this.extra = s2;
        this.extraList = taskDispatcher;
    }
}
