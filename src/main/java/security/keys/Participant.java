/*
 * Lets callers query a session member's connection state, user, access role, identity key and ban
 * status; it declares no setters.
 */
package security.keys;

import app.account.UserId;

import app.system.Market;

/**
 * Session Participant
 */
public interface Participant {

  public boolean isConnected();

  public UserId getUser();

  public Market getAccess();

  public UserKey getIdentity();

  public boolean isBanned();
}
