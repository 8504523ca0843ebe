package app.profile2;

import app.account.Account;
import app.account.Room;

/**
 * Told when an account and its room have been loaded or saved together.
 */
public interface ProfilePairListener {
  void onPair(Account account, Room room);
}
