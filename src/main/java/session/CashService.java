package session;

import app.account.UserId;
import app.asset.Serializer;
import app.inventory.InventoryItem2;
import app.inventory.OrderKey;
import app.inventory.Product;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.network.BaseNetworkService;
import app.protocol.ProtoBinding;
import app.network.NetworkManager;
import app.purchase.Event;
import app.rota.RotaEntry;
import app.rota.ServiceType;
import chat.UserManager;
import app.system.Market;
import security.keys.Participant;
import security.keys.UserKey;

/**
 * The inventory service (the rota's "cash" server): the inventory's purchases, bargains and
 * credit rules go through its connection (a SessionConnection); the store's products are looked
 * up by their resource id in remote, the purchase history of a user is read from history, the
 * revision of a user's inventory from profiles and the inventory's product list from ledger (its
 * products by their balance key, which their pictures are asked by).
 */
public final class CashService extends BaseNetworkService {

	public static final ServiceType CASH = ServiceType.valueOf("cash");

	/** The revision of a user's inventory: a long. */
	public static final Serializer REVISION = new Serializer(1) {
		@Override
		public void writeBody(TaggedWriter out, Object data) {
			out.writeLong((Long) data);
		}

		@Override
		public Object readBody(FlowControlReader in, int dataDesc) {
			return in.readLong();
		}

		@Override
		public int getTypeTag() {
			return 1;
		}
	};

	/** The network whose session (made anew when the network starts again) the calls go under. */
	public final NetworkManager network;

	/**
	 * The service on the rota entry's hosts, its calls and stores under the network's session: the
	 * one of its current services, as the inventory that keeps this service outlives them.
	 */
	public CashService(NetworkManager network, RotaEntry cash) {
		this(network, cash, new Current(network));
	}

	private CashService(NetworkManager network, RotaEntry cash, Participant current) {
		super(network.session, new SessionConnection(cash.createFetcher("cash", null), cash.salt, current));
		this.network = network;
		this.remote = new ProtoBinding(cash.createFetcher("cash", "product"), cash.salt, current, OrderKey.typeInfo, Product.typeInfo);
		this.history = new ProtoBinding(cash.createFetcher("cash", "history"), cash.salt, current, UserId.CODEC, Event.CODEC);
		this.profiles = new ProtoBinding(cash.createFetcher("cash", "revision"), cash.salt, current, UserId.CODEC, REVISION);
		this.ledger = new ProtoBinding(cash.createFetcher("cash", "ledger"), cash.salt, current, app.inventory.BalanceKey.CODEC, InventoryItem2.CODEC);
	}

	@Override
	public final UserManager getSession() {
		return this.network.session;
	}

	@Override
	public final SessionConnection getConnection() {
		return (SessionConnection) this.connection;
	}

	@Override
	public final String getName() {
		return "cash";
	}

	/** The network's current session, as the participant of the service's calls. */
	private static final class Current implements Participant {
		private final NetworkManager network;

		Current(NetworkManager network) {
			this.network = network;
		}

		@Override
		public boolean isConnected() {
			return network.session.isConnected();
		}

		@Override
		public UserId getUser() {
			return network.session.getUser();
		}

		@Override
		public Market getAccess() {
			return network.session.getAccess();
		}

		@Override
		public UserKey getIdentity() {
			return network.session.getIdentity();
		}

		@Override
		public boolean isBanned() {
			return network.session.isBanned();
		}
	}
}
