/*
 * Represents one match room bound to a room controller. Participant queries (user, identity,
 * access, ban, connection) are answered by delegating to that controller. Loads are coalesced:
 * scheduleLoad and refreshIfStale share the lock-guarded pendingTask list. sendJoinRequest,
 * fetchUpdates and fetchSnapshot each write an opcode and an optional play key to a request
 * writer. Any exception thrown while writing is routed to the caller's failure path. Every method
 * reads the match field afresh, so replacing it changes later requests.
 */
package media.discovery;

import app.account.UserId;
import app.action2.PurchaseAction;
import app.callback.RemoteClient;
import app.codec5.Play;
import app.codec5.PlayEntry;
import app.codec5.PlayKey;
import app.codec7.CompetitionSpec;
import app.codec7.GameState;
import app.codec7.GameStateSnapshot;
import app.collect.ObjectList;
import app.error.FatalError;
import app.film.PictBase;
import app.ids.Suid;
import app.ids.Value;
import app.network.AppState;
import app.network.BaseNetworkService;
import app.payment.ResultRelay;
import app.ranking2.RankingKey;
import app.async.Callback;
import app.async.FailureCallback;
import app.result.SimpleCallback;
import app.async.ThreadCheck;
import app.io.RequestWriter;
import app.system.Market;
import app.task.FailureHandler;
import app.team.Team;
import app.time.DateTime;
import app.view4.RoomRegistry;
import app.wall.CacheEntry;
import app.callback4.ResultCallback;
import callbacks.CallbackDispatcher;
import callbacks.SecondaryPanel;
import chat.UserManager;
import connection.RpcChannel;
import security.keys.Participant;
import security.keys.UserKey;

public final class MatchRoom implements Participant, app.rankings.StandingsModel {
   public final RoomController host;
   /**
    * When true, refreshIfStale tolerates a sync age 60000 ms longer.
    */
   public boolean slowNetwork;
   public Play match;
   /**
    * Callbacks waiting on the load in flight; null means none is queued. Read and written under
    * lock here.
    */
   public ObjectList pendingTask;
   public boolean started;
   public final Object lock = new Object();
   /**
    * Starts at Long.MIN_VALUE, so the first refreshIfStale check finds the room stale unless a
    * load is already pending.
    */
   public long lastSync;
   /** The options that the room's start button reads. */
   public final MatchRoomOptions options = new MatchRoomOptions();
   /** The game setup that the room's join dialog reads (clan rule, teams). */
   public final MatchRoomGame game = new MatchRoomGame();
   /** The timer of the room's step, as its time source counts it down. */
   public final MatchRoomInfo info = new MatchRoomInfo();

   public MatchRoom(RoomController host, Play match) {
      this.host = host;
      this.match = match;
      this.started = false;
      this.lastSync = Long.MIN_VALUE;
      this.slowNetwork = false;
      // Registers the room's ranking key with the registry polled from the host session; a null
      // registry skips registration.
      RoomRegistry registry = host.hostSession.poll(AppState.BG_DEEP);
      if (registry != null) {
         registry.attach(host.roomRequest.key);
      }
   }

   /**
    * Sends opcode 15 with the play key, tag, token, extra picture, flags and label in that order.
    * The join callback applies them to the play only after the reply succeeds.
    */
   public final void sendJoinRequest(FailureHandler callback, String tag, String token, PictBase extra, int flags, String label) {
      MatchJoinCallback joinCallback = new MatchJoinCallback(this, tag, token, extra, flags, label, callback);
      Value playKey = this.match.playKey;
      RpcChannel channel = (SecondaryPanel)this.host.connection;

      try {
         RequestWriter writer = channel.beginStreamRequest();
         writer.writeOpcode((byte)15);
         // A key is written as a true flag followed by a one-field object holding the Suid; a
         // missing key is a single false flag.
         if (playKey != null) {
            writer.writeFlag(true);
            writer.beginObject(1);
            Suid.KEY.write(writer, (Suid)playKey.value);
            writer.endObject();
         } else {
            writer.writeFlag(false);
         }

         writer.writeString(tag);
         writer.writeString(token);
         PictBase.EMPTY_CACHE.write(writer, extra);
         writer.writeInt(flags);
         writer.writeString(label);
         writer.send(new CallbackDispatcher(joinCallback, 5));
      } catch (Exception e) {
         joinCallback.onFailure(e);
      }

   }

   /**
    * Builds a team request for the whole play with no game key. The eighth argument is 0 while the
    * play's step is initial and Long.MAX_VALUE otherwise.
    */
   public final Team buildRequest() {
      RankingKey rankingKey = this.host.roomRequest.key;
      Play play = this.match;
      PlayKey playKey = play.playKey;
      String label = play.labelFor(null);
      Play current = this.match;
      return Team.create(rankingKey, playKey, null, label, current.stepper, current.rules, current.state, current.step.isInit() ? 0L : Long.MAX_VALUE, this.match.stepStart);
   }

   @Override
   public final boolean isConnected() {
      return this.host.isConnected();
   }

   /**
    * Sends opcode 1 read-only to the play enrolment client: the longs 0 and Long.MAX_VALUE, then
    * the play key and a final false flag. The reply reaches the callback through a PurchaseAction
    * of kind 29.
    */
   public final void fetchUpdates(Callback callback) {
      Value playKey = this.match.playKey;
      RemoteClient client = this.host.playEnrol;

      try {
         RequestWriter writer = client.openSessionReadOnly();
         writer.writeOpcode((byte)1);
         writer.writeLong(0L);
         writer.writeLong(Long.MAX_VALUE);
         if (playKey != null) {
            writer.writeFlag(true);
            writer.beginObject(1);
            Suid.KEY.write(writer, (Suid)playKey.value);
            writer.endObject();
         } else {
            writer.writeFlag(false);
         }

         writer.writeFlag(false);
         writer.send(new PurchaseAction(client, callback, 29));
      } catch (Exception e) {
         callback.onFailure(e);
      }

   }

