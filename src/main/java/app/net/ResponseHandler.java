/*
 * Decodes an RPC reply from a FlowControlReader and reports it to a ProgressCallback. A leading
 * boolean chooses between a result list and a serialized error. A result list is a long count
 * followed by that many entries, each an optional Update built from nested optional blocks. Every
 * entry is passed to the ProtoBinding's register and added to an EntryStore, which goes to
 * onSuccess once count entries are read. Errors, whether decoded from the reply or delivered to
 * onFailure, go to callback.fail.
 */
package app.net;

import app.account.UserId;
import app.asset.ProgressCallback;
import app.error.LevelError;
import app.io.FlowControlReader;
import app.ids.EntryStore;
import app.ids.Suid;
import app.protocol.ProtoBinding;
import app.rpc.ResponseListener;
import security.keys.Rank;
import topic.KindKey;
import topic.PairKey;
import topic.SortKey;
import topic.Update;

public final class ResponseHandler implements ResponseListener {
   public final int mode;
   public final ProtoBinding listener;
   public final ProgressCallback callback;

   // Reads either a counted list of optional updates or a serialized error.
   @Override
   public final void onRead(FlowControlReader rx) {
      switch(this.mode) {
      case 0:
         // True means a result list follows; false means the rest of the reply is a LevelError.
         if (rx.readBoolean()) {
            // The EntryStore is created with the count before any entry is read.
            long count = rx.readLong();
            EntryStore result = new EntryStore(count);
            long i = 0L;

            while(true) {
               // The loop exits only after count entries, so a count of 0 passes an empty store to
               // onSuccess at once.
               if (i >= count) {
                  this.callback.onSuccess(result);
                  break;
               }

               // An entry whose presence flag is false leaves update null, and the null is still
               // registered and added. For a count of 2 with flags false then true, the store
               // holds [null, update].
               Update update = null;
               SortKey sortKey = null;
               if (rx.readBoolean()) {
                  // Each present optional is wrapped in beginBlock/endBlock, and the fields must
                  // be read in the writer's order: pair, owner, rank, sort key, flag.
                  rx.beginBlock(1);
                  PairKey pair;
                  // The PairKey is read as a KindKey then a UserId, inside its own nested block.
                  if (rx.readBoolean()) {
                     rx.beginBlock(1);
                     KindKey kind = (KindKey)KindKey.KEY.read(rx);
                     UserId user = (UserId)UserId.CODEC.read(rx);
                     pair = new PairKey(kind, user);
                     rx.endBlock();
                  } else {
                     pair = null;
                  }
                  update = new Update(pair);
                  UserId owner;
                  // The owner is an optional Suid wrapped in a UserId and stored as the update's
                  // content.
                  if (rx.readBoolean()) {
                     rx.beginBlock(1);
                     Suid id = (Suid)Suid.SERIALIZER.read(rx);
                     owner = new UserId(id);
                     rx.endBlock();
                  } else {
                     owner = null;
                  }
                  update.content = owner;
                  // The Rank has no presence flag or block of its own; it is read directly after
                  // the owner, whether or not an owner was present.
                  update.attachment = (Rank)Rank.cache.read(rx);
                  if (rx.readBoolean()) {
                     rx.beginBlock(1);
                     Suid id = (Suid)Suid.SERIALIZER.read(rx);
                     sortKey = new SortKey(id);
                     rx.endBlock();
                  }
                  update.change = sortKey;
                  // The trailing boolean is the last field before the entry's block closes.
                  update.flag = rx.readBoolean();
                  rx.endBlock();
               }
               // Each update is registered before it is added to the store.
               this.listener.register(update);
               result.add(update);
               ++i;
            }
         } else {
            // The codec result is cast to Exception so it can be passed to fail.
            Exception error = (Exception)LevelError.CODEC.read(rx);
            this.callback.fail(error);
         }
         break;
      case 1:
         // Reads the same layout with the same steps as mode 0.
         if (rx.readBoolean()) {
            long count = rx.readLong();
            EntryStore result = new EntryStore(count);
            long i = 0L;

            while(true) {
               if (i >= count) {
                  this.callback.onSuccess(result);
                  break;
               }

               Update update = null;
               SortKey sortKey = null;
               if (rx.readBoolean()) {
                  rx.beginBlock(1);
                  PairKey pair;
                  if (rx.readBoolean()) {
                     rx.beginBlock(1);
                     KindKey kind = (KindKey)KindKey.KEY.read(rx);
                     UserId user = (UserId)UserId.CODEC.read(rx);
                     pair = new PairKey(kind, user);
                     rx.endBlock();
                  } else {
                     pair = null;
                  }
                  update = new Update(pair);
                  UserId owner;
                  if (rx.readBoolean()) {
                     rx.beginBlock(1);
                     Suid id = (Suid)Suid.SERIALIZER.read(rx);
                     owner = new UserId(id);
                     rx.endBlock();
                  } else {
                     owner = null;
                  }
                  update.content = owner;
                  update.attachment = (Rank)Rank.cache.read(rx);
                  if (rx.readBoolean()) {
                     rx.beginBlock(1);
                     Suid id = (Suid)Suid.SERIALIZER.read(rx);
                     sortKey = new SortKey(id);
                     rx.endBlock();
                  }
                  update.change = sortKey;
                  update.flag = rx.readBoolean();
                  rx.endBlock();
               }
               this.listener.register(update);
               result.add(update);
               ++i;
            }
         } else {
            Exception error = (Exception)LevelError.CODEC.read(rx);
            this.callback.fail(error);
         }
         break;
      default:
         // Any mode other than 0 or 1 reads the same layout with the same steps as mode 0.
         if (rx.readBoolean()) {
            long count = rx.readLong();
            EntryStore result = new EntryStore(count);
            long i = 0L;

            while(true) {
               if (i >= count) {
                  this.callback.onSuccess(result);
                  break;
               }

               Update update = null;
               SortKey sortKey = null;
               if (rx.readBoolean()) {
                  rx.beginBlock(1);
                  PairKey pair;
                  if (rx.readBoolean()) {
                     rx.beginBlock(1);
                     KindKey kind = (KindKey)KindKey.KEY.read(rx);
                     UserId user = (UserId)UserId.CODEC.read(rx);
                     pair = new PairKey(kind, user);
                     rx.endBlock();
                  } else {
                     pair = null;
                  }
                  update = new Update(pair);
                  UserId owner;
                  if (rx.readBoolean()) {
                     rx.beginBlock(1);
                     Suid id = (Suid)Suid.SERIALIZER.read(rx);
                     owner = new UserId(id);
                     rx.endBlock();
                  } else {
                     owner = null;
                  }
                  update.content = owner;
                  update.attachment = (Rank)Rank.cache.read(rx);
                  if (rx.readBoolean()) {
                     rx.beginBlock(1);
                     Suid id = (Suid)Suid.SERIALIZER.read(rx);
                     sortKey = new SortKey(id);
                     rx.endBlock();
                  }
                  update.change = sortKey;
                  update.flag = rx.readBoolean();
                  rx.endBlock();
               }
               this.listener.register(update);
               result.add(update);
               ++i;
            }
         } else {
            Exception error = (Exception)LevelError.CODEC.read(rx);
            this.callback.fail(error);
         }
      }

   }

   @Override
   public final void onFailure(Exception e) {
      // Transport failures skip decoding; in every mode the exception goes straight to
      // callback.fail.
      switch(this.mode) {
      case 0:
         this.callback.fail(e);
         break;
      case 1:
         this.callback.fail(e);
         break;
      default:
         this.callback.fail(e);
      }

   }

   /**
    * The binding is stored as listener and receives register calls for each decoded entry.
    */
   public ResponseHandler(ProtoBinding binding, ProgressCallback callback, int mode) {
      this.mode = mode;
      this.listener = binding;
      this.callback = callback;
   }
}
