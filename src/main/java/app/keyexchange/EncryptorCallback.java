/*
 * Handles the two server replies of a key exchange and passes each outcome to the
 * KeyExchangeRequest it holds. Every reply starts with a success flag, followed by either a
 * payload or an encoded LevelError. With kind 0, the decoded Event or error goes to the request's
 * purchase callback. With any other kind, the reply's key string goes to the request's own
 * onSuccess, which then sends the encrypted exchange.
 */
package app.keyexchange;

import app.backend.RsaKey;
import app.error.FatalError;
import app.error.LevelError;
import app.io.FlowControlReader;
import app.purchase.Event;
import app.async.Callback;
import app.rpc.ResponseListener;

public final class EncryptorCallback implements ResponseListener {
   public final KeyExchangeRequest request;
   // 0: reply to the key exchange, otherwise: reply carrying the server's public key
   public final int kind;

   public EncryptorCallback(KeyExchangeRequest request, int kind) {
      this.kind = kind;
      this.request = request;
   }

   @Override
   public final void onFailure(Exception e) {
      switch(this.kind) {
      case 0:
         this.request.callback.onFailure(e);
         return;
      default:
         this.request.onFailure(e);
         return;
      }
   }

   @Override
   public final void onRead(FlowControlReader reader) {
      switch(this.kind) {
      case 0: {
         boolean success = reader.readBoolean();
         Callback callback = this.request.callback;
         if(success) {
            callback.onSuccess((Event)Event.DECODER.decode(reader));
         } else {
            callback.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      default: {
         boolean success = reader.readBoolean();
         KeyExchangeRequest owner = this.request;
         if(success) {
            try {
               // Any throwable from building the key is wrapped as a FatalError, so the request
               // still reports through its failure path.
               owner.onSuccess(new RsaKey(reader.readString()));
            } catch (Throwable e) {
               owner.onFailure(new FatalError(e, "Error creating encryptor.", null));
            }
         } else {
            owner.onFailure((Exception)LevelError.CODEC.read(reader));
         }
         return;
      }
      }
   }
}
