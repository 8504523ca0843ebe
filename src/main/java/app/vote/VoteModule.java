/*
 * Network service named "vote" whose connection is a ServiceRequest and which also holds two
 * presenters. The create factory builds all three from one RotaEntry and one fetcher name, so they
 * share salt, manager and serializer.
 */
package app.vote;

import app.model.TaggedValue;
import app.network.BaseNetworkService;
import app.order.FixedPresenter;
import app.order.ModeSwitchedPresenter;
import app.rota.RotaEntry;
import app.asset.Serializer;
import chat.UserManager;
import connection.Connection;
import session.request.ServiceRequest;

public final class VoteModule extends BaseNetworkService {
    /**
     * Its prefixed form of the fetcher name is what create passes to every createFetcher call.
     */
    public static final TaggedValue VOTE_KEY = new TaggedValue("vote", 14);
    public final FixedPresenter sheetStore;
    public final ModeSwitchedPresenter electStore;

    public VoteModule(UserManager manager, ServiceRequest request, FixedPresenter sheetStore, ModeSwitchedPresenter electStore) {
        super(manager, request);
        this.sheetStore = sheetStore;
        this.electStore = electStore;
    }

    /**
     * Calls createFetcher three times with the same prefixed name and a second argument of null,
     * "sheet" and "elect". The results go to the connection, the sheet presenter and the elect
     * presenter in that order, and only the elect presenter also gets the value 0.
     */
    public static VoteModule create(UserManager manager, RotaEntry salty, String fetcher, Serializer transformer) {
        return new VoteModule(
                manager,
                new ServiceRequest(
                        salty.createFetcher(VOTE_KEY.prefixed(fetcher), null),
                        salty.salt,
                        manager,
                        transformer
                ),
                new FixedPresenter(
                        salty.createFetcher(VOTE_KEY.prefixed(fetcher), "sheet"),
                        salty.salt,
                        manager,
                        transformer
                ),
                new ModeSwitchedPresenter(
                        salty.createFetcher(VOTE_KEY.prefixed(fetcher), "elect"),
                        salty.salt,
                        manager,
                        transformer,
                        0
                )
        );
    }

    @Override
    public final Connection getConnection() {
        // Narrows to ServiceRequest, the type the constructor passes to super as the request.
        return (ServiceRequest) connection;
    }

    @Override
    public final String getName() {
        return "vote";
    }
}
