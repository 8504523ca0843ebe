/*
 * Holds three loosely typed fields whose meaning depends on which callback the object serves. For
 * startDaemon they are an Android context, a resolved daemon class and a poll interval. For
 * readResult they are a CallbackDispatcher, a ServerPlayer and the request time. For onCancel and
 * onConfirm they are a Product, a TaskHolder and an amount. startDaemon finds a daemon class in
 * the same package as the context's class and caches whether it can run, readResult stores a user
 * key and sets the clock from a server reply, onCancel sends a balance request, and onConfirm lets
 * the products screen proceed.
 */
package app.avatar2;

import android.content.Context;

import app.action2.ConfirmListener;
import app.action2.ProductsAndSpecialsScreen;
import app.asset.Serializer;
import app.backend2.AndroidLogger;
import app.backend2.ActionDispatcher;
import app.cache.locale.FailureCallback;
import app.calendar.TaskHolder;
import app.callback.CallbackTask;
import net.Transport;
import app.client.Inventory;
import app.config.ConfigReport;
import app.config.Daemon;
import app.crash.Diagnostics;
import app.error.LevelError;
import app.gameui.Label;
import app.gui.column.Strings;
import app.ids.Suid;
import app.ids.Value;
import app.inventory.BalanceKey;
import app.inventory.InventoryItem2;
import app.inventory.InventoryListener;
import app.inventory.Product;
import app.io.FlowControlReader;
import app.network.BaseNetworkService;
import app.io.RequestWriter;
import app.protocol.ResponseHandler;
import app.render2.CallbackDispatcher;
import app.replies.ReplyHandler;
import app.time.Clock;
import app.ui13.GameBase;
import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDXDaemonViaAlarm;
import logging.Logger;
import net.fenvalor.ServerPlayer;
import security.keys.UserKey;

public final class DaemonStarter implements ConfirmListener, ResponseHandler {

  /**
   * Its role varies with the callback: startDaemon ends by storing the daemon Class here,
   * readResult reads it as a ServerPlayer, and onCancel and onConfirm read it as a TaskHolder.
   */
  public Object owner;
  /**
   * Long.MIN_VALUE means startDaemon has not resolved the daemon yet; readResult treats the value
   * as the request send time, and onCancel treats it as the amount to send.
   */
  public long delay;
  public Object context;

  public DaemonStarter(long delay, Object owner, Object context) {
    this.owner = owner;
    this.delay = delay;
    this.context = context;
  }

  /**
   * Resolves the daemon only while delay is still Long.MIN_VALUE, then returns whether the cached
   * interval is non-negative; a failed lookup stores -1, so later calls return false without
   * trying again.
   */
  public boolean startDaemon() {
    Logger LOG = AndroidLogger.LOGGER;
    if(this.delay == Long.MIN_VALUE) {
      try {
        String pkg = ((Context)this.context).getClass().getName();
        // Keeps the package prefix with its trailing dot: a context class a.b.MainActivity gives
        // a.b., so the class sought is a.b.MainActivityDaemon; a name with no dot gives an empty
        // prefix.
        pkg = pkg.substring(0, pkg.lastIndexOf(".") + 1);
        this.owner = Class.forName(pkg + "MainActivityDaemon");
        // Any failure here, from a missing class to a failed cast, is caught below and becomes -1.
        Daemon daemon = ((ExecAndroidLibGDXDaemonViaAlarm)((Class)this.owner).newInstance()).newDaemon();
        if(daemon != null) {
          this.delay = ((GameBase)daemon).getPollInterval();
          // A negative interval is kept as it is, so after logging the method returns false.
          if(this.delay < 0L) {
            LOG.error("Error: daemon Interval has to be >= 0 (was " + this.delay + ") to be started.");
          }
        } else {
          this.delay = -1L;
        }
      } catch (Throwable e) {
        LOG.errorThrowable("Error instantiating daemon.", e);
        this.delay = -1L;
      }
    }

    return this.delay >= 0L;
  }

