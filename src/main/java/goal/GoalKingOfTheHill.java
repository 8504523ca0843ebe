/*
 * Runs a king-of-the-hill goal in which one hill piece must be held without interruption for
 * `duration` milliseconds. Each `updateGoal` call adds the tick span to `timer` while the hill
 * keeps the same owner. Each time `timer` crosses a whole second, it adds one second to the
 * holder's entry: `ownerTimes` for ungrouped actors, `otherTimes` for the boards of grouped ones.
 * A change of owner resets both. `getWarnings` validates the hill and duration and syncs both
 * ranked lists with the world's current actors and boards. `canEnd` fires once any entry reaches
 * the duration in seconds.
 */
package goal;

import actor.Actor;
import actor.Board;
import app.collect.RankedList;
import app.config.ConfigReport;
import app.model5.Piece;
import app.time.DateFormat;
import app.ui13.GameBase;
import app.util.ArrayUtils;
import galvorio.VectorPath;
import text.markup.MarkupFormatter;

public final class GoalKingOfTheHill extends Goal
{
    public static final ObjectCodec KOTH_INFO;
    public static final GoalType KOTH_TYPE;
    /**
     * Allowed durations in milliseconds, ascending; `getWarnings` uses only the first and last as
     * bounds.
     */
    public static final long[] timingOptions;
    /**
     * Hold time needed in milliseconds; the description divides by 60000 for minutes and the
     * scoring divides by 1000 for seconds.
     */
    public long duration;
    /**
     * The objective piece, set by `onUnitAdded` and nulled when it is killed or removed.
     */
    public Piece hill;
    /**
     * Seconds of uninterrupted hold per ungrouped actor.
     */
    public RankedList ownerTimes;
    /**
     * Seconds of uninterrupted hold per board, for grouped actors.
     */
    public RankedList otherTimes;
    /**
     * Hill owner seen at the last `updateGoal`, used to detect a change of owner.
     */
    public Actor holder;
    /**
     * Milliseconds held since the current owner took the hill.
     */
    public long timer;
    public boolean active;
    
    @Override
    public void addWarnings(final Actor actor, final VectorPath vectorPath) {
        vectorPath.addRecord(new ObjectiveStat(this, actor));
    }
    
    @Override
    public String getActorName(final Actor actor, final int n) {
        if (n < 0) {
            return GameBase.translate("DidNotFinishABB[i18n]: DNF");
        }
        // Remaining time, clamped at zero, e.g. a duration of 120000 with 30 seconds held shows
        // 90000 ms.
        return DateFormat.toDurationString(Math.max(0L, this.duration - n * 1000L), true);
    }
    
    @Override
    public String getActorDescription(final Actor actor) {
        // A destroyed hill is nulled on kill, so the description falls back to the goal's text.
        if (this.hill == null) {
            return GameBase.translate(this.getTypeName());
        }
        // Whole minutes for the plural text, e.g. 180000 gives 3.
        return GameBase.formatTranslated("GoalKingOfTheHillDescETC[i18n]: Capture and hold the {0} uninterrupted for {1,plural,one{1 minute}other{# minutes}} for victory.", this.hill.toString(), this.duration / 60000L);
    }
    
    @Override
    public Piece getActorAt(final int index) {
        // The index is ignored, since there is only ever one hill.
        return this.hill;
    }
    
    @Override
    public int getActorCount() {
        if (this.hill != null) {
            return 1;
        }
        return 0;
    }
    
    @Override
    public int scoreActor(final Actor actor, final boolean b) {
        // actors with a death time rank below every regular score
        if (actor.hasDeathTime()) {
            return (int)actor.deathTime + Integer.MIN_VALUE;
        }
        // The score is the actor's seconds held.
        return this.ownerTimes.rankOf(actor);
    }
    
