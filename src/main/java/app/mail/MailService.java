package app.mail;

import app.account.UserId;
import app.collect.ByteBuffer2;
import app.network.BaseNetworkService;
import app.protocol.ProtoBinding;
import app.store.AbstrMailboxStore;
import app.sync.SubscriptionService;
import chat.UserManager;
import connection.Connection;
import connection.ConnectionClient;

/**
 * Network service for mail: keeps one folder (Mailbox) per user; topics and their messages are
 * read through dbStore, topic updates through cacheStore, missing topics are fetched through
 * storeCallback and subscriptions go through serviceCallback.
 */
public final class MailService extends BaseNetworkService {
   public final ByteBuffer2 folders = new ByteBuffer2(4);
   public final AbstrMailboxStore dbStore;
   public final ProtoBinding cacheStore;
   public final ProtoBinding storeCallback;
   public final SubscriptionService serviceCallback;
   /** The user manager of the session, under the name the profile lookups use. */
   public final UserManager client;

   public MailService(UserManager session, Connection connection, AbstrMailboxStore dbStore, ProtoBinding cacheStore, ProtoBinding storeCallback, SubscriptionService serviceCallback) {
      super(session, connection);
      this.dbStore = dbStore;
      this.cacheStore = cacheStore;
      this.storeCallback = storeCallback;
      this.serviceCallback = serviceCallback;
      this.client = session;
   }

   @Override
   public final ConnectionClient getConnection() {
      return this.connection;
   }

   @Override
   public final String getName() {
      return "mail";
   }

   /**
    * Creates and remembers the folder of a user on first request, so later calls for the same
    * user share its state.
    */
   public final FolderSync getFolderSync(UserId user) {
      return this.mailboxFor(user);
   }

   public final Mailbox mailboxFor(UserId user) {
      Mailbox folder;
      synchronized (this.lock) {
         if ((folder = (Mailbox) this.folders.get(user)) == null) {
            folder = new Mailbox(this, user);
            this.folders.put(user, folder);
         }
      }
      return folder;
   }

   public final FolderSync folderFor(UserId user) {
      return this.getFolderSync(user);
   }

   public final FolderSync folder(UserId user) {
      return this.getFolderSync(user);
   }

   public final FolderSync entryFor(UserId user) {
      return this.getFolderSync(user);
   }

   /** The folder key of the own inbox: the logged-in user. */
   public final UserId getInbox() {
      return this.getUser();
   }

   /** The user that mail is sent from: the logged-in user. */
   public final UserId currentTarget() {
      return this.getUser();
   }
}
