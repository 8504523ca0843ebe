package app.pulse;

/**
 * What the timeline of a {@link WorldPulse} does next with its predicted (clone) world: INIT while
 * it is set up, NONE while the clone follows the head, MOVE_FORWARD or MOVE_REVERSE when a new clone
 * is needed, WAVE when an older clone of the wave is reused.
 */
public enum PulseState {
	NONE,
	INIT,
	MOVE_FORWARD,
	MOVE_REVERSE,
	WAVE
}
