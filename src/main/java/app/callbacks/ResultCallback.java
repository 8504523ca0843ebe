/*
 * Routes the outcome of many unrelated asynchronous requests through one Callback subclass. The
 * int kind, fixed at construction, picks a branch in onError and in onSuccess, and the three
 * Object slots context, listener and payload hold whatever that branch casts them to. Most failure
 * branches hide a progress Label and show an error popup, and some also reset entry 0 of an editor
 * view or forward the error to another callback. Success branches either finish the work locally,
 * by updating caches or opening a screen, or encode a follow-up stream request on a Connection and
 * hand its reply to a new callback that wraps this one. A branch only works if the constructor
 * filled the slots with the types it casts to; otherwise the cast throws ClassCastException.
 */
package app.callbacks;

import app.flags.AccessPolicy;
import app.account.Account;
import app.account.ClanDetails;
import app.account.ClanKey;
import app.account.Room;
import app.account.UserId;
import app.achievements.AchievementData;
import app.achievements.WorthKey;
import app.action2.BargainEditorScreen;
import app.action2.ProductEditorWindow;
import app.action2.ScreenCallback;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.Serializer;
import app.asset.ValueHolder;
import app.async.Callback;
import app.async.ListCallback;
import app.avatar.AvatarAssembly;
import app.avatar.Feature;
import app.avatar.LayerKey;
import app.awards.AwardEditorScreen;
import app.backend.BackendRegistry;
import app.calendar.DeferredAction;
import app.calendar.EventEditorPanel;
import app.calendar.GameEditorDialog;
import app.callback.DigestCallback;
import app.callback4.CallbackHandler;
import app.checkout.UploadTask;
import app.codec3.Objective;
import app.codec3.Quest;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.daemon.ComponentProvider;
import app.rota.ManagerDelegate;
import app.editor.AbstractFontRenderer;
import app.editor3.EventHandler;
import app.editor5.AssemblyContent;
import app.editor6.ActionRunner;
import app.editor6.DeferredTask;
import app.error2.ArenaException;
import app.film.PictBase;
import app.film.PictFormat;
import app.film.PictImage;
import app.gameui.Label;
import app.editor4.I18nHandler;
import app.achievements.ProgressItem;
import app.ids.EntryList;
import app.ids.EntryStore;
import app.ids.Pair;
import app.ids.SmallInt;
import app.ids.Suid;
import app.ids.Value;
import app.info.AppUtils;
import app.inventory.InventoryItem2;
import app.inventory.PairLookup;
import app.inventory.Product;
import app.io.PacketWriter;
import app.lair.LairLinkHandler;
import app.mail.FolderSync;
import app.mail.MailService;
import app.mail.SyncManager;
import app.mark.MarkOperation;
import app.model4.ContentView;
import app.modpack.PackLocator;
import app.net.ResponseHandler;
import app.network.NetworkManager;
import app.pair.SlotFactoryA;
import app.payment.PaymentSession;
import app.pixel.Bitmap;
import app.profile2.EditorModel;
import app.profile2.ReportUserDialog;
import app.profile2.ViewCallback;
import app.ranking.RankService;
import app.ranking2.RankedPlayer;
import app.ranking2.RankingKey;
import app.room.RoomRowView;
import app.scale.ScaleConfig;
import app.scale.ScaleMode;
import callbacks.ActionCallback;
import app.task.DialogActionHandler;
import task.DispatchCallback;
import app.task.FailureHandler;
import app.task.GuideTask;
import app.task.ItemPainter;
import app.task.TaskCallback;
import app.task.TaskHolder;
import app.task.TaskRunner;
import app.task2.CallbackAdapter;
import app.tasks2.ActionTask;
import app.time.DateTime;
import app.timecontrol.TimeClass;
import app.ui.state.ButtonState;
import app.ui.state.MessageType;
import app.ui11.ActionHandler;
import app.ui11.PageFactory;
import app.ui12.GameListPanel;
import app.ui13.GameBase;
import app.ui3.ImageCallback;
import app.ui9.LoadListener;
import app.ui9.SaveListener;
import app.view4.JoinStage;
import app.view4.RoomRegistry;
import app.vfs.VfsFile;
import callbacks2.FutureCallback;
import callbacks2.FutureListener;
import chat.UserManager;
import connection.Connection;
import game.assets.Builder;
import game.assets.Campaign;
import locale.AppLocale;
import model.value.Variant;
import app.web.UrlCodec;
import netcall.TaskCompletionListener;
import security.keys.SecretKey;
import text.markup.StringUtils;
import topic.KindKey;
import topic.PairKey;
import topic.Snapshot;
import topic.Topic;
import topic.Update;

/** Completes one of several asynchronous requests; {@code kind} selects which one. */
public final class ResultCallback extends Callback {
   /**
    * Selects the branch in onError and onSuccess. Values 0 to 24 have their own cases. Any other
    * value falls to default, which treats context as a Callback and, on success, the result as a
    * Room.
    */
   public final int kind;
   /**
    * Role depends on kind. It is often the object being finished, such as a Callback, Quest,
    * Objective, Product or InventoryItem2. For kinds 1 and 22 it is the Label hidden on error.
    */
   public final Object context;
   /**
    * Role depends on kind. In most UI kinds it is the progress Label hidden before the outcome is
    * shown. In others it is a key or data object such as ClanDetails, KindKey or UserId.
    */
   public final Object listener;
   /**
    * Role depends on kind. It is typically the holder of the view or service the branch acts on,
    * such as a TaskHolder whose view is an editor, a FolderSync or a UserManager.
    */
   public final Object payload;

   /**
    * Builds a kind-8 callback. onSuccess passes the translated text and this locale to the page
    * listener reached through the handler's owner. onError hides the label and shows a popup.
    */
   public ResultCallback(final I18nHandler context, final AppLocale payload, final Label listener) {
      super();
      this.kind = 8;
      this.context = context;
      this.payload = payload;
      this.listener = listener;
   }

