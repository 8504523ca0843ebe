/*
 * Groups rooms under their keys and derives a cached PlayerSummary from them. create seeds the
 * controller index, the ranked-entry list and the key-to-entry store with the single room it is
 * given. mergeFrom removes from each local room every play that another registry lists as pending
 * for the same room. computeSummary makes two passes over the entries: the first picks the best
 * match state to set the idle flag, and the second counts pending plays and picks a knockout play
 * to show. mergeFrom and attach clear the cache, so the next computeSummary recomputes.
 */
package app.view4;

import app.codec5.Game;
import app.codec5.Play;
import app.codec5.PlayKey;
import app.codec7.GameState;
import app.codec7.KnockoutType;
import app.collect.ByteBuffer2;
import app.collect.OrderedStore;
import app.ids.EntryStore;
import app.ids.Pair;
import app.ranking2.RankedPlayer;
import app.ranking2.RankingKey;
import app.time.DateTime;
import app.timecontrol.TimeClass;
import media.discovery.RoomController;

public final class RoomRegistry {
    /**
     * Maps a room key to its room controller; computeSummary treats a key missing here as offline
     * (BROKE).
     */
    public ByteBuffer2 index;
    /**
     * Elements are read back as RankedPlayer; create adds the room request.
     */
    public EntryStore entries;
    /**
     * Maps a ranking key to its RoomEntry and is read through findEntry.
     */
    public OrderedStore entriesByKey;
    /**
     * Null means stale; computeSummary rebuilds it and returns the same object until it is
     * cleared.
     */
    public PlayerSummary cachedSummary;

    public static RoomRegistry create(RoomEntry roomEntry) {
        RoomRegistry roomRegistry = new RoomRegistry();
        roomRegistry.index = new ByteBuffer2(1);
        // The room request's key indexes both the controller and the room entry, and the request
        // itself is the single ranked entry, so entryAt(0).key finds both.
        roomRegistry.index.put(roomEntry.session.roomRequest.key, roomEntry.session);
        roomRegistry.entries = new EntryStore(1L);
        roomRegistry.entries.add(roomEntry.session.roomRequest);
        roomRegistry.entriesByKey = new OrderedStore(1);
        roomRegistry.entriesByKey.put(roomEntry.session.roomRequest.key, roomEntry);
        roomRegistry.cachedSummary = null;
        return roomRegistry;
    }

    public final void mergeFrom(RoomRegistry roomRegistry) {
        // Only rooms present in both registries are touched: each play pending in the other room
        // is removed here through removeFor, along with its play entries, games and game entries.
        for (int i = 0; i < entriesByKey.list.size; ++i) {
            RoomEntry roomEntry = (RoomEntry) entriesByKey.getValue(i);
            RoomEntry roomEntry2 = roomRegistry.findEntry(roomEntry.session.roomRequest.key);
            if (roomEntry2 == null) continue;
            // The other room's pendingJoins must be non-null here.
            for (long l = 0L; l < roomEntry2.pendingJoins.buffer.size; ++l) {
                roomEntry.removeFor(((Play) roomEntry2.pendingJoins.get(l)).playKey);
            }
        }
        // Cleared even when nothing was removed.
        cachedSummary = null;
    }

    /**
     * Null when entriesByKey is null or holds no entry for the key.
     */
    public final RoomEntry findEntry(RankingKey rankingKey) {
        RoomEntry roomEntry = null;
        if (entriesByKey != null) {
            roomEntry = (RoomEntry) entriesByKey.order.get(rankingKey);
        }
        return roomEntry;
    }

    /**
     * A match or game session of the room under the key was opened: when the registry holds that
     * room, its summary is computed anew on the next request, so that it counts the new one.
     */
    public final void attach(RankingKey rankingKey) {
        if (findEntry(rankingKey) != null) {
            cachedSummary = null;
        }
    }

    public final RankedPlayer entryAt(long l) {
        // The element is cast without a check, so every element must be a RankedPlayer.
        return (RankedPlayer) entries.get(l);
    }

    public final long size() {
        return entries.buffer.size;
    }

