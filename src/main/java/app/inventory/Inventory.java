/*
 * Keeps the user's product list and balances, and moves purchases between the store, the
 * platform's cashier and the server. Products come from a file in the cash directory
 * (loadProducts) and balances from a config (loadBalances); both are read and replaced under
 * balancesLock. When connected, syncBalances reloads them from the server, and saveBalances writes
 * changed balances back with a license derived from a checksum, which loadBalances verifies.
 * purchaseProduct sends free items straight to the server and paid ones through installCashierFor
 * and installCashier, while addBargain, addBargains and restore hand store events to the server.
 * addBargain polls until its task reports, and it returns without waiting when the app reports
 * ready.
 */
package app.inventory;

import app.account.UserId;
import callbacks.ActionCallback;
import app.config.ConfigReport;
import app.asset.AssetCache;
import app.asset.AsyncLoader;
import app.asset.ProgressCallback;
import app.asset.Loader;
import app.asset.ValueHolder;
import app.client.InventoryTask;
import app.callback.ActionTask;
import app.callback.CallbackTask;
import app.callback.RemoteClient;
import app.shortcuts.ShortcutStore;
import app.purchase.PurchaseController;
import codec.Codec;
import app.collect.Config;
import app.collect.Reporter;
import connection.Connection;
import app.crash.Diagnostics;
import dispatch.CallbackDispatcher;
import app.error2.ArenaException;
import handlers.PacketHandler;
import util.Hashing;
import app.ids.EntryStore;
import app.ids.Value;
import app.ids.Suid;
import app.ids.Revision;
import app.translate.ServiceInfo2;
import app.achievements.LoadCallback;
import lookup.LookupCallback;
import app.error.FatalError;
import app.network.NetworkService;
import app.io.PacketWriter;
import app.system.Platform;
import app.purchase.Entitlement;
import app.purchase.Event;
import app.protocol.ResponseReader;
import app.avatar2.ResultHandler;
import session.SessionConnection;
import app.advice.MultiObserver;
import system.StoreKind;
import app.async.Callback;
import app.async.Priority;
import app.inventory.PurchaseListener;
import app.async.ResultCallback;
import app.avatar.TaskCallback;
import app.i18n.LoadTask;
import app.time.DateTime;
import app.vfs.VfsFile;
import app.backend2.ActionDispatcher;
import app.window.AppWindow;

public final class Inventory {

  public callback.ProgressCallback pendingCallback;
    // The active connection to the remote-service
    public final NetworkService connection;

    /**
     * The store that holds the purchase controllers. Cashier installs register an
     * InventoryListener with it, and it decides whether gifting is allowed.
     */
    public final MultiObserver store;
    public CreditRules limits;
    public boolean initialized;
    public EntryStore products;
    public final ShortcutStore catalog;

    /**
     * Guards products, balances and the cards map. Java monitors are reentrant, so a method
     * holding this lock may still call findBalance or getBalance, which take it again.
     */
    public final Object balancesLock;
    public int revision;

    /**
     * All-zero rules built at construction and handed to the cashier. With zeros, getRewardRows
     * yields only the Sponsored Plays row and getPenaltyRows yields an empty array.
     */
    public final CreditRules defaultLimits;

    /**
     * Held balances, one InventoryItem per product; null until loadBalances or saveBalances first
     * sets it.
     */
    public EntryStore balances;
    /**
     * Guards reads of connection through getConnection.
     */
    public final Object storeLock;

    public InventoryListener cashierInstaller;
    /**
     * Guards disposed, pendingCashier and cashierIdle, so concurrent installCashier calls agree on
     * which one starts the install.
     */
    public final Object cashierLock;
    /**
     * When set, installCashier reports success at once without installing.
     */
    public boolean disposed;
    public final VfsFile cashDir;

    /**
     * Callbacks waiting on the cashier install in progress. A later waiter is merged with the
     * earlier ones through a CallbackDispatcher, so one install serves them all.
     */
    public Callback pendingCashier;
    public boolean cashierIdle;

