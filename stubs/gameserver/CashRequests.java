package gameserver;

import app.account.UserId;
import app.error.FatalError;
import app.ids.Suid;
import app.inventory.Allocation;
import app.inventory.BalanceKey;
import app.inventory.CreditRules;
import app.inventory.InventoryItem;
import app.inventory.InventoryItem2;
import app.inventory.OrderKey;
import app.inventory.Product;
import app.inventory.StoreProduct;
import app.inventory.TransactionType;
import app.purchase.Event;
import app.system.Market;
import app.time.DateTime;
import app.time.YearMonthField;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;
import session.CashService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The game server stand-in's inventory service (part of the stand-in, see GameServerStandIn), the
 * cash server: the store's offers (products by resource id, with each market's sku), the products
 * of the inventory (each the amount of a balance that one purchase of it grants) and each
 * account's balances. A purchase is verified with the store that sold it (the billing stand-in
 * holds the purchase under its token, of the sku) before it is applied, once per order.
 * <ul>
 * <li>cash 43: apply purchases: the count, then each purchase (Event: order id, resource id, sku,
 * token, ...); each verified purchase credits what its product grants. Answers success alone.</li>
 * <li>cash 22: the credit rules.</li>
 * <li>cash 23 (this build's number): the session's balances: the count and the products' keys;
 * answers the count and each balance (0 of a product not bought).</li>
 * <li>product store -1 / -2: one offer by its resource id (OrderKey) / all offers.</li>
 * <li>product store 1: the offer that sells a balance key: the range, the key, a flag; answers the
 * offer, or null.</li>
 * <li>revision store -1: the revision of an account's inventory (the purchases applied).</li>
 * <li>ledger store -2: the products of the inventory, each with its dates.</li>
 * <li>purchase store -1 (this build's store name): an account's purchase records (the range's end
 * aside): each purchase applied, with the product's key and the amount it granted.</li>
 * <li>sale 23: the funding of a transaction type (what the donations go to) this month: the coins
 * donated to it (all in this month, as the stand-in keeps them in memory); it keeps no fees to
 * cover, so no cap.</li>
 * <li>sale 24: the session's account donates coins to a transaction type: the type, the amount and
 * an optional session key; the coins are taken from the account's balance when it holds them,
 * else the donation is refused. Answers success alone.</li>
 * </ul>
 */
public final class CashRequests {

	/** The store's offers and the inventory's products, as the store sells them. */
	public final List<Product> offers = new ArrayList<>();
	public final List<InventoryItem2> products = new ArrayList<>();
	public CreditRules rules = CreditRules.create(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
	/** The balances of each account by product key, the count of its purchases applied, and the orders applied. */
	public final Map<UserId, Map<BalanceKey, Long>> balances = new HashMap<>();
	private final Map<UserId, Long> revisions = new HashMap<>();
	/** The purchases applied to each account. */
	private final Map<UserId, List<StoreProduct>> purchases = new HashMap<>();
	/** The coins donated to each transaction type. */
	private final Map<TransactionType, Long> donated = new HashMap<>();
	private final Set<String> applied = new HashSet<>();

	CashRequests(GameServerStandIn server) {
		server.serve("cash/cash/43", (request, reply) -> {
			GameServerStandIn.Member member = server.member(request);
			for (int i = request.in.readInt(); i > 0; i--) {
				apply(member.account.key, (Event) Event.CODEC.readValue(request.in));
			}
		});
		server.serve("cash/cash/22", (request, reply) -> CreditRules.SERIALIZER.writeValue(reply, rules));
		server.serve("cash/product/-1", (request, reply) -> {
			Product offer = offer((String) ((OrderKey) OrderKey.typeInfo.readValue(request.in)).value);
			if (offer == null) {
				throw new FatalError("ProductNotAvailable[i18n]: Product not available.", null, 0);
			}
			Product.typeInfo.writeValue(reply, offer);
		});
		server.serve("cash/product/-2", (request, reply) -> {
			reply.writeLong(offers.size());
			for (Product offer : offers) {
				Product.typeInfo.writeValue(reply, offer);
			}
		});
		server.serve("cash/product/1", (request, reply) -> {
			// the offer that sells the balance key: the range, the key, a flag
			request.in.readLong();
			request.in.readLong();
			BalanceKey key = null;
			if (request.in.readBoolean()) {
				request.in.enterFrame(1);
				key = new BalanceKey((Suid) Suid.SERIALIZER.readValue(request.in));
				request.in.finishFrame();
			}
			request.in.readBoolean();
			Product sold = null;
			for (Product offer : offers) {
				sold = sold == null && offer.key.equals(key) ? offer : sold;
			}
			Product.typeInfo.writeValue(reply, sold);
		});
		server.serve("cash/cash/23", (request, reply) -> {
			// the session's balances of the products, 0 of one not bought
			UserId user = server.member(request).account.key;
			int count = request.in.readInt();
			reply.writeLong(count);
			for (int i = 0; i < count; i++) {
				BalanceKey key = (BalanceKey) BalanceKey.CODEC.readValue(request.in);
				InventoryItem balance = new InventoryItem(user, key);
				balance.remaining = balances.getOrDefault(user, Map.of()).getOrDefault(key, 0L);
				InventoryItem.typeInfo.writeValue(reply, balance);
			}
		});
		server.serve("sale/sale/23", (request, reply) -> {
			TransactionType type = (TransactionType) TransactionType.typeInfo.readValue(request.in);
			java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
			Allocation funding = new Allocation(type, new YearMonthField(today.getYear() * 100 + today.getMonthValue()));
			funding.amount = donated.getOrDefault(type, 0L);
			Allocation.typeInfo.writeValue(reply, funding);
		});
		server.serve("sale/sale/24", (request, reply) -> {
			UserId user = server.member(request).account.key;
			TransactionType type = (TransactionType) TransactionType.typeInfo.readValue(request.in);
			long amount = request.in.readLong();
			Map<BalanceKey, Long> held = balances.computeIfAbsent(user, key -> new HashMap<>());
			if (held.getOrDefault(InventoryItem2.DEFAULT_KEY, 0L) < amount) {
				throw new FatalError("NotEnoughCoinsToDonate[i18n]: You do not have enough coins to donate.", null, 0);
			}
			held.merge(InventoryItem2.DEFAULT_KEY, -amount, Long::sum);
			donated.merge(type, amount, Long::sum);
		});
		server.serve("cash/revision/-1", (request, reply) -> {
			CashService.REVISION.writeValue(reply, revisions.getOrDefault((UserId) UserId.CODEC.readValue(request.in), 0L));
		});
		server.serve("cash/purchase/-1", (request, reply) -> {
			List<StoreProduct> records = purchases.getOrDefault((UserId) UserId.CODEC.readValue(request.in), List.of());
			request.in.readLong();
			reply.writeLong(records.size());
			for (StoreProduct record : records) {
				StoreProduct.CODEC.writeValue(reply, record);
			}
		});
		server.serve("cash/ledger/-2", (request, reply) -> {
			reply.writeLong(products.size());
			for (InventoryItem2 product : products) {
				// the store dates each product it holds (created, last changed): one that a run gave
				// without its dates is dated when the store first serves it
				if (product.limit == null) {
					product.expiry = product.limit = DateTime.now();
				}
				InventoryItem2.CODEC.writeValue(reply, product);
			}
		});
	}

	/** The offer under the resource id; null when the store has none. */
	private Product offer(String resourceId) {
		for (Product offer : offers) {
			if (offer.productInfo.defaultValue.equals(resourceId)) {
				return offer;
			}
		}
		return null;
	}

	/**
	 * Applies a purchase once it is verified: the store (Google's) holds it under its token, of the
	 * sku of the offer that it names; its product's grant is added to the user's balance.
	 */
	private void apply(UserId user, Event purchase) {
		Product offer = offer(purchase.detail);
		Purchase owned = purchase.market == Market.GOOGLE ? b_2.owned(purchase.channel) : null;
		if (offer == null || owned == null || !owned.a().contains(offer.productInfo.getOrDefault(Market.GOOGLE))) {
			throw new FatalError("PurchaseNotVerified[i18n]: The purchase {0} could not be verified.", purchase);
		}
		if (!applied.add(purchase.channel)) {
			return;
		}
		revisions.merge(user, 1L, Long::sum);
		for (InventoryItem2 product : products) {
			if (product.key.equals(offer.key)) {
				balances.computeIfAbsent(user, key -> new HashMap<>()).merge(product.key, (long) product.quantity, Long::sum);
				StoreProduct record = new StoreProduct(purchase);
				record.user = user;
				record.key = product.key;
				record.quantity = product.quantity;
				purchases.computeIfAbsent(user, key -> new ArrayList<>()).add(record);
			}
		}
	}
}
