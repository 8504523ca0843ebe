/*
 * Extends BaseHandler and adds no behavior of its own; the constructor passes the stream source,
 * secret key and participant straight to the superclass.
 */
package callbacks2;

import connection.BaseHandler;
import net.dortavo.StreamSource;
import security.keys.Participant;
import security.keys.SecretKey;

public final class DefaultHandler extends BaseHandler implements Participant {
	public DefaultHandler(final StreamSource source, final SecretKey key, final Participant participant) {
		super(source, key, participant);
	}
}
