package app.sync;

import app.io.RequestWriter;

/**
 * The mail service's part that serves subscriptions: each call opens a request on its connection.
 */
public interface SubscriptionService {
    RequestWriter openRequest() throws Exception;
}
