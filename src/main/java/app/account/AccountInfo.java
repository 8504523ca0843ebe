package app.account;

/**
 * The account a chat channel is signed in with, as the chat window keeps it.
 */
public final class AccountInfo {
}