    public final Object purchaseLock;
    public callback.BooleanCallback purchaseListener;
    public final Object installLock;
  public PurchaseController pendingPurchase;
  /** The popup shown while a purchase waits to be applied; closed and cleared once it is. */
  public app.menu2.ActionWidget pendingAction;
  /** The platform's cashier that a product's purchase is requested through (none where the platform has none). */
  public billing.Cashier cashier;
  /** Keys queued by enqueue until the next flush syncs the balances with the server. */
  public final Pending pending = new Pending(this);
  /** The cards that find has handed out, one per slot, so that a slot always gives the same card. */
  public final java.util.HashMap<Integer, app.cards.Card> cards = new java.util.HashMap<>();
  /**
   * Every lock and flag is set before the store and the connection are stored. The cashier exists
   * only when the store holds at least one purchase controller.
   */
  public Inventory(MultiObserver store1, ShortcutStore catalog1, NetworkService connection1) {
    VfsFile dir = Platform.directory("cash");
    this.cashierLock = new Object();
    this.pendingCashier = null;
    this.cashierIdle = true;
    this.disposed = false;
    this.cashierInstaller = null;
  this.installLock = new Object();
    this.pendingCallback = null;
    this.initialized = false;
  this.pendingPurchase = null;
    this.purchaseLock = new Object();
    this.purchaseListener = null;

    this.store = store1;
    this.catalog = catalog1;
    this.storeLock = new Object();
    this.defaultLimits = CreditRules.create(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    this.revision = 0;
    this.balancesLock = new Object();
    this.cashDir = dir;
    synchronized (storeLock) {
      this.connection = connection1;
    }
    // the inventory's side of the store: its purchases go to the platform's cashier, the store's first
    PurchaseController[] cashiers = (PurchaseController[]) store1.array;
    this.cashier = cashiers.length > 0 ? new billing.Cashier((app.billing.ObservableString) cashiers[0], this.defaultLimits) : null;
  }

    /**
     * Copies the product keys into a new array under balancesLock, so the caller gets a snapshot
     * that later product reloads don't change. Products must already be loaded.
     */
    public final BalanceKey[] getItemIds() {
        synchronized (balancesLock) {
            BalanceKey[] keys = new BalanceKey[(int) (long) products.buffer.count];
            for (int i = 0; ; i++) {
                if (i >= products.buffer.count) {
                    return keys;
                }
                keys[i] = ((InventoryItem2) products.get(i)).key;
            }
        }
    }

  /**
   * Hands one store event to the server, or with a null event reloads the purchase history through
   * addBargains, then blocks until the outcome arrives.
   */
  public static void addBargain(Inventory inv, ResultCallback cb, Event event) {
    inv.getClass();
    // Shared with the InventoryTask together with lock. The wait below ends only once result[0]
    // holds a non-null Boolean under that lock.
    Boolean[] result = {null};
    Object lock = new Object();
    Diagnostics.logDebug("Inventory.addBargain: running...");
    InventoryTask task = new InventoryTask(lock, result, cb, 6);
    if (event == null) {
      inv.addBargains(task, null);
    } else {
      AppWindow clientWindow = ConfigReport.getApp().window;
      inv.getConnection().isConnected();
      NetworkService service = inv.getConnection();
      CallbackTask callback = new CallbackTask(12, inv, task, false);
      Connection conn = (SessionConnection) service.transport;
      conn.getClass();
      try {
        PacketWriter packet = conn.openSession();
        packet.writeOpcode((byte) 42);
        Event.SERIALIZER.write(packet, event);
        packet.send(new PacketHandler(callback, 14));
      } catch (Exception e) {
        callback.onFailure(e);
      }
    }
    Diagnostics.logDebug("Inventory.addBargain: waiting...");
    // When the app reports ready, the method logs a warning and returns at once instead of
    // blocking that thread. Otherwise it polls every 100 ms.
    if (ConfigReport.getApp().isReady()) {
      Diagnostics.logWarnMessage("Inventory.addBargain: called from the render-thread (improper handling of purchases)!");
    } else {
      Boolean done;
      do {
        synchronized (lock) {
          done = result[0];
        }
        if (done == null) {
          ConfigReport.getApp().sleep(100L);
        }
      } while (done == null);
      // A FALSE outcome is logged with the event; addBargain itself returns nothing either way.
      if (done == Boolean.FALSE) {
        Diagnostics.logTraceArg(event, "Error handling purchase: {0}");
      }
    }
  }

    /**
     * Decides whether the product can be bought and routes the purchase. Free products for the
     * user go straight to the server and paid ones go through the cashier install; every refusal
     * reaches target.onError.
     */
    public final void purchaseProduct(PurchaseListener target, Product state, UserId recipient) {
        boolean purchasable;
        if (!state.enabled) {
            purchasable = false;
        } else {
            purchasable = true;
            // Enabled consumables and memberships can always be bought. A possessable bought for
            // oneself is refused once the user holds an active balance of it, while a gift of it
            // passes this check.
            switch (state.key.getType()) {
                case CONSUMABLE:
                    break;
                case CONSUMABLE_NOT:
                    if (recipient == null) {
                        purchasable = !isActive(state.key);
                        break;
                    } else {
                        break;
                    }
                case MEMBERSHIP:
                    break;
                default:
                    throw new ArenaException("Product type not implemented: " + state.key.getType(), 0);
            }
        }
        Entitlement entitlement = state.productInfo;
        if (purchasable) {
            // A zero price makes the product free. A free product is claimed by sending the
            // entitlement's default value, and it can't be gifted.
            if ((state.price.amount == 0 ? 1 : 0) != 0) {
                if (recipient == null) {
                    String id = entitlement.defaultValue;
                    AppWindow clientWindow = ConfigReport.getApp().window;
                    getConnection().isConnected();
                    NetworkService service = getConnection();
                    CallbackTask callback = new CallbackTask(13, this, new ActionCallback(target, 28), false);
                    Connection conn = (SessionConnection) service.transport;
                    conn.getClass();
                    try {
                        PacketWriter packet = conn.openSession();
                        packet.writeOpcode((byte) 17);
                        packet.writeString(id);
                        packet.send(new PacketHandler(callback, 20));
                        return;
                    } catch (Exception e) {
                        callback.onFailure(e);
                        return;
                    }
                } else {
                    target.onError(new FatalError("FreeProductsCannotBeGiftedETC[i18n]: Free products cannot be gifted to other users.",
                            null, 0));
                    return;
                }
            } else if (recipient == null || store.allowsGifting()) {
                Diagnostics.logDebug("Inventory.cashierInstall: running...");
                installCashierFor(new LoadTask(this, target, state, recipient, 6, false), entitlement.defaultValue);
                return;
            } else {
                target.onError(new FatalError("TheStoreDoesNotAllowGiftingETC[i18n]: The store does not allow gifting products to other users.",
                        null, 0));
                return;
            }
        }
        // Reached only when the product is disabled or a possessable is already active.
        target.onError(new FatalError("Already purchased or disabled: " + new OrderKey(entitlement.defaultValue) + ".", null, 0));
    }

  /**
   * Starts the cashier install once for any number of concurrent callers. The first caller
   * triggers it, and callers arriving before it ends are chained into pendingCashier.
   */
  public final void installCashier(Callback callback) {
    boolean install;
    synchronized (this.cashierLock) {
      // After disposal nothing is installed, but the caller still hears success and is not left
      // waiting.
      if (this.disposed) {
        callback.onSuccess();
        return;
      }
      Callback pending = this.pendingCashier;
      if (pending != null) {
        this.pendingCashier = new CallbackDispatcher(new Callback[]{pending, callback}, 3);
        install = false;
      } else {
        this.pendingCashier = callback;
        install = true;
      }
      this.cashierIdle = false;
    }
    // The install runs outside cashierLock, and only the caller that set install to true reaches
    // it.
    if (install) {
      Diagnostics.logDebug("Inventory: installing cashier...");
      InventoryListener listener = new InventoryListener(this);
      this.cashierInstaller = listener;
      this.store.install(listener);
    }
  }

  /**
   * Makes sure the catalog knows the product before installing the cashier. A known id installs at
   * once; an unknown id is first looked up on the server; a null id instead queries the whole
   * range from 0 to Long.MAX_VALUE.
   */
  public final void installCashierFor(Callback callback, String id) {
    if (id != null) {
      if (this.catalog.getByKey(id) != null) {
        installCashier(callback);
        return;
      }
      InventoryCallback step = new InventoryCallback(this, callback, 0);
      NetworkService service = getConnection();
      LookupCallback lookup = new LookupCallback(this, step, id, 12, false);
      OrderKey op = new OrderKey(id);
      service.remote.sendRequest(lookup, op, false);
      return;
    }
    InventoryCallback step = new InventoryCallback(this, callback, 1);
    NetworkService service = getConnection();
    TaskCallback query = new TaskCallback(20, this, step, false);
    service.remote.query(query, 0L, Long.MAX_VALUE, false);
  }

  /**
   * With null events, evicts the cached account data and schedules a fresh history fetch for the
   * current user. Otherwise it sends all events in one request, their count first, and the
   * server's reply goes to an InventoryCallback.
   */
  public final void addBargains(Callback callback, Event[] events) {
    if (events == null) {
      getConnection().account.evictAll();
      NetworkService service = getConnection();
      TaskCallback fetch = new TaskCallback(22, this, callback, false);
      UserId user = service.getUser();
      service.history.schedule(fetch, Long.MAX_VALUE, user, false);
      return;
    }
    AppWindow clientWindow = ConfigReport.getApp().window;
    getConnection().isConnected();
    NetworkService service = getConnection();
    InventoryCallback step = new InventoryCallback(this, callback, 2);
    Connection conn = (SessionConnection) service.transport;
    conn.getClass();
    try {
      PacketWriter packet = conn.openSession();
      packet.writeOpcode((byte) 43);
      packet.writeInt(events.length);
      for (int i = 0; i < events.length; i++) {
        Event.SERIALIZER.write(packet, events[i]);
      }
      // A failure while opening or writing the request goes to the same step that handles the
      // server's reply.
      packet.send(new PacketHandler(step, 19));
    } catch (Exception e) {
      step.onFailure(e);
    }
  }

  /**
   * Restores the user's purchases: orders (events that the store reports) are handed to the server
   * as addBargains does; with none (null, or the store holds none), the balances, products and
   * ledger are loaded again (syncBalances), and callback is told the outcome.
   */
  public final void restore(final Callback callback, Event[] orders) {
    if (orders != null && orders.length > 0) {
      addBargains(callback, orders);
      return;
    }
    // The adapter forwards the outcome of syncBalances, which takes a BaseCallback rather than a
    // Callback.
    syncBalances(new app.callbacks.BaseCallback() {
      @Override
      public void onSuccess() {
        callback.onSuccess();
      }

      @Override
      public void onFailure(Exception error) {
        callback.onFailure(error);
      }
    });
  }

    /**
     * Linear search of the held balances for the first item whose key equals key; null when none
     * matches. Balances must be loaded.
     */
    public final InventoryItem findBalance(BalanceKey key) {
        synchronized (balancesLock) {
            for (long i = 0; ; i++) {
                if (i >= balances.buffer.count) {
                    return null;
                } else if (((InventoryItem) balances.get(i)).key.equals(key)) {
                    return (InventoryItem) balances.get(i);
                }
            }
        }
    }

    /**
     * A balance with an expiry yields the milliseconds left, never negative; one without an expiry
     * yields its remaining count; an unknown key yields 0. For example, expiry 10,000 and now
     * 9,000 give 1,000, while now 11,000 gives 0.
     */
    public final long getBalance(BalanceKey key) {
        InventoryItem balance = findBalance(key);
        if (balance != null) {
            if (balance.expiry != null) {
                long remaining = balance.expiry.millis - DateTime.currentMillis();
                if (remaining >= 0) {
                    return remaining;
                }
                return 0L;
            }
            return balance.remaining;
        }
        return 0;
    }

  /**
   * Requests each key's entries over the range 0 to Long.MAX_VALUE, with first placed ahead of
   * keys when given. Each reply fills its own ValueHolder in key order.
   */
  public final void fetchBalances(ResultHandler handler, BalanceKey first, BalanceKey[] keys) {
    if (first != null) {
      BalanceKey[] all = new BalanceKey[(keys.length + 1)];
      all[0] = first;
      System.arraycopy(keys, 0, all, 1, keys.length);
      keys = all;
    }
    NetworkService service = getConnection();
    TaskCallback callback = new TaskCallback(21, this, handler, false);
    service.getClass();
    ValueHolder[] holders = new ValueHolder[keys.length];
    AsyncLoader loader = AsyncLoader.create();
    for (int i = 0; i < keys.length; i++) {
      ProgressCallback progress = loader.newDecodedLoad(holders[i] = new ValueHolder(null));
      Value key = keys[i];
      RemoteClient remote = service.remote;
      remote.getClass();
      try {
        PacketWriter out = remote.openPacket();
        out.writeOpcode((byte) 1);
        out.writeLong(0L);
        out.writeLong(Long.MAX_VALUE);
        // A null key asks without a filter, writing false in place of the one-element Suid array.
        if (key != null) {
          out.writeFlag(true);
          out.beginArray(1);
          Suid.SERIALIZER.write(out, (Suid) key.value);
          out.endArray();
        } else {
          out.writeFlag(false);
        }
        out.writeFlag(true);
        out.send(new ActionDispatcher(remote, progress, 3));
      } catch (Exception e) {
        progress.onFailure(e);
      }
    }
    // Set after all loads are registered; the CallbackTask then receives the holders array.
    loader.setCallDone(new CallbackTask(holders, callback, 16));
  }

    /**
     * Looks the product up by its key through the store's id index, under balancesLock.
     */
    public final InventoryItem2 getItem(BalanceKey key) {
        synchronized (balancesLock) {
            return (InventoryItem2) products.findById(key);
        }
    }

    /**
     * The card of the given slot: the product at that place in the product list, its count the
     * balance held of it (0 while the products or balances aren't loaded, or the slot holds no
     * product), brought up to date on each call.
     */
    public final app.cards.Card find(int slotId) {
        long held = 0L;
        synchronized (balancesLock) {
            if (products != null && balances != null && slotId >= 0 && slotId < products.buffer.count) {
                // For a balance with an expiry, getBalance gives the milliseconds left, so that is
                // the count the card shows.
                held = getBalance(((InventoryItem2) products.get(slotId)).key);
            }
            app.cards.Card card = cards.get(slotId);
            if (card == null) {
                card = new app.cards.Card(0);
                cards.put(slotId, card);
            }
            // Clamped so that a balance above Integer.MAX_VALUE, such as a distant expiry in
            // milliseconds, shows as Integer.MAX_VALUE instead of wrapping negative.
            card.stats.count = (int) Math.min(held, Integer.MAX_VALUE);
            return card;
        }
    }

    /**
     * Returns the first product whose name equals name, or null for a null name or no match.
     */
    public final InventoryItem2 findItemByName(String name) {
        if (name != null) {
            synchronized (balancesLock) {
                for (long j = 0; ; j++) {
                    if (j >= products.buffer.count) {
                        return null;
                    } else if (name.equals(((InventoryItem2) products.get(j)).name)) {
                        return (InventoryItem2) products.get(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unknown keys count as inactive; otherwise the balance item decides.
     */
    public final boolean isActive(BalanceKey key) {
        InventoryItem balance = findBalance(key);
        if (balance != null) {
            return balance.isActive();
        }
        return false;
    }

    /**
     * Rebuilds the balances from config, one per loaded product, then verifies them against the
     * stored license and zeroes them all if it doesn't match.
     */
    public final void loadBalances(Config config) {
        synchronized (balancesLock) {
            int empty;
            // An empty config skips the license check; its balances already default to no expiry
            // and 0.
            if (config.props.size() == 0) {
                empty = 1;
            } else {
                empty = 0;
            }
            long checksum = 0;
            EntryStore loaded = new EntryStore(products.buffer.count);
            for (long i = 0; i < products.buffer.count; i++) {
                InventoryItem2 product = (InventoryItem2) products.get(i);
                InventoryItem balance = new InventoryItem(UserId.ANONYMOUS, product.key);
                // -1 marks no expiry; saveBalances writes the same key names and marker.
                long expiry = config.getLong((("balance-" + product.key.toString()) + "-expiry"), -1);
                if (expiry != -1) {
                    balance.expiry = new DateTime(expiry);
                } else {
                    balance.expiry = null;
                }
                balance.remaining = config.getLong((("balance-" + product.key.toString()) + "-amount"), 0);
                loaded.add(balance);
                // Same checksum as saveBalances: for each product, the key's msb shifted right by
                // 8, plus the expiry millis if set, else the remaining amount. Example: a shifted
                // msb of 5 with remaining 3 adds 8. Long overflow wraps the same way on both
                // sides.
                checksum += (((Suid) product.key.value).msb >>> 8)
                        + (balance.expiry != null ? balance.expiry.millis : balance.remaining);
            }
            // Set before the check below, because its reset loop finds each balance through
            // findBalance.
            this.balances = loaded;
            if (empty == 0) {
                String license = config.getString("license", null);
                StringBuilder append = new StringBuilder();
                ServiceInfo2 serviceInfo = ConfigReport.getApp().getServiceInfo();
                // The hash covers the store kind's code and the checksum, as in "<code>:8", so
                // balances saved under another store kind also fail the check.
                int hash = Hashing.hash(
                        append.append((serviceInfo != null ? serviceInfo.storeKind : StoreKind.UNKNOWN).code)
                                .append(":")
                                .append(checksum)
                                .toString());
                // A missing license, or one whose version differs from the hash, resets every
                // product's balance to no expiry and 0.
                if (license == null || hash != Diagnostics.decodeBase32(license).version) {
                    Diagnostics.logDebug("InventoryExtern: license key doesn't match --> resetting balances.");
                    for (long i = 0; i < products.buffer.count; i++) {
                        InventoryItem balance = findBalance(((InventoryItem2) products.get(i)).key);
                        balance.expiry = null;
                        balance.remaining = 0L;
                    }
                }
            }
        }
    }

    /**
     * Loads the product list from the product file in the cash directory when it exists; otherwise
     * it sets an empty list and reports success at once. Both paths end in an InventoryCallback
     * wrapping done.
     */
    public final void loadProducts(Callback done) {
        if (limits != null) {
            limits = CreditRules.create(100L, 1L, 1L, 86400000L, 500L, Long.MAX_VALUE, Long.MAX_VALUE, 250L, 250L, 250L, 250L, 99L, 99L, Long.MAX_VALUE, Long.MAX_VALUE, 999L, 999L, 999L, 999L);
        }
        InventoryCallback step = new InventoryCallback(this, done, 3);
        VfsFile file = this.cashDir.child("inventory_extern_product.conf");
        try {
            if (file.exists()) {
                Loader.load(new TaskCallback(23, this, step, false), file);
            } else {
                synchronized (balancesLock) {
                    products = new EntryStore(0);
                }
                step.onSuccess();
            }
        } catch (Exception e) {
            step.onFailure(e);
        }
    }

  /**
   * Queues key (with its value, or null) on pending: the next flush syncs the balances with the
   * server.
   */
  public final void enqueue(String key, Object value) {
    pending.put(key, value);
  }

  /**
   * Reads connection under storeLock, the lock the constructor wrote it under.
   */
  public final NetworkService getConnection() {
    synchronized (this.storeLock) {
      return this.connection;
    }
  }

  /**
   * Schedules an ActionTask for this inventory at standard priority instead of running it on the
   * calling thread.
   */
  public final void openStore() {
    ActionTask action = new ActionTask(this, 19, (byte) 0);
    ConfigReport.getApp().schedule(action, Priority.STD);
  }

    /**
     * Loads the balances, products and ledger again, as syncBalances does (after a promo code is
     * redeemed); done is told the outcome.
     */
    public final void reload(final app.common.ResultHandler done) {
        syncBalances(new app.callbacks.BaseCallback() {
            @Override
            public void onSuccess() {
                done.onSuccess();
            }

            @Override
            public void onFailure(Exception error) {
                done.onFailure(error);
            }
        });
    }

    /**
     * Reloads the user's balances of the products (keys; null: every product the inventory lists)
     * from the inventory's service and saves them as the inventory's; callback hears once they are
     * saved. The request (this build's number 23) carries the count and the keys; the answer is the
     * count and the balances.
     */
    public final void reload(final Callback callback, BalanceKey[] keys) {
        BalanceKey[] products = keys != null ? keys : getItemIds();
        try {
            app.io.RequestWriter request = ((SessionConnection) getConnection().transport).openSession();
            request.writeByte((byte) 23);
            request.writeInt(products.length);
            for (BalanceKey key : products) {
                BalanceKey.CODEC.writeValue(request, key);
            }
            request.send(new rpc.ResponseListener() {
                @Override
                public void onResponse(app.io.FlowControlReader in) {
                    // A false flag is followed by an encoded error, which goes to callback in
                    // place of any balances.
                    if (!in.readBoolean()) {
                        callback.onFailure((Exception) app.error.LevelError.CODEC.readValue(in));
                        return;
                    }
                    long count = in.readLong();
                    EntryStore balances = new EntryStore(count);
                    for (long i = 0; i < count; i++) {
                        balances.add((InventoryItem) InventoryItem.typeInfo.readValue(in));
                    }
                    // saveBalances replaces the held balances with these, so when keys was a
                    // subset the other balances are no longer held. The file is written only when
                    // something differs.
                    saveBalances(new CallbackDispatcher(callback, 10), balances);
                }

                @Override
                public void onFailure(Exception error) {
                    callback.onFailure(error);
                }
            });
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    /**
     * Loads the balances, products and ledger again (after a game is joined or left); nobody waits
     * for it, so a failure is only logged.
     */
    public final void refresh() {
        syncBalances(new app.callbacks.BaseCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception error) {
                Diagnostics.logSevere("Error refreshing the inventory.", error);
            }
        });
    }

    /**
     * Offline, this falls back to loadProducts. Online, it runs up to three loads together, and
     * LoadCallback receives all three holders once the loader finishes.
     */
    public final void syncBalances(app.callbacks.BaseCallback done) {
        NetworkService current = getConnection();
        if (current == null || !current.isConnected()) {
            loadProducts(done);
            return;
        }
        AsyncLoader loader = AsyncLoader.create();
        ValueHolder requestResult = new ValueHolder(null);
        ValueHolder profileResult = new ValueHolder(null);
        ValueHolder ledgerResult = new ValueHolder(null);
        NetworkService service = getConnection();
        ProgressCallback progress = loader.newDecodedLoad(requestResult);
        Connection conn = (SessionConnection) service.transport;
        conn.getClass();
        try {
            PacketWriter packet = conn.openSession();
            packet.writeOpcode((byte) 22);
            packet.send(new ResponseReader(progress, 6));
        } catch (Exception e) {
            progress.onFailure(e);
        }
        NetworkService own = this.connection;
        // The profile is requested only for a signed-in user; otherwise profileResult stays null
        // for LoadCallback.
        if (own.getUser() != null) {
            NetworkService profiles = getConnection();
            ProgressCallback profileProgress = loader.newDecodedLoad(profileResult);
            UserId user = own.getUser();
            profiles.profiles.sendRequest(profileProgress, user, false);
        }
        NetworkService ledger = getConnection();
        ProgressCallback ledgerProgress = loader.newDecodedLoad(ledgerResult);
        ledger.ledger.query(ledgerProgress, 0L, Long.MAX_VALUE, false);
        // Registered last, after every load has been added to the loader.
        loader.setCallDone(new LoadCallback(this, done, requestResult, profileResult, ledgerResult));
    }

    /**
     * Writes the balances held in memory to the inventory file again through saveBalances, with
     * the checksum that loadBalances checks them by; only what is already held is written, so
     * nothing is granted. Nothing is written before balances are loaded; a failed write is logged.
     */
    public final void save() {
        // Balances are null only inside this lock, so other readers never see them missing.
        synchronized (balancesLock) {
            EntryStore held = this.balances;
            if (held == null) {
                return;
            }
            // saveBalances writes only balances that differ from the held ones; with none held it
            // takes these as changed, holds them again and writes them.
            this.balances = null;
            saveBalances(new CallbackDispatcher(new Callback<Object>() {
                @Override
                public void onFailure(Exception error) {
                    Diagnostics.logSevere("Error saving the balances.", error);
                }
            }, 10), held);
        }
    }

    /**
     * Replaces the held balances with updated. It writes them and a fresh license to the balance
     * file only when some updated entry has no equal held entry under the same source and key.
     */
    public final void saveBalances(CallbackDispatcher done, EntryStore updated) {
        boolean changed;
        long checksum = 0;
        synchronized (balancesLock) {
            if (this.balances != null) {
                long j = 0;
                while (true) {
                    if (j >= updated.buffer.count) {
                        changed = false;
                        break;
                    }
                    InventoryItem balance = (InventoryItem) updated.get(j);
                    InventoryItem previous = (InventoryItem) this.balances
                            .findById(new ItemKey(balance.source, balance.key));
                    // Entries that are held but absent from updated don't count as a change. So a
                    // smaller updated store whose entries all match replaces the held one without
                    // a write.
                    if (previous != null && previous.equals(balance)) {
                        j++;
                    } else {
                        changed = true;
                        break;
                    }
                }
            } else {
                changed = true;
            }
            this.balances = updated;
        }
        if (changed) {
            Reporter props = new Reporter();
            synchronized (balancesLock) {
                for (int i = 0; ; i++) {
                    if (i >= updated.buffer.count) {
                        break;
                    }
                    InventoryItem balance = (InventoryItem) updated.get(i);
                    // Written in the format loadBalances reads: -1 for no expiry, amounts as
                    // decimal strings.
                    long expiry = balance.expiry != null ? balance.expiry.millis : -1;
                    props.put((("balance-" + balance.key.toString()) + "-expiry"), Long.toString(expiry));
                    props.put((("balance-" + balance.key.toString()) + "-amount"), Long.toString(balance.remaining));
                    checksum += (((Suid) balance.key.value).msb >>> 8)
                            + (balance.expiry != null ? balance.expiry.millis : balance.remaining);
                }
            }
            StringBuilder append = new StringBuilder();
            ServiceInfo2 serviceInfo = ConfigReport.getApp().getServiceInfo();
            int hash = Hashing.hash(
                    append.append((serviceInfo != null ? serviceInfo.storeKind : StoreKind.UNKNOWN).code)
                            .append(":")
                            .append(checksum)
                            .toString());
            // The license carries the hash as its version, together with a newly generated Suid;
            // loadBalances compares only that version.
            props.put("license", Diagnostics.encodeBase32(new Revision(Suid.generateDefault(), hash)));
            VfsFile file = this.cashDir.child("inventory_extern_balance.conf");
            // A failure to create the directory is logged, and the write is still tried.
            try {
                this.cashDir.create();
            } catch (Exception e) {
                Diagnostics.logSevere("Error creating directory.", e);
            }
            // done is passed on to the asynchronous write.
            AssetCache.loadAsync(new CallbackDispatcher(done, 10), props.serialize(false), file, Codec.INSTANCE);
            return;
        }
        // Nothing changed, so success is reported without touching the file.
        done.onSuccess();
    }
}