    public final PlayerSummary computeSummary() {
        if (cachedSummary == null) {
            TimeClass rangeLow = TimeClass.LIVE_FLASH;
            TimeClass rangeHigh = TimeClass.SLOW;
            MatchState matchState = MatchState.EMPTY;
            Pair pair;
            // With no entries the best state stays EMPTY with no time, so the summary is idle.
            if (size() != 0L) {
                pair = new Pair(matchState, null);
                for (int i = 0; (long) i < size(); ++i) {
                    RankedPlayer playerEntry = entryAt(i);
                    // Only the first pass filters by this time-class range; the second pass visits
                    // every entry.
                    if (!playerEntry.overlapsRange(rangeLow, rangeHigh)) continue;
                    RankingKey key = playerEntry.key;
                    boolean online = (index != null ? (RoomController) index.get(key) : null) != null;
                    RoomEntry roomEntry = findEntry(playerEntry.key);
                    Pair pair2;
                    // An entry whose key has no controller in index gets BROKE, the last state, so
                    // it loses to every other.
                    if (!online) {
                        pair2 = new Pair(MatchState.BROKE, null);
                    } else if (roomEntry != null && roomEntry.pendingJoins.buffer.size != 0L) {
                        pair2 = new Pair(matchState, null);
                        for (int j = 0; (long) j < roomEntry.pendingJoins.buffer.size; ++j) {
                            Play play = (Play) roomEntry.pendingJoins.get(j);
                            if (play == null || play.state == null) continue;
                            TimeClass timeClass = TimeClass.fromMillis(play.state.context.span);
                            if (timeClass.ordinal() < 0 || timeClass.ordinal() > 3) continue;
                            Pair candidate = MatchState.pickBest(play, roomEntry.findGame(play.playKey), roomEntry.waiting, roomEntry.finished);
                            if (pair2 != null && ((MatchState) candidate.first).ordinal() >= ((MatchState) pair2.first).ordinal()) {
                                if (((MatchState) candidate.first).ordinal() == ((MatchState) pair2.first).ordinal()
                                        && candidate.second != null
                                        && (pair2.second == null || ((DateTime) candidate.second).isBefore((DateTime) pair2.second))) {
                                    pair2 = candidate;
                                }
                            } else {
                                pair2 = candidate;
                            }
                        }
                    } else {
                        pair2 = new Pair(matchState, null);
                    }
                    // The lower ordinal is kept. On equal states a non-null time beats null and
                    // the earlier time wins, so INPUT_ALIVE in one room beats READY in another.
                    if (pair != null && ((MatchState) pair2.first).ordinal() >= ((MatchState) pair.first).ordinal()) {
                        if (((MatchState) pair2.first).ordinal() == ((MatchState) pair.first).ordinal()
                                && pair2.second != null
                                && (pair.second == null || ((DateTime) pair2.second).isBefore((DateTime) pair.second))) {
                            pair = pair2;
                        }
                    } else {
                        pair = pair2;
                    }
                }
            } else {
                pair = new Pair(matchState, null);
            }
            Object first = pair.first;
            // Idle unless the best state across rooms is INPUT_ALIVE or CLEAR_ALIVE.
            boolean idle = first != MatchState.INPUT_ALIVE && first != MatchState.CLEAR_ALIVE;
            DateTime dateTime = (DateTime) pair.second;
            int n = (int) size();
            RankedPlayer bestEntry = null;
            Play bestPlay = null;
            Game bestGame = null;
            int n2 = 0;
            int n3 = 0;
            for (int i = 0; i < n; ++i) {
                RankedPlayer playerEntry = entryAt(i);
                RoomEntry roomEntry = findEntry(playerEntry.key);
                // Second pass: every pending play of every known room is counted in n3, and n2
                // counts those whose state is INPUT_ALIVE or CLEAR_ALIVE.
                if (roomEntry == null) continue;
                int n4 = roomEntry.pendingJoins.buffer.size;
                for (int j = 0; j < n4; ++j) {
                    Play play = (Play) roomEntry.pendingJoins.get(j);
                    PlayKey playKey = play.playKey;
                    // The play is looked up again by its key, and that result is what pickBest
                    // scores.
                    Play joined = (Play) roomEntry.pendingJoins.findById(playKey);
                    Pair state = MatchState.pickBest(joined, roomEntry.findGame(playKey), roomEntry.waiting, roomEntry.finished);
                    Object stateFirst = state.first;
                    if (stateFirst == MatchState.INPUT_ALIVE || stateFirst == MatchState.CLEAR_ALIVE) {
                        ++n2;
                    }
                    n3 += 1;
                    GameState step = play.step.state;
                    // Display candidates are LIVE plays, or INIT plays with a start set; a start
                    // already past also passes because the difference is then negative, while a
                    // null start fails.
                    if (step != GameState.LIVE) {
                        if (step != GameState.INIT) continue;
                        // only plays starting within the next ten minutes
                        DateTime start = play.rules.startTime;
                        if (start == null || start.millis - DateTime.currentMillis() >= 600000L) continue;
                    }
                    // Candidates are further limited to knockout plays that have a state, a live
                    // time class, and one of five active or awaiting states.
                    if (play.rules.type() != KnockoutType.TYPE || play.state == null || !TimeClass.fromMillis(play.state.context.span).isLive()) continue;
                    Object current = state.first;
                    if (current != MatchState.INPUT_ALIVE && current != MatchState.CLEAR_ALIVE && current != MatchState.PAUSE_ALIVE
                            && current != MatchState.PAUSE_AWAIT && current != MatchState.SETUP_ALIVE) continue;
                    // Finds the first waiting game of this play that is not over, or null when
                    // there is none.
                    int gameCount = roomEntry.waiting.buffer.size;
                    int k = 0;
                    Game game;
                    while (true) {
                        if (k >= gameCount) {
                            game = null;
                            break;
                        }
                        game = (Game) roomEntry.waiting.get(k);
                        if (game.kind.equals(playKey) && !game.progress.isOver()) {
                            break;
                        }
                        ++k;
                    }
                    // The first candidate is taken. A later one replaces it only if the kept play
                    // has no game and the new one has, or both have games and the new one has
                    // strictly more turns. For example, no game, then 3 turns, then 3 turns keeps
                    // the second.
                    if (bestPlay != null && (bestGame != null || game == null)) {
                        if (bestGame == null || game == null) continue;
                        if (game.progress.turns <= bestGame.progress.turns) continue;
                    }
                    bestEntry = playerEntry;
                    bestPlay = play;
                    bestGame = game;
                }
            }
            // joinedCount receives n2 and totalCount receives n3.
            cachedSummary = new PlayerSummary(idle, n2, n3, bestEntry, bestPlay, bestGame);
        }
        return cachedSummary;
    }
}
