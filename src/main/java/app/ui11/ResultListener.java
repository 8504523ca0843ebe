/*
 * Callback taking one UserId, the same shape as RelationCallback.
 */
package app.ui11;

import app.account.UserId;

public interface ResultListener {
   void accept(UserId userId);
}
