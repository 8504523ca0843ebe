/*
 * An RPC channel that is also a participant, built from a stream source, a secret key and another
 * participant handed to the channel.
 */
package netcall;

import connection.RpcChannel;

import net.dortavo.StreamSource;

import security.keys.Participant;
import security.keys.SecretKey;

public final class RemoteCall extends RpcChannel implements Participant {
   public RemoteCall(StreamSource source, SecretKey key, Participant participant) {
      super(source, key, participant);
   }
}
