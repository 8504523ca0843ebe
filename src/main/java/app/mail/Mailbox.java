package app.mail;

import app.account.UserId;

/**
 * The folder of one user as MailService hands it out; every folder the service keeps is a
 * Mailbox, so a picker can take it where a FolderSync is wanted.
 */
public final class Mailbox extends FolderSync {
   public Mailbox(MailService service, UserId user) {
      super(service, user);
   }
}