   /**
    * Generic form that takes the slots in payload, listener, context order, followed by kind; the
    * boolean argument is not stored.
    */
   public ResultCallback(final Object payload, final Object listener, final Object context, final int kind, final boolean reordered) {
      super();
      this.kind = kind;
      this.payload = payload;
      this.listener = listener;
      this.context = context;
   }

   /**
    * Builds a kind-17 callback for the games list. On success the RoomRegistry result and the join
    * stage go to GameListPanel.openRoom. On failure the panel stops loading and shows an inline
    * error.
    */
   public ResultCallback(final GameListPanel payload, final ComponentProvider listener, final JoinStage context) {
      super();
      this.kind = 17;
      TimeClass timeClass = TimeClass.LIVE_FLASH;
      timeClass = TimeClass.LIVE_FLASH;
      this.payload = payload;
      this.listener = listener;
      this.context = context;
   }

   /**
    * Generic form that takes the slots in listener, context, payload order, followed by kind.
    * Callers must supply the slot types the chosen kind casts to.
    */
   public ResultCallback(final Object listener, final Object context, final Object payload, final int kind) {
      super();
      this.kind = kind;
      this.listener = listener;
      this.context = context;
      this.payload = payload;
   }

   /**
    * Hides the callback's listener, which must be a Label, then shows a success dialog with
    * translated title and body text.
    */
   public static void showUploadSuccess(final ResultCallback callback) {
      ((Label)callback.listener).hide();
      AbstractFontRenderer.showMessageDialog(
         MessageType.SUCCESS,
         GameBase.translate("UploadSuccessful[i18n]: Upload Successful"),
         GameBase.translate("UploadSuccessfulMessageBundleETC[i18n]: The message bundle file has been successfully uploaded and applied.")
      );
   }

   /**
    * Handles a failed request according to kind. No case rethrows the error itself: it is logged,
    * shown in a popup or forwarded to another callback.
    */
   @Override
   public final void onError(final Exception error) {
      switch(this.kind) {
         case 0: {
            Diagnostics.logSevere("Error translating text.", error);
            // Without a translation, the text shows the original string from context followed by
            // the locale's language code, passed through toUpperString, in square brackets.
            String text = (String)this.context + " [" + StringUtils.toUpperString(((AppLocale)this.payload).language.code) + "]";
            ((Variant)this.listener).text = text;
            break;
         }
         // Kinds 1, 9, 10, 12, 14, 18 and 19 share one pattern: hide the progress label, show the
         // error popup, then set entry 0 of the view's list or dialog back to ENABLED_HIGHLIGHTED.
         // Kind 1 keeps its label in context, the others in listener.
         case 1:
            ((Label)this.context).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            ((ItemPainter)((TaskHolder)this.payload).view).itemView.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
         case 2:
            ((Label)this.listener).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            break;
         // Logs the polling failure at trace level and passes the error on to the callback held in
         // context.
         case 3:
            Diagnostics.logTraceException("Error polling echelons.", error);
            ((Callback)this.context).onFailure(error);
            break;
         // Hides the label and lets the ImageCallback target of the EventHandler handle the
         // failure; no popup is shown here.
         case 4:
            ((Label)this.listener).hide();
            ((ImageCallback)((EventHandler)this.payload).target).onFailure(error);
            break;
         // The getClass call only forces a NullPointerException when the target is null; the
         // ViewCallback itself is not notified, only the popup is shown.
         case 5:
            ((Label)this.listener).hide();
            ((ViewCallback)((EventHandler)this.payload).target).getClass();
            AbstractFontRenderer.showThrowablePopup(error, null);
            break;
         case 6:
            ((Callback)this.context).onFailure(error);
            break;
         // Rather than only reporting, this kind sends a follow-up stream request with opcode 4.
         // It carries the optional topic key from listener and the folder's own key.
         case 7: {
            FolderSync folderSync = (FolderSync)this.payload;
            MailService mailService = folderSync.owner;
            // The TaskCallback of kind 9 receives this callback and the original error. Every
            // failure while building or sending the request below is reported to it, and each
            // catch returns so no later field is written.
            Callback taskCallback = new TaskCallback(this, error, 9);
            Connection connection = mailService.connection;
            // getClass throws NullPointerException before anything is written when the mail
            // service has no connection.
            connection.getClass();

            PacketWriter writer;
            try {
               writer = connection.beginStreamRequest();
               writer.writeOpcode((byte)4);
            } catch (Exception e) {
               taskCallback.onFailure(e);
               return;
            }

            Value topicKey = (KindKey)this.listener;

            try {
               // Optional keys use a presence marker: true followed by version 1, the Suid value
               // and endBlock, or a lone false when the key is null.
               if (topicKey != null) {
                  writer.writePresence(true);
                  writer.writeVersion(1);
                  Suid.KEY.writeValue(writer, (Suid)topicKey.value);
                  writer.endBlock();
               } else {
                  writer.writePresence(false);
               }
            } catch (Exception e) {
               taskCallback.onFailure(e);
               return;
            }

            Value folderKey = folderSync.folderKey;

            try {
               if (folderKey != null) {
                  writer.writePresence(true);
                  writer.writeVersion(1);
                  Suid.KEY.writeValue(writer, (Suid)folderKey.value);
                  writer.endBlock();
               } else {
                  writer.writePresence(false);
               }

               // Sent only after both optional keys are written; the UploadTask wraps taskCallback
               // with mode 12.
               writer.send(new UploadTask(taskCallback, 12));
            } catch (Exception e) {
               taskCallback.onFailure(e);
            }
            break;
         }
         case 8:
            ((Label)this.listener).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            break;
         case 9:
            ((Label)this.listener).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            ((GameEditorDialog)((TaskHolder)this.payload).view).dialog.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
         case 10:
            ((Label)this.listener).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            ((EventEditorPanel)((TaskHolder)this.payload).view).dialog.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
         case 11:
            ((Label)this.listener).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            break;
         case 12:
            ((Label)this.listener).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            ((RoomRowView)((TaskHolder)this.payload).view).roomList.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
         case 13:
            ((Label)this.listener).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            break;
         case 14:
            ((Label)this.listener).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            ((AwardEditorScreen)((TaskHolder)this.payload).view).editor.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
         // Logs the failure and forwards it to the owner callback of the payment session reached
         // through the payload's primary field.
         case 15:
            Diagnostics.logTraceException("Error querying victory users.", error);
            ((Callback)((PaymentSession)((app.avatar.TaskCallback)this.payload).primary).owner).onFailure(error);
            break;
         case 16:
            ((DigestCallback)this.payload).onFailure(error);
            break;
         // Stops the panel's loading state before logging, then shows a translated error message
         // inside the panel instead of a popup.
         case 17: {
            GameListPanel panel = (GameListPanel)this.payload;
            panel.view.stopLoading();
            Diagnostics.logTraceException("Error loading games list.", error);
            panel.view.showMessage(GameBase.asStyled(GameBase.translate("ErrorLoadingGamesList[i18n]: Error loading games list.")), true);
            break;
         }
         case 18:
            ((Label)this.listener).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            ((BargainEditorScreen)((TaskHolder)this.payload).view).editorPage.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
         case 19:
            ((Label)this.listener).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            ((ProductEditorWindow)((TaskHolder)this.payload).view).dialog.setEntryState(0, ButtonState.ENABLED_HIGHLIGHTED);
            break;
         // Same as the plain label-and-popup cases, except that the popup also receives a
         // DeferredAction of kind 4 built on this callback.
         case 20:
            ((Label)this.listener).hide();
            AbstractFontRenderer.showThrowablePopup(error, new DeferredAction(this, 4));
            break;
         // Even when user-list data fails to load, every UserId in the context array is still put
         // into the editor model's theme set; an empty array changes nothing.
         case 21: {
            Diagnostics.logSevere("Error loading user-list data.", error);
            int index = 0;

            while(index < ((UserId[])this.context).length) {
               ((EditorModel)((StateUpdater)this.payload).target).theme.put(((UserId[])this.context)[index]);
               ++index;
            }
            break;
         }
         // Kind 22 keeps its label in context rather than listener.
         case 22:
            ((Label)this.context).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            break;
         case 23:
            ((Label)this.listener).hide();
            AbstractFontRenderer.showThrowablePopup(error, null);
            break;
         // Passes the error unchanged to the ListCallback held in context.
         case 24:
            ((ListCallback)this.context).onFailure(error);
            break;
         // Any kind outside 0 to 24 forwards the error to context as a Callback.
         default:
            ((Callback)this.context).onFailure(error);
      }

   }

