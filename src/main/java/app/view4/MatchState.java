/*
 * Display states of a match, each with a color int and a translation key used by toString.
 * computeState maps one game, or the play's step when there is no game, plus an optional player
 * entry to a state and a relevant time. pickBest runs computeState over every game of a play and
 * keeps the best result, falling back on the play's own step when no game matches. Declaration
 * order matters: pickBest and RoomRegistry treat a lower ordinal as higher priority, so
 * INPUT_ALIVE beats READY and BROKE loses to everything.
 */
package app.view4;

import app.codec5.Game;
import app.codec5.GameEntry;
import app.codec5.GameKey;
import app.codec5.Play;
import app.codec5.PlayEntry;
import app.codec7.KnockoutType;
import app.codec7.LadderType;
import app.codec7.LeagueType;
import app.crash.Diagnostics;
import app.error2.ArenaException;
import app.i18n.ActiveBundle;
import app.ids.EntryStore;
import app.ids.Pair;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.timecontrol.TurnTracker;
import locale.AppLocale;
import schedule.Schedule;

public enum MatchState {
    INPUT_ALIVE(-0xff0100, "PlayETC[i18n]: Play..."),
    CLEAR_ALIVE(-0xff0100, "EndedPlayETC[i18n]: Ended/Play..."),
    CLEAR(-0xff4000, "EndedPlayDOTDead[i18n]: Ended/Play... (dead)"),
    PAUSE_ALIVE(-0x100, "Wait[i18n]: Wait"),
    PAUSE_AWAIT(-0x100, "Wait[i18n]: Wait"),
    SETUP(-0x100, "Setup[i18n]: Setup"),
    SETUP_ALIVE(-0x100, "Wait/Setup[i18n]: Wait/Setup"),
    INPUT(-0x100, "PlayDOTDead[i18n]: Play... (dead)"),
    PAUSE(-0x100, "WaitDead[i18n]: Wait (dead)"),
    READY(-0xff0100, "Active[i18n]: Active"),
    ENDED(-0xff5111, "Ended[i18n]: Ended"),
    EMPTY(-0x7f7f80, "noneJoined[i18n]: none joined"),
    BROKE(-0x7f7f80, "offline[i18n]: offline");

    /**
     * Key handed to the active bundle's translate in toString.
     */
    public final String label;
    public final int color;

    MatchState(int n, String str) {
        label = str;
        color = n;
    }

