/*
 * Receives accept and reject choices for a user, plus a close notice.
 */
package app.profile2;

import app.account.UserId;

public interface ReportListener {
  void onReject(UserId user);
  void onAccept(UserId user);
  void onClose();
}
