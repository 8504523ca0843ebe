package app.tasks;

import app.async.Callback;
import app.callback.RemoteClient;
import app.ids.EntryList;

/**
 * The avatar layer service of the client: loader fetches the pictures of the listed layers from
 * the server's store.
 */
public final class BitmapCodec {
    public final Loader loader;

    public BitmapCodec(RemoteClient store) {
        this.loader = new Loader(store);
    }

    /**
     * Asks the store for the layers of a list; they, or the error, reach the callback.
     */
    public static final class Loader {
        public final RemoteClient store;

        public Loader(RemoteClient store) {
            this.store = store;
        }

        /**
         * @param retain whether the layers' pictures are loaded right away
         */
        public void load(Callback callback, EntryList layers, boolean retain) {
            this.store.sendRequest(callback, layers, retain);
        }
    }
}
