package app.platform;

import app.error.ServiceException;
import app.store.StoreLoginTask;
import app.system.Market;

/**
 * Stand-in for the platform store's account service (the store's own sign-in, such as a game
 * centre): a sign-in service is not rebuilt here, so every sign-in fails as not available and the
 * boot goes on without a login.
 */
public class StoreService {
    /** The store this service belongs to. */
    public final Market market;

    public StoreService(Market market) {
        this.market = market;
    }

    /** Signs in to the store account; the task is told the outcome. */
    public void signIn(StoreLoginTask task, boolean silent) {
        task.onFailure(new ServiceException("Store sign-in not available.", null, 0));
    }
}