   @Override
   public final UserId getUser() {
      return this.host.getUser();
   }

   /**
    * True only when stepStart is below the rules' playerCount and the rules are visible, and the
    * step is either initial or live in a single-game competition. For example, stepStart 3 with
    * playerCount 4 passes; 4 with 4 does not.
    */
   public final boolean isReadyToStart() {
      if (this.match.step.isInit()) {
         Play play = this.match;
         CompetitionSpec rules = play.rules;
         return play.stepStart < rules.playerCount && rules.visible;
      } else {
         GameStateSnapshot step = this.match.step;
         if (step.state == GameState.LIVE && this.match.rules.type().isSingleGame()) {
            Play play = this.match;
            CompetitionSpec rules = play.rules;
            return play.stepStart < rules.playerCount && rules.visible;
         } else {
            return false;
         }
      }
   }

   /**
    * Calls resetIfChanged on the controller, then reports whether its pending queue holds an entry
    * for this play's key.
    */
   public final boolean isCached() {
      PlayKey playKey = this.match.playKey;
      RoomController host = this.host;
      host.resetIfChanged();
      host.resetIfChanged();
      return (PlayEntry)host.pendingQueue.get(playKey) != null;
   }

   /**
    * The decision to schedule is made inside the lock, but the schedule call runs outside it, so
    * the play sheet is never called while the room lock is held. The ResultCallback of kind 12 is
    * bound to this room.
    */
   public final void scheduleLoad(SimpleCallback callback) {
      boolean first;
      synchronized(this.lock) {
         ObjectList pending = this.pendingTask;
         if (pending == null) {
            first = true;
            pending = new ObjectList(2, true);
         } else {
            first = false;
         }

         pending.add(callback);
         this.pendingTask = pending;
      }

      // only the first waiter starts a load; later ones just join the pending list
      if (first) {
         RoomController host = this.host;
         ResultCallback task = new ResultCallback(this, 12);
         PlayKey playKey = this.match.playKey;
         host.playSheet.schedule(task, Long.MAX_VALUE, playKey, false);
      }

   }

   @Override
   public final Market getAccess() {
      return this.host.getAccess();
   }

   /**
    * Must run on a thread that ThreadCheck.check accepts. The allowed age is 10000 ms, or 120000
    * ms with longInterval, plus 60000 ms on a slow network. For example, a long interval on a slow
    * network reloads once lastSync is more than 180000 ms old.
    */
   public final void refreshIfStale(boolean longInterval) {
      ThreadCheck.check();
      boolean stale;
      synchronized(this.lock) {
         ObjectList pending = this.pendingTask;
         stale = false;
         // reload when nothing is pending and the last sync is older than the allowed age
         if (pending == null && this.lastSync < DateTime.currentMillis() - (longInterval ? 120000L : 10000L) - (this.slowNetwork ? 60000L : 0L)) {
            stale = true;
         }
      }

      // Runs outside the lock, because scheduleLoad takes the lock itself. A no-op callback is
      // queued since no caller waits on this reload.
      if (stale) {
         this.scheduleLoad(SimpleCallback.NONE);
      }

   }

   /**
    * Only single-game competitions are served. For them it sends the same request shape as
    * fetchUpdates, but to the game enrolment client, relaying through a ResultRelay of kind 25.
    * Any other type fails the callback at once with a FatalError.
    */
   public final void fetchSnapshot(Callback callback) {
      if (this.match.rules.type().isSingleGame()) {
         FailureCallback relay = new ResultRelay(this, callback, 25);
         Value playKey = this.match.playKey;
         RemoteClient client = this.host.gameEnrol;

         try {
            RequestWriter writer = client.openSessionReadOnly();
            writer.writeOpcode((byte)1);
            writer.writeLong(0L);
            writer.writeLong(Long.MAX_VALUE);
            if (playKey != null) {
               writer.writeFlag(true);
               writer.beginObject(1);
               Suid.KEY.write(writer, (Suid)playKey.value);
               writer.endObject();
            } else {
               writer.writeFlag(false);
            }

            writer.writeFlag(false);
            writer.send(new PurchaseAction(client, relay, 27));
         } catch (Exception e) {
            relay.onFailure(e);
         }

         return;
      }

      callback.onFailure(new FatalError("GameNotOfTypeMatchETC[i18n]: Game not of type match.", null, 0));
   }

   @Override
   public final UserKey getIdentity() {
      return this.host.getIdentity();
   }

   /**
    * Reads the play player's cache entry for the current play key without sending any request.
    */
   public final CacheEntry getSnapshotState() {
      PlayKey playKey = this.match.playKey;
      return this.host.playPlayer.entryFor(playKey);
   }

   @Override
   public final boolean isBanned() {
      return this.host.isBanned();
   }

   /** Whether the match of the room is locked, as its competition says. */
   public final boolean isLocked() {
      return this.match.state.locked;
   }

   /** The standings of the room's competition, which a standings tab shows: the room itself. */
   public final app.rankings.StandingsModel getStandings() {
      return this;
   }

   public final UserManager getPeer() {
      BaseNetworkService service = this.host;
      // A null controller yields null instead of throwing, and owner() then returns null too.
      return service != null ? service.session : null;
   }

   /** The account that the room's session is signed in with; null without one. */
   public final app.account.Account owner() {
      UserManager session = this.getPeer();
      return session != null ? session.currentUser : null;
   }
}
