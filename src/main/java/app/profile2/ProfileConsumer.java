package app.profile2;

import app.account.UserId;

/**
 * Receives the user whose profile badge was chosen.
 */
public interface ProfileConsumer {
  void accept(UserId userId);
}
