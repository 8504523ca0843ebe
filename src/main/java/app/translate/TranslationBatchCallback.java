/*
 * Async callback that finishes one of two jobs, chosen by kind. Kind 0 completes the external-IP
 * lookup for MyMemoryTranslator: it stores the address and repeats the translation, with text,
 * source and target locale carried in identities, keys and result. The other kinds complete a
 * permissions fetch for a BaseNetworkService. They cache each fetched entry under its id and copy
 * the entries for the requested ids into the result array. Every failure goes unchanged to the
 * wrapped callback.
 */
package app.translate;

import app.account.UserId;
import app.collect.ObjectList;
import app.ids.EntryList;
import app.network.BaseNetworkService;
import app.async.AsyncCallback;
import app.asset.ProgressCallback;
import locale.AppLocale;
import security.keys.Permissions;

public final class TranslationBatchCallback extends AsyncCallback {
   // 0: external IP for MyMemory, 1: permissions for an id array, otherwise: permissions for an id list
   public final int kind;
   public final Object owner;
   public final ProgressCallback unwrapped;
   /**
    * The meaning of identities, keys and result depends on kind; the two constructors show what
    * each one holds.
    */
   public final Object identities;
   public final Object keys;
   public final Object result;

   public TranslationBatchCallback(BaseNetworkService service, EntryList identities, Object keys, Permissions[] result, ProgressCallback unwrapped, int kind) {
      super();
      this.kind = kind;
      this.owner = service;
      this.identities = identities;
      this.keys = keys;
      this.result = result;
      this.unwrapped = unwrapped;
   }

   @Override
   public final void onFailure(Exception e) {
      switch(this.kind) {
      case 0:
         this.unwrapped.onFailure(e);
         return;
      case 1:
         this.unwrapped.onFailure(e);
         return;
      default:
         this.unwrapped.onFailure(e);
         return;
      }
   }

   @Override
   public final void onSuccess(Object o) {
      switch(this.kind) {
      case 0: {
         String ip = (String)o;
         MyMemoryTranslator translator = (MyMemoryTranslator)this.owner;
         translator.ip = ip;
         AppLocale sourceLocale = (AppLocale)this.keys;
         ProgressCallback unwrapped = this.unwrapped;
         AppLocale targetLocale = (AppLocale)this.result;
         // ip is now set, so this call sends the request instead of starting another lookup.
         translator.requestTranslation(unwrapped, (String)this.identities, sourceLocale, targetLocale);
         return;
      }
      case 1: {
         Permissions[] fetched = (Permissions[])o;
         int i = 0;
         EntryList list;
         ObjectList buffer;
         while(true) {
            // fetched is indexed in the order of the id list, so it needs at least as many entries
            // as the list has.
            long index = i;
            list = (EntryList)this.identities;
            buffer = list.buffer;
            if(index >= buffer.size) {
               break;
            }

            ((BaseNetworkService)this.owner).itemCache.put((UserId)list.get(index), fetched[i]);
            ++i;
         }

         int k = 0;
         Permissions[] out;
         while(true) {
            UserId[] requested = (UserId[])this.keys;
            int length = requested.length;
            out = (Permissions[])this.result;
            if(k >= length) {
               break;
            }

            // A requested id missing from the list leaves its slot in out unchanged. A present one
            // takes the entry at its list position: an id at index 2 gets fetched[2].
            if(list.contains(requested[k])) {
               out[k] = fetched[(int)(long)buffer.indexOf(requested[k], false)];
            }

            ++k;
         }

         // The array that was passed in as result is handed back, now filled in.
         this.unwrapped.onSuccess(out);
         return;
      }
      default: {
         Permissions[] fetched = (Permissions[])o;
         int i = 0;
         EntryList list;
         ObjectList buffer;
         while(true) {
            long index = i;
            list = (EntryList)this.identities;
            buffer = list.buffer;
            if(index >= buffer.size) {
               break;
            }

            ((BaseNetworkService)this.owner).itemCache.put((UserId)list.get(index), fetched[i]);
            ++i;
         }

         int k = 0;
         Permissions[] out;
         while(true) {
            long index = k;
            EntryList requested = (EntryList)this.keys;
            long count = requested.buffer.size;
            out = (Permissions[])this.result;
            if(index >= count) {
               break;
            }

            // This is the same lookup as kind 1, except that the requested ids come from an
            // EntryList instead of an array.
            if(list.contains((UserId)requested.get(index))) {
               out[k] = fetched[(int)(long)buffer.indexOf((UserId)requested.get(index), false)];
            }

            ++k;
         }

         this.unwrapped.onSuccess(out);
         return;
      }
      }
   }

   /**
    * MyMemoryTranslator uses this constructor; text and locales are held in the generic fields
    * until the IP arrives.
    */
   public TranslationBatchCallback(MyMemoryTranslator translator, ProgressCallback unwrapped, String text, AppLocale sourceLocale, AppLocale targetLocale) {
      super();
      this.kind = 0;
      this.owner = translator;
      this.unwrapped = unwrapped;
      this.identities = text;
      this.keys = sourceLocale;
      this.result = targetLocale;
   }
}
