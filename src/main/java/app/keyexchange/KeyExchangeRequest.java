/*
 * Sends the second step of a key exchange once the server's public key arrives. It builds a
 * request holding a fresh session key encrypted with that RSA key, followed by the card request
 * encrypted under the session key. The reply is read by an EncryptorCallback of kind 0, which
 * reports to the same purchase callback that receives any failure here. Every field is fixed at
 * construction and only read while writing.
 */
package app.keyexchange;

import app.account.UserId;
import app.backend.RsaKey;
import app.calendar.TaskHolder;
import app.config.ConfigReport;
import app.ids.Suid;
import app.ids.Value;
import app.info.AppUtils;
import app.locale.LocaleCodec;
import app.payment.PurchaseResultCallback;
import app.purchase.CardRequest;
import purchase.Locator;
import app.purchase.Request;
import app.async.AsyncCallback;
import app.io.RequestWriter;

public final class KeyExchangeRequest extends AsyncCallback {
   public final SecureRequest client;
   public final String clientId;
   public final UserId peerKey;
   public final Locator keyInfo;
   public final String sessionToken;
   public final CardRequest identityKey;
   public final PurchaseResultCallback callback;

   public KeyExchangeRequest(SecureRequest secureRequest, String clientId, UserId peerKey, Locator keyInfo, String sessionToken, CardRequest identityKey, PurchaseResultCallback callback) {
      this.client = secureRequest;
      this.clientId = clientId;
      this.peerKey = peerKey;
      this.keyInfo = keyInfo;
      this.sessionToken = sessionToken;
      this.identityKey = identityKey;
      this.callback = callback;
   }

   @Override
   public final void onFailure(Exception e) {
      this.callback.onFailure(e);
   }

   @Override
   public final void onSuccess(Object o) {
      RsaKey rsaKey = (RsaKey)o;
      try {
         RequestWriter writer = this.client.beginStreamRequest();
         writer.writeByte((byte)12);
         writer.writeString(this.clientId);
         Value peer = this.peerKey;
         // Each optional field is written as a presence flag; when present, a frame opened with
         // tag 1 holds the value and writeFrameEnd closes it.
         if(peer != null) {
            writer.writeBoolean(true);
            writer.writeTaggedInt(1);
            Suid.KEY.write(writer, (Suid)peer.value);
            writer.writeFrameEnd();
         } else {
            writer.writeBoolean(false);
         }

         Locator info = this.keyInfo;
         if(info != null) {
            writer.writeBoolean(true);
            writer.writeTaggedInt(1);
            LocaleCodec.CODEC.write(writer, info.locale);
            writer.writeLong(info.position);
            writer.writeFrameEnd();
         } else {
            writer.writeBoolean(false);
         }

         writer.writeString(this.sessionToken);
         // Each of the 32 session-key bytes comes from getType on the object that the app's input
         // queue returns.
         AppUtils random = ConfigReport.getApp().getInputQueue();
         // fresh symmetric session key, sent encrypted with the server's public key
         byte[] sessionKey = new byte[32];
         for(int i = 0; i < 32; ++i) {
            sessionKey[i] = random.getType();
         }

         // The session key that is RSA-encrypted for the server also keys the symmetric cipher, so
         // the identity payload can be read only after the key is recovered from the RSA block.
         TaskHolder cipher = new TaskHolder(sessionKey);
         byte[] encryptedKey = rsaKey.encrypt(sessionKey);
         byte[] encryptedIdentity = cipher.encrypt(Request.FACTORY.serialize(this.identityKey));
         writer.writeBytes(encryptedKey);
         writer.writeBytes(encryptedIdentity);
         // Kind 0 makes the listener pass the decoded event or error on to callback instead of
         // back to this request.
         writer.awaitReply(new EncryptorCallback(this, 0));
      } catch (Exception e) {
         // Any failure while building, encrypting or sending goes straight to the purchase
         // callback, and no reply listener is registered in that case.
         this.callback.onFailure(e);
      }
   }
}
