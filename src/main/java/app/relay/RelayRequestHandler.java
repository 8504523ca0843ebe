package app.relay;

import app.action2.ConfirmListener;
import app.callback4.CallbackHandler;
import app.daemon.ComponentProvider;
import app.wall.CacheEntry;

/**
 * Sends a request once the user has agreed to pay its coins; the kind says which request: 13 a
 * wall post, sent to the wall of the entry. A declined payment sends nothing.
 */
public final class RelayRequestHandler implements ConfirmListener {
   public final CallbackHandler postList;
   public final CacheEntry entry;
   public final String text;
   public final ComponentProvider context;
   public final int kind;

   public RelayRequestHandler(CallbackHandler postList, CacheEntry entry, String text, ComponentProvider context, int kind) {
      this.postList = postList;
      this.entry = entry;
      this.text = text;
      this.context = context;
      this.kind = kind;
   }

   @Override
   public void onConfirm() {
      postList.sendPacket(entry, text);
   }

   @Override
   public void onCancel() {
   }
}
