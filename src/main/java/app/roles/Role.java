package app.roles;

/**
 * A user's role in a game or chat. The roles are the ranks of security.keys.Rank (owner, admin,
 * actor, guest), which implements this type.
 */
public interface Role {
}
