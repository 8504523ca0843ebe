package game;

import goal.TargetTracker;

/**
 * Where a game session's sync alters go: the tracker of the world's goal, which takes each one up
 * as a new schedule of ranks. Set when the goal is given its world.
 */
public final class GameStateSync {
    public TargetTracker queue;
}
