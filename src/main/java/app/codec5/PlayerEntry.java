package app.codec5;

import app.account.UserId;

/**
 * The player's own entry in a play, as the play's pending screen reads it: the member that holds
 * it, and whether the member's game runs.
 */
public final class PlayerEntry {
    /** The member that holds the entry. */
    public final Member member = new Member();

    /** A member of a play: its user, and where its game stands. */
    public static final class Member {
        /** The member's user; null until the server names it. */
        public UserId user;
        /** Where the member's game stands. */
        public State state = State.WAITING;

        /** The member as a label names it: its user. */
        @Override
        public String toString() {
            return String.valueOf(this.user);
        }
    }

    /** Where a member's game stands: waiting for its start, or running. */
    public enum State {
        WAITING, RUNNING;

        public boolean isRunning() {
            return this == RUNNING;
        }
    }
}