  @Override
  public void readResult(FlowControlReader in) {
    // The reads must follow the server's write order: the success flag, then either the user key
    // and server clock, or an encoded error.
    boolean ok = in.readBoolean();
    CallbackDispatcher callback = (CallbackDispatcher)this.context;
    if(ok) {
      UserKey userKey = (UserKey)UserKey.cache.read(in);
      ActionDispatcher sessionState = ((ServerPlayer)this.owner).sessionState;
      // The new key replaces primary and secondary is cleared, so the session holds only this key.
      sessionState.primary = userKey;
      sessionState.secondary = null;
      long serverClock = in.readLong();
      long now = ConfigReport.getApp().currentTime();
      long reqTime = this.delay;
      // half of the round trip is added to the server's time
      if(now > reqTime) {
        // Dividing by 2 halves the round trip; e.g. a 4000 gap
        // adds 2000.
        serverClock += (now - reqTime) / 2L;
      }

      // The offset is local time minus the adjusted server time: local 20000 against an adjusted
      // 18000 logs +2000ms.
      long offset = ConfigReport.getApp().currentTime() - serverClock;
      Diagnostics.logTrace(new StringBuilder("Time Offset to Server: ").append(offset >= 0L ? "+" : "").append(offset).append("ms")
              .toString());
      // This call receives the adjusted server time itself, not the offset that was logged.
      Clock.setOffset(serverClock);
      callback.onSuccess();
    } else {
      Exception error = (Exception)LevelError.CODEC.read(in);
      callback.onError(error);
    }
  }

  @Override
  public void onFailure(Exception error) {
    // A transport failure takes the same onError path as an error reply in readResult.
    CallbackDispatcher callback = (CallbackDispatcher)this.context;
    callback.onError(error);
  }

  @Override
  public void onCancel() {
    Label label = Strings.createLabel("applying[i18n]: applying", new StringBuilder(), "...", false);
    app.inventory.Inventory inventory = ((Inventory)((ProductsAndSpecialsScreen)((TaskHolder)this.owner).third).theme.clockProvider).cashier;
    FailureCallback failureCallback = new FailureCallback(this, label, 14);
    BalanceKey defaultKey = InventoryItem2.DEFAULT_KEY;
    BalanceKey productKey = ((Product)this.context).key;
    BaseNetworkService service = (BaseNetworkService)inventory.getConnection();
    // The task wraps the failure callback, so the zero-amount shortcut, the reply and any send
    // error all end on it.
    CallbackTask task = new CallbackTask(11, inventory, failureCallback, false);
    Value session = service.getUser();
    Transport channel = (Transport)service.connection;
    long amount = this.delay;
    // A zero amount completes at once and sends no request.
    if(amount == 0L) {
      task.onSuccess();
      return;
    }
    try {
      RequestWriter out = channel.newRequest();
      // The message is opcode 14, then a flag saying whether a session id follows in its own
      // block, then the default balance key, the amount and the product key.
      out.writeByte((byte)14);
      if(session != null) {
        out.writeBoolean(true);
        out.beginBlock(1);
        Suid.SERIALIZER.write(out, (Suid)session.value);
        out.endBlock();
      } else {
        out.writeBoolean(false);
      }
      Serializer keySerializer = BalanceKey.CODEC;
      keySerializer.write(out, defaultKey);
      out.writeLong(amount);
      keySerializer.write(out, productKey);
      out.send(new ReplyHandler(task, 15));
    } catch (Exception e) {
      // Errors while writing or sending go to the task, not to the caller.
      task.onError(e);
    }
  }

  /**
   * Tells the listener of the TaskHolder's third element, read as a products screen, to proceed.
   */
  @Override
  public void onConfirm() {
    ((ProductsAndSpecialsScreen)((TaskHolder)this.owner).third).listener.proceed();
  }

  /**
   * Leaves delay at 0 rather than Long.MIN_VALUE, so startDaemon on such an object returns true
   * without any lookup.
   */
  public DaemonStarter() {
  }
}
