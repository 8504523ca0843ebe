package actor;

/**
 * Actors that play together, as the server's turn handling sees them; a {@link Board} is one.
 */
public abstract class Team extends PlayerGroup {
}
