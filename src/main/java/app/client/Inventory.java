/*
 * Client-side holder of the store cashier, shop and signed-in account that works out which
 * products a mod entry still needs and lists the coin packs on sale. The cashier supplies
 * ownership checks (isActive) and item lookup by name. getPendingRequirements and
 * getMissingProducts answer with a BackendRegistry holding the balance keys to buy, or null when
 * nothing is missing. dispose releases the cashier in two locked steps and drops the reference,
 * after which the other methods cannot be used.
 */
package app.client;

import app.flags.AccessPolicy;
import app.backend.BackendRegistry;
import app.collect.ActionTask;
import app.config.ConfigReport;
import app.crash.Diagnostics;
import app.ids.SmallInt;
import app.state.Disposable;
import app.inventory.Balance;
import app.inventory.BalanceKey;
import billing.Cashier;
import app.inventory.CreditRules;
import app.inventory.InventoryItem2;
import app.inventory.ProductType;
import app.modpack.ModRecord;
import app.system.LicenseType;

public abstract class Inventory implements Disposable, ClientSession, ClockSource, ProviderBase, client.StoreClient, client.Licenses, client.LicenseService {

	/**
	 * Each key pairs a product type with a fixed long. productB and productC are the keys the
	 * requirement checks test, and productA joins productB in the unlock packs.
	 */
	public static final BalanceKey productA = app.inventory.BalanceKey.create(ProductType.CONSUMABLE_NOT, 1444680240000L);
	public static final BalanceKey productB = app.inventory.BalanceKey.create(ProductType.CONSUMABLE_NOT, 1444680241000L);
	public static final BalanceKey productC = app.inventory.BalanceKey.create(ProductType.CONSUMABLE_NOT, 1444680242000L);

	static {
		// key is created but not kept
		app.inventory.BalanceKey.create(ProductType.CONSUMABLE_NOT, 1444680360000L);
	}

	/**
	 * The only key here of MEMBERSHIP type. The unlock packs grant it an amount rather than a
	 * count, and the larger pack's amount is ten times the smaller's.
	 */
	public static final BalanceKey membership = app.inventory.BalanceKey.create(ProductType.MEMBERSHIP, 1444680420000L);
	public static final BalanceKey productD = app.inventory.BalanceKey.create(ProductType.CONSUMABLE_NOT, 1444680601000L);

	static {
		// key is created but not kept
		app.inventory.BalanceKey.create(ProductType.CONSUMABLE_NOT, 1444680602000L);
	}

	/**
	 * Holds two locks, state flags and the cached limits, products and balances. The methods below
	 * dereference it unchecked, so they may only run while it is set, which is before dispose.
	 */
	public app.inventory.Inventory cashier;

	/** The shop that sells the products, set once the start-up has built it. */
	public shop.Shop shop;

	/**
	 * The store account of the signed-in user with the plan that the game's server granted it;
	 * null while the server has named none, so no plan is held and a download's plan requirement
	 * stays unmet (see MapDownloadScreen.refreshPanels, rules.Plans).
	 */
	public user.Account account;

	@Override
	public final void dispose(){
		// The null check makes a second dispose a no-op, because the first one ends by nulling the
		// field.
		if (this.cashier != null){
			// cashierLock guards the installer registration and the idle flag. The cached data is
			// cleared separately under installLock, so the two locks are never held together.
			synchronized (this.cashier.cashierLock){
				if (this.cashier.disposed){
					Diagnostics.logTrace("Inventory: disposing cashier...");

					// The flag is cleared before the installer is unregistered and nulled, all
					// under the same lock.
					this.cashier.disposed = false;
					this.cashier.store.unregister(this.cashier.cashierInstaller);

					this.cashier.cashierInstaller = null;
				}

				// The cashier is marked idle whether or not an installer was registered.
				this.cashier.cashierIdle = true;
			}

			synchronized (this.cashier.installLock){
				// The cached data is released only when it was loaded. An uninitialized cashier
				// has nothing to clear.
				if (this.cashier.initialized){
					this.cashier.initialized = false;
					this.cashier.limits = null;
					this.cashier.products = null;
					this.cashier.balances = null;
				}
			}

			this.cashier = null;
		}
	}

