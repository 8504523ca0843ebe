/*
 * Sends a state request for a game session over its room's channel. The delegate must be a
 * GameSession, which supplies the game key, the user and the channel.
 */
package media.discovery;

import app.behavior.ForwardingHandle;
import app.callback.ValueCallback;
import app.ids.Suid;
import app.ids.Value;
import app.async.Callback;
import app.io.RequestWriter;
import connection.RpcChannel;

public final class SendStateTask extends ForwardingHandle {
   public SendStateTask(Object delegate) {
      super(delegate);
   }

   /**
    * Writes opcode 4, then the game key and the user, each as a true flag plus a one-field Suid
    * object or as a lone false flag. The reply reaches the callback through a ValueCallback of
    * kind 5. Writing errors go to the callback's failure path.
    */
   public final void sendState(Callback callback) {
      GameSession session = (GameSession)this.delegate;
      Value gameKey = session.match.gameKey;
      Value user = session.getUser();
      RpcChannel channel = (RpcChannel) session.parent.host.connection;

      try {
         RequestWriter writer = channel.beginStreamRequest();
         writer.writeOpcode((byte)4);
         if (gameKey != null) {
            writer.writeFlag(true);
            writer.beginObject(1);
            Suid.KEY.write(writer, (Suid)gameKey.value);
            writer.endObject();
         } else {
            writer.writeFlag(false);
         }

         if (user != null) {
            writer.writeFlag(true);
            writer.beginObject(1);
            Suid.KEY.write(writer, (Suid)user.value);
            writer.endObject();
         } else {
            writer.writeFlag(false);
         }

         writer.send(new ValueCallback(callback, 5));
      } catch (Exception e) {
         callback.onFailure(e);
      }

   }
}
