package app.palette;

import app.codec.ShroudMode;

import stock.TradePermission;

import spawn.SteerMode;

import game2.AiDifficulty;

import app.ids.IntCode;

import app.codec2.TypedCodec;

import app.util.ArrayUtils;

import game.mission.World;

import actor.Actor;

/**
 * Bundle of sync flags and modes for one state snapshot.
 */
public final class SyncState {

    public static final TypedCodec nullable = new TypedCodec(14);

    public boolean pending;
    public boolean dirty;
    public boolean changed;
    public ShroudMode policy;
    public boolean enabled;
    public TradePermission source;
    public TradePermission target;
    public boolean hidden;
    public boolean locked;
    public boolean joined;
    public boolean ready;
    public SteerMode filter;
    public IntCode config;
    public boolean sticky;
    public long timestamp;
    public AiDifficulty output;
    public boolean checked;
    public boolean muted;
    public boolean visible;
    public boolean reverse;
    public boolean active;
    public boolean paused;
    public boolean forced;
    public boolean retained;
    /** Joining players get a random idle AI faction instead of the first one. */
    public boolean randomize;
    /** The styles and the city data take the seed of the make alter. */
    public boolean syncSeed;
    /** The route is finished: objects may be placed on every area after turn 3 too. */
    public boolean finished;

    /**
     * Ascending values from 0 to 1_800_000, with gaps widening from 30_000 to 300_000.
     */
    public static final long[] waves = {
            0, 30_000L, 60_000L, 120_000L, 180_000L, 240_000L, 300_000L, 360_000L, 420_000L, 480_000L, 540_000L, 600_000L, 720_000L, 900_000L, 1200_000L, 1500_000L, 1800_000L
    };

    /**
     * Triggers an actor rendering refresh for all actors.
     */
    public static void refreshAll(World world) {
        // Every actor is updated before any commits, so no commit runs until all updates have been
        // made.
        for (int j = 0; j < world.getActorCount(); ++j) {
            Actor piece = world.getActor(j);
            piece.renderer.init(world, piece, true);
        }
        for (int j = 0; j < world.getActorCount(); ++j) {
            Actor piece = world.getActor(j);
            piece.renderer.refreshVision();
        }
    }

    /**
     * Returns true if state has changed vs given
     *
     * @param val a state
     * @return state change
     */
    public boolean differs(SyncState val) {
        // Only some fields are compared: pending, ready, output, checked, muted, visible, reverse,
        // active, paused, forced, retained, randomize, syncSeed and finished never make states
        // differ. Enums are compared by reference and config by ArrayUtils.equalsNullSafe.
        return dirty != val.dirty ||
                changed != val.changed ||
                policy != val.policy ||
                enabled != val.enabled ||
                source != val.source ||
                target != val.target ||
                hidden != val.hidden ||
                locked != val.locked ||
                joined != val.joined ||
                filter != val.filter ||
                sticky != val.sticky ||
                !ArrayUtils.equalsNullSafe(config, val.config) ||
                timestamp != val.timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ShroudMode getPolicy() {
        return policy;
    }

    public SteerMode getFilter() {
        return filter;
    }

    public boolean isEnabledNow() {
        // Throws NullPointerException if policy is null.
        return policy.isEnabled();
    }
}
