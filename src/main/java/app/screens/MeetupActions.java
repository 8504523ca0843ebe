/*
 * Client actions for the meetup screen, sent through the proxy connection of the app's
 * NetworkManager. Each writing method follows one pattern: open a request on the channel, write an
 * opcode byte and its fields, send with a reply handler, and route any exception from building or
 * sending to that handler's onError. joinMeetup checks the logged-in account, wires a matchmaking
 * pool page with its chat, and draws it centred on the screen. onCode and onResult are empty,
 * while onText and onColors forward to the app's panel and map store.
 */
package app.screens;

import app.account.Account;
import app.account.UserId;
import app.avatar2.ResultHandler;
import app.calendar.EventHandler;
import app.calendar.MatchmakingPage;
import app.calendar.MatchmakingPoolPage;
import app.async.Callback;
import app.callback.ResultCallback;
import app.callbacks.ChatController;
import app.callbacks.ChatView;
import app.callbacks.TextListener;
import net.Transport;
import app.chat.ChatModule;
import app.chat.ChatRoom;
import app.chat.ChatSession;
import app.checkout.GameFormController;
import app.client.MapStore;
import app.daemon.ComponentProvider;
import app.gate.ServiceGate;
import batch.request.DispatchingCallback;
import app.editor.AbstractFontRenderer;
import app.gameui.Label;
import app.gui.column.Strings;
import app.ids.Suid;
import model.value.MessageKind;
import app.model2.DispatchCallback;
import app.model4.AlignedWidget;
import app.network.BaseNetworkService;
import app.network.NetworkManager;
import app.network.ServiceState;
import app.payment.ResultDeserializer;
import app.profile2.TaskCallback;
import app.io.RequestWriter;
import app.time.DateTime;
import app.timecontrol.TimeClass;
import app.ui13.GameBase;
import app.ui3.ColorsCallback;
import app.ui3.ResultListener;
import app.vfs.VfsFile;
import icons.IconLinkResolver;
import icons.Icons;
import widget.AbstractContainer;

public final class MeetupActions implements TextListener, ResultListener, ColorsCallback {

  public ComponentProvider app;

  /** Holds chat calls back while the link to the server is closed; its target is the {@link ServiceState}. */
  public final ServiceGate gate = new ServiceGate(new ServiceState());

  public MeetupActions(ComponentProvider app, boolean small) {
    this.app = app;
    // The link opens on the proxy's channel once there is one.
    if(app != null && app.contextProvider instanceof NetworkManager) {
      ((ServiceState)this.gate.target).link.open((Transport)((NetworkManager)app.contextProvider).proxyManager.connection);
    }
  }

  @Override
  public void onCode(int code) {
  }

  @Override
  public void onText(String msg) {
    // Shows the text as it is on the app's panel.
    this.app.getPanel().showMessage(msg);
  }

  @Override
  public void onColors(VfsFile[] playerAndColors) {
    // A null or empty array is ignored; only the first file's root is loaded, and a searching
    // label is handed to the callback.
    if(playerAndColors != null && playerAndColors.length >= 1) {
      VfsFile root = playerAndColors[0].getRoot();
      Label loadingLabel = Strings.createLabel("searching[i18n]: searching", new StringBuilder(), "...", false);
      ((MapStore) this.app.cacheProvider).loadWithCallback(new TaskCallback(this, loadingLabel, 11), root);
    }
  }

  @Override
  public void onResult(MessageKind kind, String payload) {
  }

  public void sendMessage(Callback callback, String subject, UserId account, String message) {
    BaseNetworkService proxyManager = ((NetworkManager)this.app.contextProvider).proxyManager;
    // The handler keeps the account and the message; the request itself carries only the subject.
    ResultHandler handler = new ResultHandler(this, subject, account, message, callback, 3);
    Transport channel = (Transport)proxyManager.connection;
    try {
      RequestWriter out = channel.newRequest();
      out.writeByte((byte)10);
      out.writeString(subject);
      out.send(new ResultDeserializer(handler));
    } catch (Exception e) {
      // A failure while building or sending reaches the handler the same way an error reply does.
      handler.onError(e);
    }
  }

