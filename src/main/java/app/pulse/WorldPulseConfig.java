package app.pulse;

/**
 * The send settings of a world's pulse: how many troops one send may move at an actor's base
 * rate, before SendTroopsEffect scales it by the amount and the actor's rate.
 */
public final class WorldPulseConfig {
	public int sendCapacity;
}
