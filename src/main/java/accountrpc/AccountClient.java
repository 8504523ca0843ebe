package accountrpc;

import app.client.Client;

/**
 * The client through which the account service sends its requests, such as password and e-mail
 * changes.
 */
public abstract class AccountClient extends Client {
}
