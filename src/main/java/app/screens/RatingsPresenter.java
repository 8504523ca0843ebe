/*
 * Polls for the players of the current match and fills a player list with each one's rating text,
 * expected place and mean chance of winning. update fires once the app clock passes
 * nextRefreshTime, parks that field at Long.MAX_VALUE so no second request starts, and asks either
 * the GameSession's enrol binding or the MatchRoom for entries, with a ListCallback turning the
 * reply into user ids for a DispatchCallback. refreshRatings reads four stores keyed by user id,
 * binds or creates one row per rated id, and finally moves nextRefreshTime 30 seconds ahead, which
 * re-arms the poll.
 */
package app.screens;

import app.account.Account;
import app.account.UserId;
import app.avatar2.ActionHandler;
import app.avatar2.ComponentFactory;
import app.codec5.Play;
import app.collect.ActionTask;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.collect.Builder;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.protocol.ProtoBinding;
import app.error.FatalError;
import app.error.MissingValueError;
import app.flags.AccessPolicy;
import app.format.DecoratedFormat;
import app.format.PercentFormat;
import app.format.ScaleFormat;
import app.graphics.Clock;
import app.ids.Suid;
import app.ids.Value;
import app.io.PacketWriter;
import app.model4.LinearLayout;
import app.model4.WidgetGroup;
import app.network.NetworkManager;
import app.pair.Level;
import app.pair.NormalMath;
import app.pair.Rating;
import app.profile2.ProfileBinder;
import app.callback.ListResultCallback;
import security.keys.Permissions;
import task.DispatchCallback;
import app.task.ListPane;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.ui.state.Visibility;
import app.ui8.TextLabel;
import chat.UserManager;
import icons.ForwardingView;
import media.discovery.GameSession;
import media.discovery.MatchRoom;
import media.discovery.RoomController;
import text.markup.MarkupFormatter;
import ui.widget.Widget;

public final class RatingsPresenter extends ForwardingView {

    public final ComponentProvider provider;
    public final ActionTask host;
    /**
     * Holds a Rating per user id: order maps an id to its value, and list keeps the ids by
     * position, the order refreshRatings walks.
     */
    public final OrderedStore ratings;
    /**
     * titles, summaries and dates are looked up by the same ids as ratings and yield the row's
     * Account, its Permissions and its profile Account.
     */
    public final OrderedStore titles;
    public final OrderedStore summaries;
    public final OrderedStore dates;
    /**
     * Long.MIN_VALUE lets the first update fire at once; Long.MAX_VALUE holds off polling until
     * refreshRatings sets a new deadline.
     */
    public long nextRefreshTime;
    public ActionHandler updateHandler;

    public RatingsPresenter(
            final ActivityScreen target, final ComponentProvider provider, final ActionTask host) {
        super(target);

        this.provider = provider;
        this.host = host;

        this.ratings = new OrderedStore(256);
        this.titles = new OrderedStore(256);
        this.summaries = new OrderedStore(256);
        this.dates = new OrderedStore(64);

        nextRefreshTime = Long.MIN_VALUE;

        // The network session goes to the player list and to every row already in it; rows made
        // later in refreshRatings take it from list.users, so all rows share one manager.
        final UserManager session =
                ((NetworkManager) provider.contextProvider).session;
        final PlayerListScreen playerList = (PlayerListScreen) target.listPane.target;
        playerList.users = session;

        final WidgetGroup content = playerList.content;
        for (int index = 0; index < content.getChildCount(); ++index) {
            ((StatusPanel) ((ListItem) content.getChild(index)).panel).playerInfo.setUsers(session);
        }

        target.list =
            new Builder(20, host, this, false);
    }

