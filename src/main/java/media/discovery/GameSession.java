package media.discovery;

import app.ids.Value;
import app.account.UserId;
import app.codec5.Game;
import app.codec5.GameKey;
import app.codec5.Play;
import app.codec5.PlayKey;
import app.collect.ObjectList;
import app.network.AppState;
import app.ranking2.RankingKey;
import app.result.NoOpCallback;
import app.result.SimpleCallback;
import app.session.SessionHost;
import app.system.Market;
import app.team.Team;
import app.view4.RoomRegistry;
import app.wall.CacheEntry;
import app.callback4.ResultCallback;
import chat.UserManager;
import security.keys.Participant;
import security.keys.UserKey;

/**
 * Per-game view under a match room; identity, access and connection queries delegate to the room's
 * host.
 */
public final class GameSession implements Participant {
   public ObjectList pendingTask;
   public final MatchRoom parent;
   public final Object lock = new Object();
   public Game match;
   public long lastUpdate;
   public boolean ready;
   /** Where the session runs as a server session: its server state and its task queue. */
   public SessionHost host;
   public final GameSessionConfig config = new GameSessionConfig();
   public GameSessionRemote remote;
   /** The secret (a Suid value) that the session's database requests carry; null while none is pending. */
   public Value pendingValue;

   public GameSession(MatchRoom parent, Game match) {
      this.parent = parent;
      this.match = match;
      // Minimum value makes any staleness comparison treat the session as never updated.
      this.lastUpdate = Long.MIN_VALUE;
      this.ready = false;
      // the session runs on the room's server, which presents the play's competition: its map's pack
      this.host = new SessionHost();
      this.host.state = new app.server.ServerContext();
      this.host.state.access = parent.match != null ? parent.match.state : null;
      // its participant: the account that the room's session is signed in with
      this.remote = new GameSessionRemote();
      this.remote.profile = parent.owner();
      // Attaches the ranking key to the background registry only when one exists for that state.
      RoomRegistry registry = parent.host.hostSession.poll(AppState.BG_DEEP);
      if (registry != null) {
         registry.attach(parent.host.roomRequest.key);
      }
   }

   public final String buildKey() {
      MatchRoom room = this.parent;
      return GameKey.toUri(room.host.roomRequest.key, room.match.playKey, this.match.gameKey);
   }

   public final Team buildRequest(boolean extraStep) {
      MatchRoom room = this.parent;
      RankingKey rankingKey = room.host.roomRequest.key;
      Play play = room.match;
      PlayKey playKey = play.playKey;
      GameKey gameKey = this.match.gameKey;
      // Request carries the game key plus the room's play state; with extraStep the step start is
      // advanced by one, e.g. stepStart 7 becomes 8.
      String label = play.labelFor(null);
      Play current = room.match;
      return Team.create(rankingKey, playKey, gameKey, label, current.stepper, current.rules, current.state, this.match.progress.elapsed.millis, (extraStep ? 1L : 0L) + current.stepStart);
   }

   @Override
   public final boolean isConnected() {
      return this.parent.host.isConnected();
   }

   public final void scheduleLoad() {
      // Waiter added here is a no-op, so this only triggers or joins a refresh.
      NoOpCallback callback = SimpleCallback.NONE;
      boolean first;
      synchronized(this.lock) {
         // List is created under the lock so concurrent callers see exactly one first caller.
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
         RoomController host = this.parent.host;
         ResultCallback task = new ResultCallback(this, 11);
         GameKey gameKey = this.match.gameKey;
         host.gameEnrol.schedule(task, Long.MAX_VALUE, gameKey, false);
      }

   }

   @Override
   public final UserId getUser() {
      return this.parent.host.getUser();
   }

   /**
    * Returns whatever the host cache holds for this game, which may be absent.
    */
   public final CacheEntry getSnapshot() {
      RoomController host = this.parent.host;
      GameKey gameKey = this.match.gameKey;
      return host.gamePlayer.entryFor(gameKey);
   }

   @Override
   public final Market getAccess() {
      return this.parent.host.getAccess();
   }

   @Override
   public final UserKey getIdentity() {
      return this.parent.host.getIdentity();
   }

   @Override
   public final boolean isBanned() {
      return this.parent.host.isBanned();
   }

   /** The participant on the other side of the session, whose records a sync fetches. */
   public final GameSessionRemote getRemote() {
      return this.remote;
   }

   public final Value getPendingValue() {
      return this.pendingValue;
   }

   public final UserManager getPeer() {
      return this.parent.host.session;
   }
}
