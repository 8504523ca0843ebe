package accountrpc;

import net.dortavo.StreamSource;
import rpc.Client;
import security.keys.Participant;
import security.keys.SecretKey;

/**
 * The client through which the account service sends its requests, such as password and e-mail
 * changes.
 */
public class AccountClient extends Client {
    public AccountClient(StreamSource source, SecretKey key, Participant participant) {
        super(source, key, participant);
    }
}