    /**
     * Returns a pair of state and time. Without an entry, the game's turn state, or the play's
     * step when game is null, maps ordinals 0, 1 and 2 to SETUP, READY and ENDED. With an entry,
     * game must be non-null. Any other ordinal throws.
     */
    public static Pair computeState(Play play, Game game, GameEntry entry) {
        MatchState matchState = ENDED;
        if (entry == null) {
            if (game != null) {
                int ordinal = game.progress.state.ordinal();
                if (ordinal == 0) {
                    matchState = SETUP;
                } else if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new ArenaException("Turn not implemented: " + game.progress.state, 0);
                    }
                } else {
                    matchState = READY;
                }
            } else {
                int ordinal = play.step.state.ordinal();
                if (ordinal == 0) {
                    matchState = SETUP;
                } else if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new ArenaException("Setep not implemented: " + play.step.state, 0);
                    }
                } else {
                    matchState = READY;
                }
            }
        } else {
            // With an entry, a running turn splits on ready and dirty: for example ready=false
            // with dirty=true gives INPUT_ALIVE, and ready=true with dirty=false gives PAUSE.
            boolean dirty = entry.dirty;
            boolean ready = entry.ready;
            int ordinal = game.progress.state.ordinal();
            if (ordinal == 0) {
                matchState = SETUP_ALIVE;
            } else if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new ArenaException("Turn not implemented: " + game.progress.state, 0);
                }
                // An ended turn in real-time, which has no turn clock, or one that is already
                // ready, stays ENDED.
                if (!ready && !play.state.context.mode.isRealTime()) {
                    matchState = dirty ? CLEAR_ALIVE : CLEAR;
                }
            } else {
                matchState = ready ? (dirty ? PAUSE_ALIVE : PAUSE) : (dirty ? INPUT_ALIVE : INPUT);
            }
        }
        // The time is the rules' start time during setup, a computed turn deadline while running
        // in a non-real-time mode, and null otherwise.
        DateTime dateTime = null;
        if (game != null) {
            int ordinal = game.progress.state.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new ArenaException("Turn not implemented: " + game.progress.state, 0);
                    }
                } else if (!play.state.context.mode.isRealTime()) {
                    ClockSettings clock = play.state.context;
                    TurnTracker progress = game.progress;
                    // The tracker's state is read again; in this branch it is 1, so the deadline
                    // branch is taken.
                    int type = progress.state.ordinal();
                    if (type != 0) {
                        if (type != 1) {
                            if (type != 2) {
                                throw new ArenaException("Type not implemented: " + progress.state, 0);
                            }
                        } else {
                            long span = clock.span;
                            // A span of Long.MAX_VALUE, or a missing start time, leaves the time
                            // null.
                            if (span != Long.MAX_VALUE && progress.elapsed != null) {
                                DateTime started = progress.elapsed;
                                DateTime deadline;
                                if (started != null) {
                                    // The start is copied, so adding bonus and span leaves the
                                    // tracker's own time unchanged.
                                    deadline = new DateTime(started.millis);
                                } else {
                                    deadline = null;
                                }
                                // The bonus is added only on the first turn: for example, start
                                // 10:00, span 30 min, bonus 5 min and turn 1 give 10:35; on turn 2
                                // the result is 10:30.
                                if (progress.turns == 1L) {
                                    deadline.millis += clock.bonus;
                                }
                                deadline.millis += span;
                                // When the schedule rejects the deadline, the search steps by the
                                // span in whole minutes, at least one, so a 20-second span still
                                // steps by a minute.
                                if (!clock.schedule.allows(deadline)) {
                                    Schedule schedule = clock.schedule;
                                    int stepMinutes = (int) (clock.span / 60000L);
                                    if (stepMinutes <= 0) {
                                        stepMinutes = 1;
                                    }
                                    // search forward, minute-aligned, up to one leap year for an allowed time
                                    DateTime candidate = new DateTime(deadline.millis);
                                    // Seconds and millis are cut and one minute is added, so the
                                    // first candidate is the next whole minute after the deadline:
                                    // a deadline of 10:35:20 with a 30-minute span checks 10:36,
                                    // then 11:06, 11:36 and so on.
                                    candidate.set(candidate.getYear(), candidate.getMonth(), candidate.getDay(), candidate.getHour(), candidate.getMinute(), 0, 0);
                                    candidate.millis = 60000L + candidate.millis;
                                    // If no allowed minute is found within the bound, the time
                                    // stays null.
                                    for (int minutes = 0; minutes <= 527040; minutes += stepMinutes) {
                                        if (schedule.allows(candidate)) {
                                            dateTime = candidate;
                                            break;
                                        }
                                        candidate.millis = stepMinutes * 60000L + candidate.millis;
                                    }
                                } else {
                                    dateTime = deadline;
                                }
                            }
                        }
                    }
                }
            } else {
                dateTime = play.rules.startTime;
            }
        } else {
            int ordinal = play.step.state.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1 && ordinal != 2) {
                    throw new ArenaException("Step not implemented: " + play.step.state, 0);
                }
            } else {
                dateTime = play.rules.startTime;
            }
        }
        return new Pair(matchState, dateTime);
    }

    /**
     * Only games whose kind equals the play's key are considered, each paired with the first game
     * entry in entryStore2 that has the same game key; entryStore2 may be null. A lower state
     * ordinal wins. On equal states a non-null time beats null and the earlier time wins, and ties
     * keep the first.
     */
    public static Pair pickBest(Play play, PlayEntry playEntry, EntryStore entryStore, EntryStore entryStore2) {
        Pair pair = null;
        for (long l = 0L; l < entryStore.buffer.size; ++l) {
            Game game = (Game) entryStore.get(l);
            if (!play.playKey.equals(game.kind)) continue;
            Pair pair2;
            found: {
                if (entryStore2 != null) {
                    for (long l2 = 0L; l2 < entryStore2.buffer.size; ++l2) {
                        GameEntry gameEntry = (GameEntry) entryStore2.get(l2);
                        GameKey gameKey = gameEntry.getGameKey();
                        if (game.gameKey.equals(gameKey)) {
                            pair2 = computeState(play, game, gameEntry);
                            break found;
                        }
                    }
                }
                pair2 = computeState(play, game, null);
            }
            if (pair != null) {
                // For example, with two READY games timed 12:00 then 11:00, the kept 12:00 is
                // after 11:00, so 11:00 replaces it.
                if (((MatchState) pair.first).ordinal() == ((MatchState) pair2.first).ordinal()) {
                    DateTime bestTime = (DateTime) pair.second;
                    DateTime time = (DateTime) pair2.second;
                    if (bestTime == null ? time == null : time == null || !bestTime.isAfter(time)) continue;
                } else if (((MatchState) pair.first).ordinal() <= ((MatchState) pair2.first).ordinal()) continue;
            }
            pair = pair2;
        }
        // Any matching game's result is returned as it is; only when none matched does the play's
        // own step decide: ordinal 0 gives SETUP with the rules' start time, and 2 gives ENDED
        // with no time.
        int ordinal = play.step.state.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new ArenaException("Step not implemented: " + play.step.state, 0);
                }
                if (pair != null) {
                    return pair;
                }
                return new Pair(ENDED, null);
            }
            if (pair != null) {
                return pair;
            }
            // At step 1 with no game, a play entry yields a waiting state by competition type,
            // checked after the unsupported test. Knockout gives PAUSE_AWAIT once elapsed reaches
            // lastTick, otherwise PAUSE; league and ladder give PAUSE_AWAIT; other types throw.
            if (playEntry != null) {
                if (play.rules.type().isUnsupported()) {
                    Diagnostics.logTrace("Invalid state detected for match: " + play.step.state);
                    return new Pair(PAUSE_AWAIT, null);
                }
                if (play.rules.type() == KnockoutType.TYPE) {
                    if (playEntry.elapsed >= playEntry.lastTick) {
                        return new Pair(PAUSE_AWAIT, null);
                    }
                    return new Pair(PAUSE, null);
                }
                if (play.rules.type() == LeagueType.TYPE) {
                    return new Pair(PAUSE_AWAIT, null);
                }
                if (play.rules.type() != LadderType.TYPE) {
                    throw new ArenaException("Competition type not implemented: " + play.rules.type(), 0);
                }
                return new Pair(PAUSE_AWAIT, null);
            }
            if (play.state.context.mode.isRealTime()) {
                return new Pair(READY, null);
            }
            // Turn-based plays carry the step time; real-time plays, with no turn clock, carry none.
            return new Pair(READY, play.step.startTime);
        }
        if (pair != null) {
            return pair;
        }
        return new Pair(SETUP, play.rules.startTime);
    }

    @Override
    public final String toString() {
        // Translated on each call with the current locale; the raw key stays in label.
        AppLocale locale = AppLocale.getCurrent();
        return ActiveBundle.current.translate(label, locale);
    }
}