   /**
    * Completes a request according to kind. The result's type depends on kind and is cast without
    * checks, so a result of another type throws ClassCastException.
    */
   @Override
   public final void onSuccess(final Object result) {
      switch(this.kind) {
         case 0: {
            String translated = (String)result;
            String text = (new StringBuilder()).append(translated).append(" [{LINK:").append("text://" + UrlCodec.encode((String)this.context, false)).append("}").append(StringUtils.toUpperString(((AppLocale)this.payload).language.code)).append("{/LINK}]").toString();
            ((Variant)this.listener).text = text;
            break;
         }
         // Stores the returned clan key on the details, then sends opcode 81 with the encoded
         // details over the session connection. The reply goes to an ActionCallback of kind 0
         // wrapping this callback, and encoding or send failures go to the same callback's
         // onFailure.
         case 1: {
            ClanKey clanKey = (ClanKey)result;
            ClanDetails details = (ClanDetails)this.listener;
            details.key = clanKey;
            Connection connection = ((NetworkManager)((ItemPainter)((TaskHolder)this.payload).view).decorator.contextProvider).session.connection;
            ActionCallback actionCallback = new ActionCallback(this, 0);
            connection.getClass();

            try {
               PacketWriter writer = connection.beginStreamRequest();
               writer.writeOpcode((byte)81);
               ClanDetails.CODEC.writeValue(writer, details);
               writer.send(new ManagerDelegate(actionCallback, 10));
            } catch (Exception e) {
               actionCallback.onFailure(e);
            }
            break;
         }
         // Hides the label and opens a data view for a new Feature on the returned layer key. The
         // Feature is owned by the current user, enabled, has weight zero and has all other fields
         // cleared.
         case 2: {
            LayerKey layerKey = (LayerKey)result;
            ((Label)this.listener).hide();
            ComponentProvider provider = (ComponentProvider)this.context;
            UserId user = ((NetworkManager)provider.contextProvider).resolver.getUser();
            SmallInt weight = SmallInt.ZERO;
            DateTime now = DateTime.now();
            Feature feature = new Feature(layerKey);
            feature.user = user;
            feature.description = null;
            feature.artName = null;
            feature.subtitle = null;
            feature.sequence = 0;
            feature.tags = null;
            feature.level = 0L;
            feature.locked = false;
            feature.weight = weight;
            feature.geoInfo = null;
            feature.imageId = null;
            feature.enabled = true;
            feature.validFrom = 0L;
            feature.validUntil = 0L;
            feature.expiresAt = 0L;
            feature.price = null;
            // createdAt and updatedAt hold the same instant but are separate DateTime objects, the
            // second built from now's millis.
            feature.createdAt = now;
            feature.updatedAt = new DateTime(now.millis);
            ScreenLauncher.openDataView((GuideTask)this.payload, provider, feature, null);
            break;
         }
         // Collects the region of every store entry, in order, into a list sized to the store,
         // then asks the rank service to write ranks for them. The reply goes to an
         // app.boot.ResultCallback of kind 3 carrying this callback, the store and the regions; an
         // empty store still calls writeRanks with an empty list.
         case 3: {
            EntryStore store = (EntryStore)result;
            EntryList regions = new EntryList(store.buffer.size);
            long index = 0L;

            while(index < store.buffer.size) {
               regions.add(((SlotFactoryA)store.get(index)).region);
               ++index;
            }

            app.boot.ResultCallback rankCallback = new app.boot.ResultCallback(this, store, regions, 3, false);
            SmallInt rank = (SmallInt)this.payload;
            ((RankService)this.listener).writeRanks(rankCallback, rank, regions);
            break;
         }
         // Hands the downloaded bytes, together with the VFS file from context, to the
         // ImageCallback target.
         case 4: {
            byte[] bytes = (byte[])result;
            ((Label)this.listener).hide();
            ((ImageCallback)((EventHandler)this.payload).target).onResult(bytes, (VfsFile)this.context);
            break;
         }
         // A null bitmap only hides the label. Otherwise layer 0 is selected, and when
         // isFilledWith(0) is true, results[0] and the canvas are both cleared instead of showing
         // the image.
         case 5: {
            Bitmap bitmap = (Bitmap)result;
            ((Label)this.listener).hide();
            ViewCallback viewCallback = (ViewCallback)((EventHandler)this.payload).target;
            if (bitmap != null) {
               bitmap.setLayer(0);
               boolean empty = bitmap.isFilledWith(0);
               DeferredTask task = (DeferredTask)viewCallback.target;
               ContentView content = task.contentView;
               Object[] args = task.results;
               if (empty) {
                  args[0] = null;
                  content.setCanvas(null);
               } else {
                  args[0] = bitmap;
                  // A bitmap that is not all 0 is stored as results[0] and shown through a texture
                  // decoder, using the default scale mode and the app's active task.
                  ScaleMode mode = ScaleConfig.DEFAULT_MODE;
                  content.setCanvas(ConfigReport.getApp().createTextureDecoder(bitmap, mode, ConfigReport.getApp().activeTask, true));
                  // The name field is filled from the file name, through getPackageName, only when
                  // the task is enabled.
                  if (task.enabled) {
                     task.nameField.setText(StringUtils.getPackageName(((VfsFile)this.context).getName()));
                  }
               }
            }
            break;
         }
         // Resolves a conversation for the returned key. An unknown key is first validated and
         // registered with a new snapshot; a known key goes straight to the SyncManager, which is
         // then handed to context.
         case 6: {
            KindKey kindKey = (KindKey)result;
            FolderSync folderSync = (FolderSync)this.payload;
            if (folderSync.findEntry(kindKey) == null) {
               // A throw here propagates out of onSuccess, so no snapshot is stored and context is
               // not called.
               if (kindKey.getKind().isMany()) {
                  throw new ArenaException("Not a user-2-user discussion.", 0);
               }

               UserId folderKey = folderSync.folderKey;
               UserId userId = (UserId)this.listener;
               // Compares the folder's own key with the requested user, so a talk with oneself is
               // refused before anything is stored.
               if (folderKey.equals(userId)) {
                  throw new ArenaException("You cannot start a talk with yourself.", 0);
               }

               // The stored snapshot comes from an Update keyed by the pair of conversation key
               // and folder key, with the other user as content and flag set to true.
               Update update = new Update(new PairKey(kindKey, folderKey));
               update.content = userId;
               update.attachment = null;
               update.change = null;
               update.flag = true;
               Snapshot snapshot = Snapshot.fromUpdate(update);
               folderSync.entries.put(kindKey, snapshot);
            }

            SyncManager syncManager = new SyncManager(folderSync, kindKey);
            ((Callback)this.context).onResult(syncManager);
            break;
         }
         // Checks the returned topics against the folder's snapshot for this key. At most one load
         // of messages and history is started, and context always receives the topics at the end,
         // also when no snapshot exists.
         case 7: {
            EntryStore topics = (EntryStore)result;
            FolderSync folderSync = (FolderSync)this.payload;
            KindKey kindKey = (KindKey)this.listener;
            Snapshot snapshot = folderSync.findEntry(kindKey);

            if (snapshot != null) {
               // Only untitled topics are checked. One counts as newer when the snapshot has no
               // previous id, or when its Suid is after the previous Suid.
               for(long index = 0L; index < topics.buffer.size; ++index) {
                  Topic entry = (Topic)topics.get(index);
                  if (entry.title == null) {
                     Value previous = snapshot.previous;
                     Value entryId = entry.id;
                     boolean newer;
                     if (previous == null) {
                        // getClass forces a NullPointerException for a null id even though no
                        // comparison is made in this branch.
                        entryId.getClass();
                        newer = true;
                     } else {
                        newer = ((Suid)entryId.value).isAfter((Suid)previous.value);
                     }

                     if (newer) {
                        ValueHolder messages = new ValueHolder(null);
                        ValueHolder history = new ValueHolder(null);
                        AsyncLoader loader = AsyncLoader.create();
                        MailService mailService = folderSync.owner;
                        // Messages always load from dbStore. History loads only when the
                        // conversation kind isMany; otherwise its holder keeps the null it was
                        // created with.
                        ProgressCallback messagesCallback = loader.newDecodedLoad(messages);
                        mailService.dbStore.load(messagesCallback, kindKey, false);
                        if (kindKey.getKind().isMany()) {
                           ProgressCallback historyCallback = loader.newDecodedLoad(history);
                           mailService.cacheStore.getClass();

                           try {
                              // The history read uses opcode 11, a long range from 0 to
                              // Long.MAX_VALUE, the conversation key and then a false presence
                              // marker. A failure here goes to historyCallback, not to this
                              // callback.
                              PacketWriter writer = mailService.cacheStore.beginWrite();
                              writer.writeOpcode((byte)11);
                              writer.writeLong(0L);
                              writer.writeLong(Long.MAX_VALUE);
                              writer.writePresence(true);
                              writer.writeVersion(1);
                              Suid.KEY.writeValue(writer, (Suid)kindKey.value);
                              writer.endBlock();
                              writer.writePresence(false);
                              writer.send(new ResponseHandler(mailService.cacheStore, historyCallback, 0));
                           } catch (Exception e) {
                              historyCallback.onFailure(e);
                           }
                        }

                        // The FailureHandler of kind 7 runs once the loader's loads are done and
                        // receives both holders. The break then leaves the topic loop, so only the
                        // first newer topic starts a load.
                        loader.setCallDone(new FailureHandler(this, messages, history, 7));
                        break;
                     }
                  }
               }
            }

            ((DispatchCallback)this.context).onResult(topics);
            break;
         }
         // Forwards the translated text and the locale to the page listener reached through the
         // handler's owner. Completion goes to a TaskRunner of kind 15 carrying this callback and
         // the text.
         case 8: {
            String text = (String)result;
            I18nHandler handler = (I18nHandler)this.context;
            ((app.admin.ActionRunner)handler.owner).owner.pageListener.submitLocale(new TaskRunner(this, text, 15), text, (AppLocale)this.payload);
            break;
         }
         // The Boolean result picks the request: true sends the quest with opcode 23 and
         // LoadListener mode 0, false sends opcode 22 and mode 1. Both replies go to an
         // ActionCallback of kind 19, and a null Boolean fails when unboxed.
         case 9: {
            Boolean existsResult = (Boolean)result;
            ActionCallback actionCallback = new ActionCallback(this, 19);
            boolean exists = existsResult;
            Serializer serializer = Quest.CODEC;
            Quest quest = (Quest)this.context;
            GameEditorDialog dialog = (GameEditorDialog)((TaskHolder)this.payload).view;
            if (exists) {
               Connection connection = ((NetworkManager)dialog.componentProvider.contextProvider).taskRunner.connection;
               connection.getClass();

               try {
                  PacketWriter writer = connection.beginStreamRequest();
                  writer.writeOpcode((byte)23);
                  serializer.writeValue(writer, quest);
                  writer.send(new LoadListener(actionCallback, 0));
               } catch (Exception e) {
                  actionCallback.onFailure(e);
               }
            } else {
               Connection connection = ((NetworkManager)dialog.componentProvider.contextProvider).taskRunner.connection;
               connection.getClass();

               try {
                  PacketWriter writer = connection.beginStreamRequest();
                  writer.writeOpcode((byte)22);
                  serializer.writeValue(writer, quest);
                  writer.send(new LoadListener(actionCallback, 1));
               } catch (Exception e) {
                  actionCallback.onFailure(e);
               }
            }
            break;
         }
         // Same scheme for objectives: true sends opcode 43 with SaveListener mode 1, false sends
         // opcode 42 with mode 0. Replies go to an ActionCallback of kind 20.
         case 10: {
            Boolean existsResult = (Boolean)result;
            ActionCallback actionCallback = new ActionCallback(this, 20);
            boolean exists = existsResult;
            Objective objective = (Objective)this.context;
            EventEditorPanel panel = (EventEditorPanel)((TaskHolder)this.payload).view;
            if (exists) {
               Connection connection = ((NetworkManager)panel.services.contextProvider).taskRunner.connection;
               connection.getClass();

               try {
                  PacketWriter writer = connection.beginStreamRequest();
                  writer.writeOpcode((byte)43);
                  Objective.CODEC.writeValue(writer, objective);
                  writer.send(new SaveListener(actionCallback, 1));
               } catch (Exception e) {
                  actionCallback.onFailure(e);
               }
            } else {
               Connection connection = ((NetworkManager)panel.services.contextProvider).taskRunner.connection;
               connection.getClass();

               try {
                  PacketWriter writer = connection.beginStreamRequest();
                  writer.writeOpcode((byte)42);
                  Objective.CODEC.writeValue(writer, objective);
                  writer.send(new SaveListener(actionCallback, 0));
               } catch (Exception e) {
                  actionCallback.onFailure(e);
               }
            }
            break;
         }
         // Hides the label and opens a table for a new RankedPlayer on the returned key. It has
         // display name "room", is listed but not active, gets a fresh random secret key, and most
         // other fields are left empty.
         case 11: {
            RankingKey rankingKey = (RankingKey)result;
            ((Label)this.listener).hide();
            UserId lookup = AccessPolicy.UNIT_EPOCH;
            AppUtils random = ConfigReport.getApp().getInputQueue();
            random.getClass();
            // 16 random bytes for the new room's key
            byte[] salt = new byte[16];

            for(int i = 0; i < 16; ++i) {
               salt[i] = random.getType();
            }

            // The player's key is derived from the 16 random bytes by SecretKey.fromSalt.
            SecretKey avatar = SecretKey.fromSalt(salt);
            SmallInt presence = SmallInt.ZERO;
            RankedPlayer player = new RankedPlayer(rankingKey);
            player.lookup = lookup;
            player.label = null;
            player.subtitle = null;
            player.listener = null;
            player.count = 0;
            player.token = null;
            player.tags = null;
            player.displayName = "room";
            player.avatar = avatar;
            player.isActive = false;
            player.isListed = true;
            player.category = presence;
            player.statusIcon = null;
            player.isSelected = false;
            player.locale = null;
            player.region = "";
            player.createdAt = null;
            player.modifiedAt = null;
            player.joinedAt = null;
            player.leftAt = null;
            player.lastSeenAt = null;
            player.expiresAt = null;
            player.sequence = 0L;
            // Both icon fields take the timestamp stored in the key's Suid; the second is a
            // separate DateTime with the same millis.
            DateTime created = player.primaryIcon = ((Suid)rankingKey.value).getTimestamp();
            player.secondaryIcon = new DateTime(created.millis);
            ScreenLauncher.openTable((CallbackHandler)this.context, (LairLinkHandler)this.payload, player);
            break;
         }
         // Copies the player's fields into locals, then writes them in one fixed order: opcode 4
         // when the Boolean result is true, opcode 3 when false. Replies go to an ActionCallback
         // of kind 24 through a CallbackAdapter in mode 1 or 0 respectively.
         case 12: {
            Boolean existsResult = (Boolean)result;
            ActionCallback actionCallback = new ActionCallback(this, 24);
            RankedPlayer player = (RankedPlayer)this.context;
            Value key = player.key;
            Value lookup = player.lookup;
            String label = player.label;
            String subtitle = player.subtitle;
            PictBase picture = player.listener;
            int count = player.count;
            String token = player.token;
            String[] tags = player.tags;
            String displayName = player.displayName;
            SecretKey avatar = player.avatar;
            boolean active = player.isActive;
            boolean online = player.isListed;
            SmallInt presence = player.category;
            boolean exists = existsResult;
            RoomRowView rowView = (RoomRowView)((TaskHolder)this.payload).view;
            if (exists) {
               Connection connection = rowView.roomService.connection;
               connection.getClass();

               try {
                  PacketWriter writer = connection.beginStreamRequest();
                  writer.writeOpcode((byte)4);
                  if (key != null) {
                     writer.writePresence(true);
                     writer.writeVersion(1);
                     Suid.KEY.writeValue(writer, (Suid)key.value);
                     writer.endBlock();
                  } else {
                     writer.writePresence(false);
                  }

                  if (lookup != null) {
                     writer.writePresence(true);
                     writer.writeVersion(1);
                     Suid.KEY.writeValue(writer, (Suid)lookup.value);
                     writer.endBlock();
                  } else {
                     writer.writePresence(false);
                  }

                  writer.writeString(label);
                  writer.writeString(subtitle);
                  PictBase.EMPTY_CACHE.writeValue(writer, picture);
                  writer.writeInt(count);
                  writer.writeString(token);
                  // Tags are written as a count followed by each string, so tags must not be null
                  // at this point.
                  writer.writeInt(tags.length);

                  for(int i = 0; i < tags.length; ++i) {
                     writer.writeString(tags[i]);
                  }

                  writer.writeString(displayName);
                  SecretKey.cache.writeValue(writer, avatar);
                  // The two boolean flags are written with writePresence, the same call used for
                  // the optional-key markers above.
                  writer.writePresence(active);
                  writer.writePresence(online);
                  SmallInt.cacheKey.writeValue(writer, presence);
                  writer.send(new CallbackAdapter(actionCallback, 1));
               } catch (Exception e) {
                  actionCallback.onFailure(e);
               }
            } else {
               Connection connection = rowView.roomService.connection;
               connection.getClass();

               try {
                  PacketWriter writer = connection.beginStreamRequest();
                  writer.writeOpcode((byte)3);
                  if (key != null) {
                     writer.writePresence(true);
                     writer.writeVersion(1);
                     Suid.KEY.writeValue(writer, (Suid)key.value);
                     writer.endBlock();
                  } else {
                     writer.writePresence(false);
                  }

                  if (lookup != null) {
                     writer.writePresence(true);
                     writer.writeVersion(1);
                     Suid.KEY.writeValue(writer, (Suid)lookup.value);
                     writer.endBlock();
                  } else {
                     writer.writePresence(false);
                  }

                  writer.writeString(label);
                  writer.writeString(subtitle);
                  PictBase.EMPTY_CACHE.writeValue(writer, picture);
                  writer.writeInt(count);
                  writer.writeString(token);
                  writer.writeInt(tags.length);

                  for(int i = 0; i < tags.length; ++i) {
                     writer.writeString(tags[i]);
                  }

                  writer.writeString(displayName);
                  SecretKey.cache.writeValue(writer, avatar);
                  writer.writePresence(active);
                  writer.writePresence(online);
                  SmallInt.cacheKey.writeValue(writer, presence);
                  writer.send(new CallbackAdapter(actionCallback, 0));
               } catch (Exception e) {
                  actionCallback.onFailure(e);
               }
            }
            break;
         }
         // Hides the label and opens a search page for a new AchievementData on the returned key.
         // Its key is the registry code for the last index of the registry's extra array, so five
         // entries give getCode(4), and its provider is the user from the relay manager.
         case 13: {
            WorthKey worthKey = (WorthKey)result;
            ((Label)this.listener).hide();
            BackendRegistry registry = ProgressItem.GENERAL_GROUP;
            SmallInt code = registry.getCode(((String[])registry.extra).length - 1);
            ComponentProvider provider = (ComponentProvider)this.context;
            UserId owner = ((NetworkManager)provider.contextProvider).relayManager.get();
            AchievementData achievement = new AchievementData(worthKey);
            achievement.key = code;
            achievement.provider = owner;
            achievement.title = null;
            achievement.description = null;
            achievement.iconPath = null;
            achievement.count = -65536;
            achievement.icon = null;
            achievement.time = 0L;
            PageFactory.showSearch((ActionHandler)this.payload, provider, achievement);
            break;
         }
         // Sends the achievement with opcode 14 and TaskCompletionListener mode 1 when the Boolean
         // result is true, or opcode 13 and mode 0 when false. Replies go to an ActionCallback of
         // kind 26.
         case 14: {
            Boolean existsResult = (Boolean)result;
            ActionCallback actionCallback = new ActionCallback(this, 26);
            boolean exists = existsResult;
            AchievementData achievement = (AchievementData)this.context;
            TaskHolder holder = (TaskHolder)this.payload;
            Serializer serializer = AchievementData.CACHE;
            AwardEditorScreen screen = (AwardEditorScreen)holder.view;
            if (exists) {
               Connection connection = ((NetworkManager)screen.awardTypes.contextProvider).relayManager.connection;
               connection.getClass();

               try {
                  PacketWriter writer = connection.beginStreamRequest();
                  writer.writeOpcode((byte)14);
                  serializer.writeValue(writer, achievement);
                  writer.send(new TaskCompletionListener(actionCallback, 1));
               } catch (Exception e) {
                  actionCallback.onFailure(e);
               }
            } else {
               Connection connection = ((NetworkManager)screen.awardTypes.contextProvider).relayManager.connection;
               connection.getClass();

               try {
                  PacketWriter writer = connection.beginStreamRequest();
                  writer.writeOpcode((byte)13);
                  serializer.writeValue(writer, achievement);
                  writer.send(new TaskCompletionListener(actionCallback, 0));
               } catch (Exception e) {
                  actionCallback.onFailure(e);
               }
            }
            break;
         }
         // Queues a kind-17 app.avatar.TaskCallback, carrying this callback and the returned
         // pairs, on the mark operation's queue together with the EntryList from context.
         case 15: {
            Pair[] pairs = (Pair[])result;
            ((MarkOperation)((PaymentSession)((app.avatar.TaskCallback)this.payload).primary).store).queue.enqueue(new app.avatar.TaskCallback(17, this, pairs, false), (EntryList)this.context);
            break;
         }
         // Dumps the builder, creates a campaign from the pack locator, the user and the builder's
         // source and table, and refreshes the map's display flags at its current level before
         // delivering it. Any exception in these steps goes to the digest callback's onFailure.
         case 16: {
            Builder builder = (Builder)result;
            DigestCallback digestCallback = (DigestCallback)this.payload;

            try {
               builder.dump();
               Campaign campaign = Campaign.create((PackLocator)this.listener, (UserId)this.context, builder.source, builder.table);
               campaign.mapState.refreshDisplayFlags(campaign.mapState.level);
               digestCallback.onResult(campaign);
            } catch (Exception e) {
               digestCallback.onFailure(e);
            }
            break;
         }
         // Passes the panel, the component provider, the stored join stage and the returned
         // registry to GameListPanel.openRoom.
         case 17: {
            RoomRegistry rooms = (RoomRegistry)result;
            TimeClass timeClass = TimeClass.LIVE_FLASH;
            JoinStage stage = (JoinStage)this.context;
            GameListPanel.openRoom((GameListPanel)this.payload, (ComponentProvider)this.listener, null, stage, rooms, true, true);
            break;
         }
         // Products use the same Boolean scheme: opcode 8 with FutureCallback mode 1 when true,
         // opcode 7 with mode 0 when false. Replies go to an app.action2.ResultCallback of kind 0.
         case 18: {
            Boolean existsResult = (Boolean)result;
            app.action2.ResultCallback resultCallback = new app.action2.ResultCallback(this, 0);
            boolean exists = existsResult;
            Product product = (Product)this.context;
            BargainEditorScreen screen = (BargainEditorScreen)((TaskHolder)this.payload).view;
            if (exists) {
               Connection connection = screen.bargain.connection;
               connection.getClass();

               try {
                  PacketWriter writer = connection.beginStreamRequest();
                  writer.writeOpcode((byte)8);
                  Product.typeInfo.writeValue(writer, product);
                  writer.send(new FutureCallback(resultCallback, 1));
               } catch (Exception e) {
                  resultCallback.onFailure(e);
               }
            } else {
               Connection connection = screen.bargain.connection;
               connection.getClass();

               try {
                  PacketWriter writer = connection.beginStreamRequest();
                  writer.writeOpcode((byte)7);
                  Product.typeInfo.writeValue(writer, product);
                  writer.send(new FutureCallback(resultCallback, 0));
               } catch (Exception e) {
                  resultCallback.onFailure(e);
               }
            }
            break;
         }
         // Inventory items: opcode 5 with FutureListener mode 1 when true, opcode 4 with mode 0
         // when false. Replies go to an app.action2.ResultCallback of kind 1.
         case 19: {
            Boolean existsResult = (Boolean)result;
            app.action2.ResultCallback resultCallback = new app.action2.ResultCallback(this, 1);
            boolean exists = existsResult;
            InventoryItem2 item = (InventoryItem2)this.context;
            ProductEditorWindow window = (ProductEditorWindow)((TaskHolder)this.payload).view;
            if (exists) {
               Connection connection = window.serverHub.connection;
               connection.getClass();

               try {
                  PacketWriter writer = connection.beginStreamRequest();
                  writer.writeOpcode((byte)5);
                  InventoryItem2.CODEC.writeValue(writer, item);
                  writer.send(new FutureListener(resultCallback, 1));
               } catch (Exception e) {
                  resultCallback.onFailure(e);
               }
            } else {
               Connection connection = window.serverHub.connection;
               connection.getClass();

               try {
                  PacketWriter writer = connection.beginStreamRequest();
                  writer.writeOpcode((byte)4);
                  InventoryItem2.CODEC.writeValue(writer, item);
                  writer.send(new FutureListener(resultCallback, 0));
               } catch (Exception e) {
                  resultCallback.onFailure(e);
               }
            }
            break;
         }
         // Hides the label, then opens the products page for the product array in context, with a
         // price table built from the returned lookup and that same array.
         case 20: {
            PairLookup lookup = (PairLookup)result;
            ((Label)this.listener).hide();
            ScreenCallback screenCallback = (ScreenCallback)this.payload;
            PageFactory.openProducts((Product[])this.context, app.inventory.PriceTable.of(lookup, (Product[])this.context), null, screenCallback);
            break;
         }
         // Each returned pair is stored in the editor model's ruler under its account key, and
         // that key is added to theme. Afterwards the user in listener is marked TRUE in layout.
         case 21: {
            Pair[] pairs = (Pair[])result;
            int index = 0;
            StateUpdater updater;

            while(true) {
               // Reading payload before the bounds test keeps updater assigned for the layout
               // call, even when pairs is empty.
               updater = (StateUpdater)this.payload;
               if (index >= pairs.length) {
                  break;
               }

               Pair pair = pairs[index];
               ((EditorModel)updater.target).ruler.put(((Account)pair.first).key, pair);
               ((EditorModel)updater.target).theme.put(((Account)pairs[index].first).key);
               ++index;
            }

            ((EditorModel)updater.target).layout.put((UserId)this.listener, Boolean.TRUE);
            break;
         }
         // Builds a report text from the selected reason, a link to the reported user with their
         // title and, when non-empty, the description after two WRAP markers. It then sends the
         // text through the SyncManager with an optional thumbnail and the full picture.
         case 22: {
            SyncManager syncManager = (SyncManager)result;
            DialogActionHandler handler = (DialogActionHandler)this.payload;
            ReportUserDialog dialog = (ReportUserDialog)handler.primary;
            String description = dialog.descriptionField.getTextString();
            StringBuilder builder = new StringBuilder("{BOLD}Report{/BOLD}: ");
            // selectedIndex indexes the reason strings in handler.secondary, which are translated
            // without context.
            int reason = dialog.reasonList.selectedIndex;
            String report = builder.append(GameBase.translateNoContext(((String[])handler.secondary)[reason])).append(" by {LINK:").append(dialog.userInfo.key.getUri())
                  .append("}").append(dialog.userInfo.getLocalizedTitle()).append("{/LINK}")
                  .append(description != null && description.length() > 0 ? "{WRAP}{WRAP}".concat(description) : "").toString();
            PictBase picture = (PictBase)this.listener;
            if (picture != null) {
               // retainWith is called before the picture is measured, and pause is called only
               // after requestRecords has been issued.
               picture.retainWith(null);
            }

            // Thumbnail scaled so the longer side is 100 pixels
            PictImage thumbnail = null;
            PictBase attachment;
            // Worked examples: 400 by 200 gives 100 by 50 (200*100/400), and 200 by 400 gives 50
            // by 100. A square 300 by 300 takes the else branch and gives 100 by 100; integer
            // division drops any fraction.
            if (picture != null && picture.getWidth() > 0 && picture.getHeight() > 0) {
               int width = picture.getWidth();
               int height = picture.getHeight();
               int scaledWidth = 100;
               int scaledHeight;
               if (width > height) {
                  scaledHeight = picture.getHeight() * 100 / picture.getWidth();
               } else {
                  scaledWidth = picture.getWidth() * 100 / picture.getHeight();
                  scaledHeight = 100;
               }

               Bitmap scaled = Bitmap.create(scaledWidth, scaledHeight);
               scaled.resampleFrom(picture.getBitmap(), scaledWidth, scaledHeight, false);
               thumbnail = PictBase.fromBitmap(scaled, PictFormat.INT_SMOOTH);
               // Without positive width and height, neither a thumbnail nor an attachment is sent.
               attachment = picture;
            } else {
               attachment = null;
            }

            // Completion goes to an app.action2.ResultCallback of kind 9 carrying this callback.
            syncManager.requestRecords(new app.action2.ResultCallback(this, 9), report, thumbnail, attachment);
            if (picture != null) {
               picture.pause();
            }
            break;
         }
         // Hides the label and wraps the returned assembly in new content marked modified. It
         // saves that content to the VFS file in context, then installs it on the menu handler of
         // the host reached through the view callback's target.
         case 23: {
            AvatarAssembly assembly = (AvatarAssembly)result;
            ((Label)this.listener).hide();
            ViewCallback viewCallback = (ViewCallback)this.payload;
            AssemblyContent content = new AssemblyContent(((ActionRunner)((ActionTask)viewCallback.target).arg).host.menuHandler);
            content.model = assembly;
            content.modified = true;
            content.saveSettings((VfsFile)this.context, null);
            ((ActionRunner)((ActionTask)viewCallback.target).arg).host.menuHandler.setContent(content);
            break;
         }
         // Merges each loaded account into the user manager's cache when one exists and adds it to
         // the listener store. Finally the store is passed to the ListCallback in context.
         case 24: {
            EntryStore loaded = (EntryStore)result;
            int index = 0;
            EntryStore accounts;

            while(true) {
               long position = index;
               long count = loaded.buffer.size;
               accounts = (EntryStore)this.listener;
               if (position >= count) {
                  break;
               }

               Account account = (Account)loaded.get(position);
               UserManager userManager = (UserManager)this.payload;
               // With no cache, loaded accounts go into the result list unchanged.
               if (userManager.userCache != null) {
                  Account cached = (Account)userManager.userCache.get(account.key);
                  // An account already in the cache is updated in place with copyFrom, and its key
                  // is removed from blockedIds. The cached instance then replaces the loaded one
                  // in both the cache and the result list, so existing references see the new
                  // data.
                  if (cached != null) {
                     cached.copyFrom(account);
                     userManager.blockedIds.removeValue(account.key, false);
                     account = cached;
                  }

                  userManager.userCache.put(account.key, account);
               }

               accounts.add(account);
               ++index;
            }

            ((ListCallback)this.context).onResult(accounts);
            break;
         }
         // Any other kind treats the result as the Room of the user in listener.
         default: {
            Room room = (Room)result;
            UserManager userManager = (UserManager)this.payload;
            UserId userId = (UserId)this.listener;
            // Only when isInClan is true for that user is the room cached and its owner removed
            // from missingProfiles; the room goes to context in every case.
            if (userManager.isInClan(userId)) {
               userManager.profileCache.put(userId, room);
               userManager.missingProfiles.removeValue(room.owner, false);
            }

            ((Callback)this.context).onResult(room);
         }
      }

   }
}
