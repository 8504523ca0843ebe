/*
 * Sends a map query and reports the answer to a `LoadingCallback` while a loading label is shown.
 * `drawTo` writes the request on the loader's cache transport: a type byte, then the optional
 * `selection` as a presence flag followed by its optional key and its options. The target and
 * centre arguments are not used. An exception while writing or sending is passed to the same
 * callback as a failed response.
 */
package app.bundles.ui;

import net.Transport;
import app.data.QueryOptions;
import app.gameui.Label;
import app.gui.column.Strings;
import icons.ViewBase;
import app.io.RequestWriter;
import app.pack.PackLoader;
import app.loading.LoadingCallback;
import app.mods.ModKey;
import app.mods.ModQuery;
import app.responses.ResponseHandler;
import app.async.Callback;
import app.values.Key;
import app.ids.Pair;
import app.ids.Value;
import widget.Widget;

public final class MapSubmitScreen extends ViewBase {
    
    public static final Border LOADING_KEY = new Border(5);
    public PackLoader mapData;
    public ModQuery selection;

    public MapSubmitScreen(Object context) {
        super(context);
    }

    @Override
	public final void drawTo(final Widget target, final int centerX, final int centerY) {
    	// The label is shown before anything is written, and the callback receives it for the
    	// whole request.
    	final Label progress = Strings.showProgress("loading[i18n]: loading", new StringBuilder(), "...", false);
		PackLoader loader = this.mapData;
    	final Callback callback = new LoadingCallback(progress, 5);
    	final Value query = this.selection;
    	Transport channel = loader.cacheQueue;
    	try {
    		// Request: type byte, then the optional query (optional key, then its options)
    		RequestWriter writer = channel.newRequest();
    		writer.writeByte((byte) 2);
    		// Each optional part is written as a presence flag. Example: with no selection the
    		// request is byte 2 then `false`. With a selection and a key it is byte 2, `true`, and
    		// an object holding `true`, an object with the key, and then the options.
    		if (query != null) {
    			writer.writeBoolean(true);
    			writer.beginObject(1);
    			Value key = (ModKey) ((Pair) query.value).first;
    			if (key != null) {
    				writer.writeBoolean(true);
    				writer.beginObject(1);
    				Key.SERIALIZER.write(writer, (Key) key.value);
    				writer.endObject();
    			} else {
    				writer.writeBoolean(false);
    			}
    			QueryOptions.SERIALIZER.write(writer, (QueryOptions) ((Pair) query.value).second);
    			writer.endObject();
    		} else {
    			writer.writeBoolean(false);
    		}
    		writer.send(new ResponseHandler(callback, 1));
    	} catch (Exception e1) {
    		// Any exception from building or sending the request goes to the same callback as a
    		// failed response.
    		callback.onFailure(e1);
    	}
    }
}
