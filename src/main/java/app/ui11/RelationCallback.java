/*
 * Receives the UserId that SelectionListener reports after hiding the statistics popup.
 */
package app.ui11;

import app.account.UserId;

public interface RelationCallback {
   void accept(UserId userId);
}
