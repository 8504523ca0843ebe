/*
 * Same shape as PrimaryPanel: a connection handler whose constructor forwards source, key and link
 * handler to the superclass and keeps a Serializer of panel state alongside.
 */
package callbacks;

import app.asset.Serializer;
import app.lair.LairLinkHandler;
import connection.ConnectionHandler;
import net.dortavo.StreamSourceAdapter;
import security.keys.Participant;
import security.keys.SecretKey;

public final class SecondaryPanel extends ConnectionHandler implements Participant {
   public final Serializer panelState;

   public SecondaryPanel(StreamSourceAdapter source, SecretKey key, LairLinkHandler linkHandler, Serializer panelState) {
      super(source, key, linkHandler);
      this.panelState = panelState;
   }
}