	/**
	 * Returns the limits loaded from the store when present, and otherwise the cashier's built-in
	 * defaultLimits.
	 */
	public final CreditRules getInventory(){
		if (this.cashier.limits != null){
			return this.cashier.limits;
		}

		return this.cashier.defaultLimits;
	}

	/**
	 * bl forces a requirement to be built whatever is owned. Otherwise keys are listed only when
	 * the market mode is not FULL and productB is not active. When the entry's serialized pack
	 * matches an inventory item, the item's key goes first and the name is passed as null. If
	 * nothing matches, the name is passed with the keys instead. For example, with bl true, a
	 * non-PEER_JOIN loader and no matching item, the result holds the name plus {productB,
	 * productC}.
	 */
	public final BackendRegistry getPendingRequirements(ModRecord entry, boolean bl) {
		BalanceKey key_a = app.client.Inventory.productB;

		BackendRegistry game1 = null;

		if (bl) {
			if (entry.loader.equals(AccessPolicy.PEER_JOIN)) {
				String string_ = entry.pack.serialize();

				InventoryItem2 item2 = this.cashier.findItemByName(string_);

				if (item2 == null) {
					BalanceKey[] array_ = new BalanceKey[] {key_a};
					game1 = new BackendRegistry(25, string_, array_, false);
				} else {
					BalanceKey key_b = item2.key;
					BalanceKey[] array_ = new BalanceKey[] {key_b, key_a};
					game1 = new BackendRegistry(25, null, array_, false);
				}
			} else {
				String string_ = entry.pack.serialize();

				InventoryItem2 item2 = this.cashier.findItemByName(string_);

				BalanceKey key_c = app.client.Inventory.productC;

				if (item2 == null) {
					BalanceKey[] array_ = new BalanceKey[] {key_a, key_c};
					game1 = new BackendRegistry(25, string_, array_, false);
				} else {
					BalanceKey key_b = item2.key;
					BalanceKey[] array_ = new BalanceKey[] {key_b, key_a, key_c};
					game1 = new BackendRegistry(25, null, array_, false);
				}
			}
		} else if (ConfigReport.getApp().loader.marketMode != LicenseType.FULL) {
			// productB alone satisfies this path: once it is active the method returns null,
			// whatever the loader is.
			if (!this.cashier.isActive(key_a)) {
				if (entry.loader.equals(AccessPolicy.PEER_JOIN)) {
					String string_ = entry.pack.serialize();

					InventoryItem2 item2 = this.cashier.findItemByName(string_);

					if (item2 == null) {
						BalanceKey[] array_ = new BalanceKey[] {key_a};
						game1 = new BackendRegistry(25, string_, array_, false);
					} else {
						BalanceKey key_b = item2.key;
						// An owned pack item needs nothing, so game1 stays null and no requirement
						// is returned.
						if (!this.cashier.isActive(key_b)) {
							BalanceKey[] array_ = new BalanceKey[] {key_b, key_a};
							game1 = new BackendRegistry(25, null, array_, false);
						}
					}
				} else {
					// This path reuses getMissingProducts, so it yields a requirement only when
					// productC and productB are both inactive. If either is active it returns
					// null.
					BackendRegistry game = getMissingProducts();

					if (game != null) {
						String string_ = entry.pack.serialize();

						InventoryItem2 item2 = this.cashier.findItemByName(string_);

						// The key array is read back from the registry's extra field and reused as
						// it is when no item matches.
						BalanceKey[] array_ = (BalanceKey[]) game.extra;

						if (item2 == null) {
							game1 = new BackendRegistry(25, string_, array_, false);
						} else {
							BalanceKey key_b = item2.key;

							if (!this.cashier.isActive(key_b)) {
								// Prepends the item's key to the copied keys. For example,
								// {productC, productB} becomes {item key, productC, productB}.
								BalanceKey[] array2 = new BalanceKey[array_.length + 1];
								array2[0] = key_b;
								System.arraycopy(array_, 0, array2, 1, array_.length);
								game1 = new BackendRegistry(25, null, array2, false);
							}
						}
					}
				}
			}
		}

		return game1;
	}

