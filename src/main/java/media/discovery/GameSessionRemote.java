package media.discovery;

import java.util.HashMap;

import app.account.Account;
import app.account.UserId;
import app.async.Callback;
import app.proto.KeyList;

/**
 * The participant on the other side of a server game session: its profile, key and name, and the
 * records and extras it keeps, which a sync fetches by key when its own copy lacks them.
 */
public final class GameSessionRemote {
   public Account profile;
   public UserId key;
   public String name;
   public final HashMap<Object, Object> records = new HashMap<>();
   public final HashMap<Object, Object> extras = new HashMap<>();

   /** Answers with the records held under the given keys, by key; keys it doesn't hold are left out. */
   public final void fetchRecords(Callback<Object> callback, KeyList keys) {
      callback.onSuccess(select(this.records, keys));
   }

   /** Answers with the extras held under the given keys, by key. */
   public final void fetchExtras(Callback<Object> callback, KeyList keys) {
      callback.onSuccess(select(this.extras, keys));
   }

   public static HashMap<Object, Object> select(HashMap<Object, Object> source, KeyList keys) {
      HashMap<Object, Object> found = new HashMap<>();
      synchronized (source) {
         for (int i = 0; i < keys.keys.size; ++i) {
            Object key = keys.get(i);
            Object value = source.get(key);
            if (value != null) {
               found.put(key, value);
            }
         }
      }
      return found;
   }
}