    @Override
    public final void update(final Clock clock) {
        
        super.update(clock);

        if ((nextRefreshTime < ConfigReport.getApp().currentTime())) {

            // Parking the deadline at the maximum before sending stops each following frame from
            // starting another request.
            nextRefreshTime = (Long.MAX_VALUE);

            final DispatchCallback done =
                new DispatchCallback(this, 4);

            // A GameSession in host.extra selects the enrol request, decoded by ListCallback kind
            // 0 as PlayEntry; otherwise a MatchRoom in host.source is asked for updates, decoded
            // by kind 1 as GameEntry.
            final GameSession session = (GameSession)host.extra;

            if (session != null) {
                final ListCallback callback =
                    new ListCallback(done, 0);

                final RoomController room = session.parent.host;

                final Value match =
                    session.match.id();

                final ProtoBinding enrol = room.gameEnrol;
                enrol.getClass();

                // ask for every player enrolled in the match
                try {
                    final PacketWriter writer = enrol.newRequest();
                    // Field order is fixed: type byte 1, the longs 0 and Long.MAX_VALUE, a flag
                    // that is true only when a match id exists and is then followed by a
                    // one-element array with its Suid, and a trailing false flag.
                    writer.writeType((byte) 1);
                    writer.writeLong(0L);
                    writer.writeLong(Long.MAX_VALUE);
                    if (match != null) {
                        writer.writeFlag(true);
                        writer.beginArray(1);
                        Suid.SERIALIZER.write(writer, (Suid) match.value);
                        writer.endArray();
                    } else {
                        writer.writeFlag(false);
                    }
                    writer.writeFlag(false);
                    writer.send(new ListResultCallback(enrol, callback, false, 26));
                } catch (final Exception error) {
                    callback.onFailure(error);
                }
            } else {
                final MatchRoom room = (MatchRoom)host.source;

                if (room != null) {
                    final ListCallback callback =
                        new ListCallback(done, 1);

                    room.fetchUpdates(callback);
                } else {
                    // With neither a session nor a room, the failure goes straight to done and no
                    // request is made.
                    done.onFailure(new FatalError("GameAdapter was 'null'.", null, 0));
                }
            }
        }
        return;
    }

