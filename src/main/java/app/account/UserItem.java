package app.account;

/**
 * An item of a user as its editor saves it; the editor's listener takes it over once the server
 * has stored it.
 */
public final class UserItem {
}
