/*
 * Wraps a game session as a forwarding handle and keeps the typed request it was created for.
 */
package media.discovery;

import app.behavior.ForwardingHandle;
import codec2.TypedObjectCodec;

public final class FetchTask extends ForwardingHandle {
   public final TypedObjectCodec request;

   public FetchTask(GameSession session, TypedObjectCodec request) {
      super(session);
      this.request = request;
   }
}
