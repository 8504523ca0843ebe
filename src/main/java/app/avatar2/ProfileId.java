package app.avatar2;

/**
 * What a profile is opened, kicked or listed by: the id of the user whose profile it is
 * ({@link app.account.UserId} is one).
 */
public interface ProfileId {
}