	/**
	 * Returns null under the FULL market mode, or when productC or productB is already active.
	 * Only when both are inactive does it list {productC, productB}.
	 */
	public final BackendRegistry getMissingProducts() {
		if (ConfigReport.getApp().loader.marketMode == LicenseType.FULL) {
			return null;
		}

		if (!this.cashier.isActive(app.client.Inventory.productC)) {
			if (!this.cashier.isActive(app.client.Inventory.productB)) {
				BalanceKey[] array = new BalanceKey[] {app.client.Inventory.productC, app.client.Inventory.productB};
				return new BackendRegistry(25, null, array, false);
			}
		}

		return null;
	}

	public final ActionTask[] getCoinPacks() {
		// A fresh array of tasks is built on every call. Each task carries an id, a label, the
		// balances it grants and the value 11. Coin amounts are booked against
		// InventoryItem2.DEFAULT_KEY.
		ActionTask[] coinPacks = new ActionTask[] {
			// Basic coin pack: 100 coins
			new ActionTask(SmallInt.valueOf(1100001), "+100 Coins", new Balance[] {
					app.inventory.Balance.create(app.inventory.InventoryItem2.DEFAULT_KEY, 100L)
				},
				11
			),
			// Small coin pack: 250 coins
			new ActionTask(SmallInt.valueOf(1100002), "+250 Coins", new Balance[] {
					app.inventory.Balance.create(app.inventory.InventoryItem2.DEFAULT_KEY, 250L)
				},
				11
			),
			// Medium coin pack: 1000 coins
			new ActionTask(SmallInt.valueOf(1100010), "+1000 Coins", new Balance[] {
					app.inventory.Balance.create(app.inventory.InventoryItem2.DEFAULT_KEY, 1000L)
				},
				11
			),
			// Deluxe pack: 1000 coins + unlock keys and membership
			new ActionTask(SmallInt.valueOf(1000010), "+1000 Coins & Unlock", new Balance[] {
					app.inventory.Balance.create(app.inventory.InventoryItem2.DEFAULT_KEY, 1000L),
					app.inventory.Balance.create(app.client.Inventory.productA, 1L),
					app.inventory.Balance.create(app.client.Inventory.productB, 1L),
					app.inventory.Balance.create(app.client.Inventory.membership, 32140800000L)
				},
				11
			),
			// Large coin pack: 2000 coins
			new ActionTask(SmallInt.valueOf(1100020), "+2000 Coins", new Balance[] {
					app.inventory.Balance.create(app.inventory.InventoryItem2.DEFAULT_KEY, 2000L)
				},
				11
			),
			// Ultimate coin pack: 10000 coins
			new ActionTask(SmallInt.valueOf(1100100), "+10000 Coins", new Balance[] {
					app.inventory.Balance.create(app.inventory.InventoryItem2.DEFAULT_KEY, 10000L)
				},
				11
			),
			// Mega deluxe pack: 10000 coins + unlock keys and a longer membership
			new ActionTask(SmallInt.valueOf(1000100), "+10000 Coins & Unlock", new Balance[] {
					app.inventory.Balance.create(app.inventory.InventoryItem2.DEFAULT_KEY, 10000L),
					app.inventory.Balance.create(app.client.Inventory.productA, 1L),
					app.inventory.Balance.create(app.client.Inventory.productB, 1L),
					app.inventory.Balance.create(app.client.Inventory.membership, 321408000000L)
				},
				11
			)
		};

		return coinPacks;
	}

}