    /**
     * Works in one pass over the rating positions: for each id it scores rank and support against
     * a snapshot of all ratings, works out manage and stale flags, finds or makes the row, and
     * fills it.
     */
    public static void refreshRatings(final RatingsPresenter presenter) {

        final OrderedStore ratings = presenter.ratings;

        final int count = ratings.list.count;

        // Snapshot of every Rating by position, the player's own included, so each comparison
        // below sees the full field.
        final Rating[] all = new Rating[count];

        for (int index = 0; index < ratings.list.count; ++index) {
            all[index] = (Rating) ratings.getValue(index);
        }
        for (int position = 0; position < ratings.list.count; ++position) {

            final UserId userId = (UserId)ratings.list.getValue(position);

            // account is read without a null check below, so titles needs an entry for every id in
            // ratings; profile may be null.
            final Account account =
                (Account)presenter.titles.order.get(userId);

            final Permissions permissions =
                (Permissions)presenter.summaries.order.get(userId);

            final Account profile =
                (Account)presenter.dates.order.get(userId);

            final Rating rating =
                (Rating)ratings.order.get(userId);

            // expected place among all listed players
            final double rank;
            // Every listed player, this one included, adds 1 minus tailProbability of that player
            // against this one, then 0.5 is added; terms 0.5, 0.3 and 0.7 sum to 1.5 and give a
            // rank of 2.0. An unrated id gets a rank equal to the player count.
            if (rating != null) {
                final long now = DateTime.currentMillis();
                final double[] means = new double[count];
                final double[] deviations = new double[count];
                final long[] games = new long[count];
                final long[] ages = new long[count];
                for (int other = 0; other < count; other++) {
                    final Rating otherRating = all[other];
                    if (otherRating != null) {
                        means[other] = otherRating.low.doubleValue();
                        deviations[other] = otherRating.high.doubleValue();
                        games[other] = otherRating.count;
                        // An age that would be negative, from a rating dated after now, is clamped
                        // to 0.
                        if ((ages[other] = now - otherRating.date.millis) < 0L) {
                            ages[other] = 0L;
                        }
                    } else {
                        // A missing rating for another player is logged and replaced by the
                        // default mean and deviation, so it still counts in the sums.
                        Diagnostics.logSevere("Rating was null.", new MissingValueError("No rating supplied.", null));
                        means[other] = Rating.DEFAULT_LOW.doubleValue();
                        deviations[other] = Rating.DEFAULT_HIGH.doubleValue();
                        games[other] = 0L;
                        ages[other] = 0L;
                    }
                }
                final double mean = rating.low.doubleValue();
                final double deviation = rating.high.doubleValue();
                double sum = 0.0;
                for (int other = 0; other < count; other++) {
                    sum = 1.0 - NormalMath.tailProbability(means[other], deviations[other], mean, deviation) + sum;
                }
                rank = sum + 0.5;
            } else {
                rank = count;
            }

            // mean chance of winning against the other players
            final double support;
            if (rating != null) {
                final long now = DateTime.currentMillis();
                final double[] means = new double[count];
                final double[] deviations = new double[count];
                final long[] games = new long[count];
                final long[] ages = new long[count];
                for (int other = 0; other < count; other++) {
                    final Rating otherRating = all[other];
                    if (otherRating != null) {
                        means[other] = otherRating.low.doubleValue();
                        deviations[other] = otherRating.high.doubleValue();
                        games[other] = otherRating.count;
                        if ((ages[other] = now - otherRating.date.millis) < 0L) {
                            ages[other] = 0L;
                        }
                    } else {
                        Diagnostics.logSevere("Rating was null.", new MissingValueError("No rating supplied.", null));
                        means[other] = Rating.DEFAULT_LOW.doubleValue();
                        deviations[other] = Rating.DEFAULT_HIGH.doubleValue();
                        games[other] = 0L;
                        ages[other] = 0L;
                    }
                }
                final double mean = rating.low.doubleValue();
                final double deviation = rating.high.doubleValue();
                final long played = rating.count;
                // Entries with the same mean, deviation and game count are skipped, so a player is
                // not compared with itself. An identical twin is skipped too. The divisor is
                // count - 1, the number of opponents; for example, with 4 players it is 3.
                if (count > 1) {
                    double sum = 0.0;
                    for (int other = 0; other < count; other++) {
                        final double otherMean = means[other];
                        if (mean != otherMean || deviation != deviations[other] || played != games[other]) {
                            sum += NormalMath.tailProbability(otherMean, deviations[other], mean, deviation);
                        }
                    }
                    support = sum / (count - 1.0);
                } else {
                    // A lone player has no opponents, so the count - 1 divisor is avoided and
                    // support is 1.0; an unrated id gets 0.0.
                    support = 1.0;
                }
            } else {
                support = 0.0;
            }

            final ActionTask context = presenter.host;

            final Play play = (Play)context.target;

            final boolean finished =
                play.step.isOver();

            final UserManager peer = ((MatchRoom)context.source).getPeer();

            final boolean canManage;
            // Managing is allowed when AccessPolicy grants access or when the signed-in user owns
            // the play; with nobody signed in it is refused.
            if (AccessPolicy.canAccess(peer, false)) {
                canManage = true;
            } else {
                final Account current = peer.currentUser;
                canManage = (current != null)? current.key.equals(play.owner) : false;
            }

            final ClockSettings clockSettings = play.state.context;

            final boolean stale;
            // Accounts whose mode ordinal is 0 or 1 always count as stale; others are stale when
            // last seen before now minus the limit.
            if (account.mode.ordinal() > 1) {
                // twice the clock span, kept between 5 and 12 days
                long limit = clockSettings.span * 2L;
                if (1036800000L <= limit) {
                    limit = 1036800000L;
                }
                if (432000000L >= limit) {
                    limit = 432000000L;
                }
                // lastActive falls back to createdAt. A clock span of 1 day doubles to 2 days and
                // is raised to 5, so an account idle for 6 days is stale.
                DateTime lastSeen = account.lastActive;
                if (lastSeen == null) {
                    lastSeen = account.createdAt;
                }
                stale = lastSeen.millis < DateTime.currentMillis() - limit;
            } else {
                stale = true;
            }

            final ListPane listPane = ((ActivityScreen)presenter.target).listPane;
            final PlayerListScreen list = (PlayerListScreen) listPane.target;
            final LinearLayout content = list.content;

            // Rows are matched by the user id bound in their StatusPanel; the scan stops at the
            // first match.
            ListItem item = null;
            for (int index = 0; index < content.getChildCount(); ++index) {
                final ListItem candidate = (ListItem)content.getChild(index);
                if (((StatusPanel)candidate.panel).playerInfo.getUserId().equals(account.key)) {
                    item = candidate;
                    break;
                }
            }
            if (item == null) {
                // reuse a recycled row before creating a new one
                final ObjectList recycled = list.recycled;
                int size = recycled.count;
                if (size > 0) {
                    size--;
                    item = (ListItem)recycled.removeAt(size);
                } else {
                    final ComponentFactory factory = StatusPanel.viewPool;
                    // A fresh row gets its panel from the StatusPanel pool, handlers for the row
                    // and the list, and the list's shared UserManager.
                    final StatusPanel panel = (StatusPanel)list.target.create(factory);
                    item = new ListItem(panel);
                    panel.handler = new ActionHandler(item, 10);
                    final UserManager users = list.users;
                    panel.playerInfo.setUsers(users);
                    item.clickHandler = new ActionHandler(list, 12);
                }
                content.addChild(item, false);
            }

            final StatusPanel row = (StatusPanel)item.panel;

            final ProfileBinder playerInfo = row.playerInfo;

            playerInfo.bind(account, null, permissions);

            playerInfo.setProfile((profile == null)? null : profile.key);

            row.enterButton.setText(account.getLocalizedTitle());

            final TextLabel winValue = row.winValue;
            final TextLabel rankValue = row.rankValue;
            final TextLabel statusText = row.statusText;
            final Widget afkLabel = row.afkLabel;
            final Widget afkButton = row.afkButton;
            final Widget deleteButton = row.deleteButton;

            if (rating != null) {

                final Level level = rating.level();
                final String label = rating.label(false);
                
                statusText.setText(MarkupFormatter.replaceTokens(
                        MarkupFormatter.tint(level.color, label)));

                // In a finished game a manager sees the delete button for active players and the
                // AFK button for stale ones; anyone else, and everyone while the game runs, sees
                // only the AFK label for stale players.
                if (finished) {
                    if (canManage) {
                        deleteButton.setVisibility((stale)? Visibility.INVISIBLE_GONE : Visibility.VISIBLE);
                        afkButton.setVisibility((stale)? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
                        afkLabel.setVisibility(Visibility.INVISIBLE_GONE);
                    } else {
                        deleteButton.setVisibility(Visibility.INVISIBLE_GONE);
                        afkButton.setVisibility(Visibility.INVISIBLE_GONE);

                        afkLabel.setVisibility((stale)? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
                    }
                } else {
                    deleteButton.setVisibility(Visibility.INVISIBLE_GONE);
                    afkButton.setVisibility(Visibility.INVISIBLE_GONE);

                    afkLabel.setVisibility((stale)? Visibility.VISIBLE : Visibility.INVISIBLE_GONE);
                }
                // Rank is scaled by 10 before the cast so one decimal survives: 2.37 becomes 23
                // over a scale of 10.
                rankValue.setText(ScaleFormat.PLAIN.formatScaled(
                        (long)(10.0 * rank),
                        10L));

                final DecoratedFormat percent = PercentFormat.PERCENT;
                // Support goes in as hundredths of a percent: 0.6234 becomes 6234 with a divisor
                // of 100.
                winValue.setText(percent
                        .decorate(percent.delegate, (long)(support * 10000.0), 100L));
            } else {
                // Without a rating, all three texts show a dash and every AFK and delete control
                // is hidden.
                statusText.setText("-");

                deleteButton.setVisibility(Visibility.INVISIBLE_GONE);
                afkButton.setVisibility(Visibility.INVISIBLE_GONE);
                afkLabel.setVisibility(Visibility.INVISIBLE_GONE);

                rankValue.setText("-");

                winValue.setText("-");
            }

            // The row keeps the unrounded rank, not the one-decimal text shown.
            item.ratingValue =(rank);

            content.setSorter(PlayerListScreen.VIEW_TYPE2);

            final UserId key =
                account.key;

            listPane.boundData.add(key);
        }
        ((ActivityScreen)presenter.target).header.setVisibility(Visibility.INVISIBLE_GONE);
        ((ActivityScreen)presenter.target).listPane.setVisibility(Visibility.VISIBLE);

        // Re-arms update: the next request goes out once the app clock passes 30,000 ms from now.
        presenter.nextRefreshTime = (ConfigReport.getApp().currentTime() + 30000L);
        return;
    }
}