    @Override
    public int getTeamScore(final Board board, final boolean b) {
        // A defeated board scores its latest member death offset from `Integer.MIN_VALUE`; a live
        // board scores its seconds held.
        int min = Integer.MIN_VALUE;
        if (board.isDefeated()) {
            for (int i = 0; i < board.members.length; ++i) {
                min = Math.max(min, (int)board.members[i].deathTime + Integer.MIN_VALUE);
            }
        }
        else {
            min = this.otherTimes.rankOf(board);
        }
        return min;
    }
    
    @Override
    public int getActorValue(final Actor actor, final int n) {
        // Percent of the duration, capped at 100, e.g. 60 of 120 seconds gives 50.
        return Math.min(100, 100 * Math.max(0, n) / (int)(this.duration / 1000L));
    }
    
    @Override
    public int getGoalCount() {
        return Integer.MIN_VALUE;
    }
    
    @Override
    public String getTypeName() {
        return "GoalKingOfTheHillInfoETC[i18n]: Capture and hold the objective for victory.";
    }
    
    @Override
    public GoalType getType() {
        return GoalKingOfTheHill.KOTH_TYPE;
    }
    
    @Override
    public String getDescription() {
        return "GoalKingOfTheHill[i18n]: King of the Hill";
    }
    
    @Override
    public boolean canEnd(final boolean b) {
        if (b) {
            return true;
        }
        // The match can end once any actor or board has held the hill for the full duration in
        // seconds.
        for (int i = 0; i < this.ownerTimes.list.size; ++i) {
            if (this.ownerTimes.rankAt(i) >= this.duration / 1000L) {
                return true;
            }
        }
        for (int j = 0; j < this.otherTimes.list.size; ++j) {
            if (this.otherTimes.rankAt(j) >= this.duration / 1000L) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean isOver() {
        return true;
    }
    
    @Override
    public boolean isDefender(final Piece piece) {
        return ArrayUtils.equalsNullSafe(piece, this.hill);
    }
    
    @Override
    public boolean isDroppable(final Piece piece) {
        // A hill needs a validator with the `capMulti` flag.
        return piece.hasValidator && piece.validator.capMulti;
    }
    
    @Override
    public void removeActor(final Actor actor) {
        super.removeActor(actor);
        // A removed actor loses its recorded time.
        this.ownerTimes.remove(actor);
    }
    
    @Override
    public void onSpawn(final Board board) {
        // A spawning board loses its recorded time.
        this.otherTimes.remove(board);
    }
    
    @Override
    public void onUnitKilled(final Piece piece) {
        if (ArrayUtils.equalsNullSafe(piece, this.hill)) {
            this.hill = null;
        }
    }
    
    @Override
    public void onUnitAdded(final Piece hill, final boolean b) {
        if (b) {
            // True replaces any previous hill; false clears it only when it is the same piece.
            this.hill = hill;
            return;
        }
        if (ArrayUtils.equalsNullSafe(hill, this.hill)) {
            this.hill = null;
        }
    }
    
    @Override
    public void onPause(final boolean active) {
        this.active = active;
    }
    
    @Override
    public boolean isRunning() {
        return this.active;
    }
    
    @Override
    public CharSequence getActorLabel(final Actor actor, final int n) {
        // The flashing label appears only when the current holder can target the viewing actor.
        if (this.holder != null && this.holder.canTarget(actor)) {
            String s;
            // alternate between the warning and the remaining time every 500 ms
            if ((ConfigReport.getApp().getTime() / 500L & 0x1L) == 0x0L) {
                s = GameBase.translate("ENEMY[i18n]: ENEMY");
            }
            else {
                // Remaining time for the holder, read from its group's board entry when it has a
                // group.
                s = "[" + DateFormat.toDurationString(Math.max(0L, this.duration - (this.holder.hasGroup() ? this.otherTimes.rankOf(this.holder.group) : this.ownerTimes.rankOf(this.holder)) * 1000L), true) + "]";
            }
            return MarkupFormatter.replaceTokens(MarkupFormatter.bold(MarkupFormatter.tint(-39424, s)));
        }
        return this.getActorName(actor, n);
    }
    
    @Override
    public VectorPath getWarnings(final String s) {
        final VectorPath vectorPath = new VectorPath('\0', 2);
        if (this.hill == null) {
            vectorPath.addFormatted("GoalSetupInvalidKingOfHillObjectETC[i18n]: {0} is not properly setup: invalid objective.", s);
        }
        else if (!this.isDroppable(this.hill)) {
            vectorPath.addFormatted("GoalSetupInvalidKingOfHillObjectETC[i18n]: {0} is not properly setup: invalid objective.", s);
        }
        // Only the range is checked, so a duration between two options passes.
        if (this.duration < GoalKingOfTheHill.timingOptions[0] || this.duration > GoalKingOfTheHill.timingOptions[GoalKingOfTheHill.timingOptions.length - 1]) {
            vectorPath.addFormatted("GoalSetupInvalidKingOfHillTimingETC[i18n]: {0} is not properly setup: invalid timing.", s);
        }
        // Ungrouped actors get a zero entry if missing; grouped actors are removed, because their
        // time is kept per board.
        for (int i = 0; i < this.world.actorCount(); ++i) {
            final Actor q;
            if ((q = this.world.actorAt(i)).group == null) {
                if (!this.ownerTimes.index.containsKey(q)) {
                    this.ownerTimes.setCount(q, 0);
                }
            }
            else {
                this.ownerTimes.remove(q);
            }
        }
        // Walks backwards so that `removeAt` never skips an entry. It drops null actors, actors
        // the world no longer finds by id, and actors that have since joined a group.
        for (int j = this.ownerTimes.list.size - 1; j >= 0; --j) {
            final Actor actor;
            if ((actor = (Actor)this.ownerTimes.list.get(j)) == null || this.world.findActor(actor.def.id) == null || actor.group != null) {
                this.ownerTimes.removeAt(j);
            }
        }
        for (int k = 0; k < this.world.boardCount(); ++k) {
            final Board board;
            // Every current board gets a zero entry if it has none.
            if (!this.otherTimes.index.containsKey(board = this.world.getBoard(k))) {
                this.otherTimes.setCount(board, 0);
            }
        }
        // Backwards, it drops null boards and boards the world no longer has by id.
        for (int l = this.otherTimes.list.size - 1; l >= 0; --l) {
            final Board board2;
            if ((board2 = (Board)this.otherTimes.list.get(l)) == null || this.world.getBoard(board2.info.id) == null) {
                this.otherTimes.removeAt(l);
            }
        }
        return vectorPath;
    }
    
    @Override
    public void updateGoal() {
        if (this.hill == null) {
            return;
        }
        final Actor b;
        // A destroyed hill is nulled on kill, so it is skipped above.
        if (ArrayUtils.equalsNullSafe(b = this.hill.ownership.owner, this.holder)) {
            // An unowned hill accumulates nothing.
            if (b != null) {
                final long previous = this.timer;
                this.timer += this.world.state.ownerInfo.span;
                // one more second held each time the timer passes a whole second
                if (previous % 1000L > this.timer % 1000L) {
                    if (b.group == null) {
                        this.ownerTimes.addCount(1, b);
                    }
                    else {
                        this.otherTimes.addCount(1, b.group);
                    }
                }
            }
        }
        else {
            // A change of owner resets the uninterrupted timer and the new holder's count.
            this.timer = 0L;
            // The new holder's count is reset to zero, so only uninterrupted time is ever counted.
            this.holder = b;
            if (b != null) {
                if (b.group == null) {
                    this.ownerTimes.setCount(b, 0);
                }
                else {
                    this.otherTimes.setCount(b.group, 0);
                }
            }
        }
    }
    
    static {
        KOTH_INFO = new ObjectCodec(9);
        KOTH_TYPE = new GoalType(8);
        timingOptions = new long[] { 60000L, 120000L, 180000L, 240000L, 300000L, 360000L, 420000L, 480000L, 540000L, 600000L, 720000L, 900000L, 1200000L, 1500000L, 1800000L, 2100000L, 2400000L, 2700000L, 3000000L, 3300000L, 3600000L };
    }
}