  @Override
  public void joinMeetup() {
    ComponentProvider instance = this.app;
    NetworkManager network = (NetworkManager)instance.contextProvider;
    // Null means no account is logged in, which ends in the error popup at the bottom of the
    // method.
    Account account = network.session.currentUser;
    if(account != null) {
      // the lowest account modes are the banned ones
      if(account.mode.ordinal() <= 2) {
        AbstractFontRenderer.showErrorPopup(GameBase.translate("BannedAccountsCannotJoinGamesETC[i18n]: Banned accounts cannot join games."), null);
        return;
      }
      MatchmakingPage printer = (MatchmakingPage)Icons.DEFAULT.getIcon(MatchmakingPage.TYPE_ID);
      MatchmakingPoolPage pool = (MatchmakingPoolPage)((IconLinkResolver)printer.delegate).getIcon(MatchmakingPoolPage.PAGE_TYPE);
      GameFormController todo = new GameFormController(pool, 13);
      pool.listener = new EventHandler(todo, 15);
      pool.background = instance;
      // Records the current time as the pool's last update.
      pool.lastUpdate = DateTime.currentMillis();
      TimeClass topBar = pool.topBar = TimeClass.DEFAULT;
      TimeClass bottomBar = pool.bottomBar = TimeClass.STANDARD_ALIAS;
      // The pool status is prepared from the two time classes assigned just above, so those must
      // be set first.
      pool.status = network.taskRunner.prepareState(topBar, bottomBar, instance);
      AlignedWidget playersLabel = pool.playersLabel;
      ChatView chatView = (ChatView)((IconLinkResolver)pool.delegate).getIcon(ChatView.KEY);
      ChatModule chatModule = network.taskRunner.cacheStore;
      // Each join builds a fresh chat room named Meetup on the task runner's chat module.
      ChatSession room = new ChatRoom(chatModule, null, "Meetup[i18n]: Meetup", false, false).chatSession;
      ChatController chat = new ChatController(chatView, room);
      // This new MeetupActions gets an app whose context is already known to be a NetworkManager,
      // so its constructor opens its own gate link on the proxy channel.
      chat.sizeListener = new MeetupActions(instance, false);
      playersLabel.setSingleChild(chat);
      // The form controller's payload dispatches back to the printer page and the app.
      todo.payload = new DispatchCallback(16, printer, instance, false);
      printer.content.setContentView(GameBase.scrolled(10, 380, 0, todo));
      AbstractContainer screen = GameBase.screen;
      // Draws at the screen centre: an 800 by 600 screen gives 400, 300, and integer division
      // drops the half on odd sizes.
      printer.drawTo(screen, screen.width / 2, screen.height / 2);
      return;
    }
    AbstractFontRenderer.showErrorPopup(GameBase.translate("NoLoggedInAccountFoundETC[i18n]: No logged in account found."), null);
  }

  /** Sends a chat message with its id on the given transport; the reply goes to the result. */
  public void send(ResultCallback result, String payload, Transport channel, String id) {
    try {
      RequestWriter out = channel.newRequest();
      // Opcode 2: the message text, then its id.
      out.writeByte((byte)2);
      out.writeString(payload);
      out.writeString(id);
      out.send(result);
    } catch (Exception e) {
      result.onError(e);
    }
  }

  /** Asks the server for the meetup's current state on the given transport; the reply goes to the result. */
  public void requestState(ResultCallback result, Transport channel) {
    try {
      RequestWriter out = channel.newRequest();
      // Opcode 3 carries no arguments.
      out.writeByte((byte)3);
      out.send(result);
    } catch (Exception e) {
      result.onError(e);
    }
  }

  public void sendAccount(Callback callback, UserId accountId) {
    Transport channel = (Transport)((NetworkManager)this.app.contextProvider).proxyManager.connection;
    try {
      RequestWriter out = channel.newRequest();
      // Writes opcode 1, then a presence flag; only a non-null id adds its Suid, inside a block.
      out.writeByte((byte)1);
      if(accountId != null) {
        out.writeBoolean(true);
        out.beginBlock(1);
        Suid.SERIALIZER.write(out, (Suid)accountId.value);
        out.endBlock();
      } else {
        out.writeBoolean(false);
      }
      out.send(new DispatchingCallback(callback, 24));
    } catch (Exception e) {
      callback.onError(e);
    }
  }

  /**
   * Leaves app null and opens no link, although the gate is still created with a fresh
   * ServiceState.
   */
  public MeetupActions() {
  }
}
